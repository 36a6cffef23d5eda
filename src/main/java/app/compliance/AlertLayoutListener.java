/*
 * When the dialog is shown, this code sizes and styles the window, message and buttons. When a
 * ContentRepository of choices is given, it also turns the dialog's list into a multiple-choice
 * list, seeded from the repository's checkedItems and written back to it by CheckedItemListener.
 * Width comes first, then background, list, message and button bar. Focus setup comes last. The
 * first checked index is kept in an IntRef shared by the list's key listener and every button's
 * key listener. Focus ends on the list when choices exist, otherwise on the first button.
 */
package app.compliance;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.query.ContentRepository;
import app.compat.Api26Views;
import app.launch.ButtonFocusListener;
import app.launch.FocusStyleAction;
import app.launch.FocusTouchListener;
import app.launch.ListFocusListener;
import com.dralera.client.R;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;
import androidx.appcompat.app.AlertDialog;

public final class AlertLayoutListener implements DialogInterface.OnShowListener {
    /**
     * Multiplier for every size below, e.g. 528 × scale for the default width and 19 × scale for
     * the message's side padding.
     */
    public final float scale;
    public final Context context;
    /**
     * Supplies the labels for width measurement and the checkedItems array; when null, the width,
     * check-state and focus steps for choices are all skipped.
     */
    public final ContentRepository choices;
    public final CharSequence message;
    /**
     * When true the negative button is left out, which halves the button width budget and keeps
     * that button out of styling and focus handling.
     */
    public final boolean singleButton;
    public final AlertDialog dialog;
    /**
     * Only its emptiness is read, as one of the two conditions for applying the list selector.
     */
    public final List choiceList;
    /**
     * A pre-draw listener is attached with this value only when it is above 1.
     */
    public final float preDrawScale;
    /**
     * Multiplied by scale before it is used as the background's corner radius.
     */
    public final float cornerRadius;
    public final int gravity;
    /**
     * When true, one message line height is added to the message's bottom padding.
     */
    public final boolean padLineHeight;

    public AlertLayoutListener(float scale, Context context, ContentRepository choices, CharSequence message, boolean singleButton, AlertDialog dialog, List choiceList, float preDrawScale, float cornerRadius, int gravity, boolean padLineHeight) {
        this.scale = scale;
        this.context = context;
        this.choices = choices;
        this.message = message;
        this.singleButton = singleButton;
        this.dialog = dialog;
        this.choiceList = choiceList;
        this.preDrawScale = preDrawScale;
        this.cornerRadius = cornerRadius;
        this.gravity = gravity;
        this.padLineHeight = padLineHeight;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        var context = this.context;
        var dialog = this.dialog;
        var choices = this.choiceList;

        // Without choices the width is 528 × scale, capped at 92% of the screen width; e.g. scale
        // 2 on a 1080 px screen gives 1056 against 993.6, so the width is 994.
        var defaultDialogWidth = (float) 528;
        var scale = this.scale;
        var maxAllowedWidth = MathKt.roundToInt(context.getResources().getDisplayMetrics().widthPixels * 0.92f);

        var targetWidth = defaultDialogWidth * scale < (context.getResources().getDisplayMetrics().widthPixels * 0.92f)
                ? MathKt.roundToInt(defaultDialogWidth * scale)
                : MathKt.roundToInt(context.getResources().getDisplayMetrics().widthPixels * 0.92f);

        var choiceList = this.choices;
        var singleButton = this.singleButton;
        if (choiceList != null) {
            // Wide enough for the longest choice, the message and the buttons, but never wider than 92% of the screen.
            var actualScale = scale * context.getResources().getConfiguration().fontScale;

            // Stays null when there are no labels, so only the 94 × scale allowance counts; labels
            // are measured at size 19 with the font scale folded in, so a larger system font
            // widens the dialog.
            Float maxTextWidth = null;
            var itr = ((List<CharSequence>) choiceList.labels).iterator();
            if (itr.hasNext()) {
                var maxVal = TextWidths.measure(actualScale, itr.next(), 19f);
                while (itr.hasNext()) {
                    maxVal = (float) Math.max(maxVal, TextWidths.measure(actualScale, itr.next(), 19f));
                }
                maxTextWidth = Float.valueOf(maxVal);
            }
            var neededWidthForChoices = (94f * scale) + (maxTextWidth != null ? maxTextWidth : 0.0F);


            CharSequence charSequence = this.message;
            var neededWidthForMessage = (charSequence != null ? TextWidths.measure(actualScale,
                    charSequence, 24.0f) : 0.0F) + (24.0f * 2 * scale);
            // Example at scale 1 with two buttons: 120 × 2 + 48 = 288, so the 400 × scale floor in
            // the array wins unless a choice or the message needs more.
            var needButtonWidth = ((120f * (singleButton ? 1 : 2) * scale) + ((24f * 2f * scale)));
            var neededWidth = new float[]{neededWidthForMessage, needButtonWidth, MathKt.roundToInt(400f * scale)};
            var finalScaledWidth = neededWidthForChoices;
            for (var i = 0; i < 3; i++) {
                finalScaledWidth = Math.max(finalScaledWidth, neededWidth[i]);
            }
            var actualDialogWidth = MathKt.roundToInt(finalScaledWidth);
            // The widest need is still capped at 92% of the screen width, so very long labels wrap
            // or clip instead of widening the window further.
            if(actualDialogWidth > maxAllowedWidth) {
                actualDialogWidth = maxAllowedWidth;
            }

            targetWidth = actualDialogWidth;
            MathKt.roundToInt(neededWidthForChoices);
            MathKt.roundToInt(neededWidthForMessage);
            MathKt.roundToInt(needButtonWidth);
        }

        var window = dialog.getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT, so only the width is forced and the height follows the content.
            window.setLayout(targetWidth, -2);
        }

        window = dialog.getWindow();
        if (window != null) {
            var gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(this.cornerRadius * this.scale);
            gradientDrawable.setColor(ContextCompat.getColor(context,  2131099685));
            window.setBackgroundDrawable(gradientDrawable);
        }

        var alertController = dialog.r;
        // The selector is applied when the list field is non-empty or a repository is given.
        if (!choices.isEmpty() || choiceList != null) {
            var recycleListView = alertController.g_3;
            if (recycleListView != null) {
                recycleListView.setSelector(R.drawable.dialog_item_selector);
            }
        }

        if (choiceList != null) {
            var recycleListView = alertController.g_3;
            if (recycleListView != null) {
                // Multiple choice lets several rows stay checked; the flags are applied by
                // position, so row i takes checkedItems[i].
                recycleListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

                var checkedItems = (boolean[]) choiceList.checkedItems;
                var index = 0;

                for (boolean element : checkedItems) {
                    recycleListView.setItemChecked(index, element);
                    index++;
                }

                recycleListView.setOnItemClickListener(new CheckedItemListener(choiceList, recycleListView));
            }
        }

        var messageView = (TextView) dialog.findViewById(android.R.id.message);
        var gravity = this.gravity;
        if (messageView != null) {
            messageView.setTextSize(19.0f);
            messageView.setGravity(gravity);
            messageView.setPadding(
                MathKt.roundToInt(19.0f * scale),
                messageView.getPaddingTop(),
                MathKt.roundToInt(19.0f * scale),
                messageView.getPaddingBottom() + (this.padLineHeight ? messageView.getLineHeight() : 0));
        }

        var cancelButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        var positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The negative button comes first when present, and filterNotNull drops missing buttons;
        // first() below throws if neither button exists.
        List actionButtons = ArraysKt.filterNotNull(new Button[]{(singleButton) ? null : cancelButton, positiveButton});

        // Center the remaining buttons and hide everything else in the button bar.
        Object parent = ((Button) CollectionsKt.first(actionButtons)).getParent();
        var buttonLayout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (buttonLayout != null) {
            buttonLayout.setGravity(17);

            var childCount = buttonLayout.getChildCount();
            for (var i = 0; i < childCount; i++) {
                var child = buttonLayout.getChildAt(i);
                // Every other child of the bar is hidden, including the negative button when
                // singleButton is true.
                if (!CollectionsKt.contains(actionButtons, child)) {
                    child.setVisibility(View.GONE);
                }
            }
            // Each button gets 120 × scale when there are choices and 180 × scale otherwise, e.g.
            // 180 or 270 at scale 1.5; a fixed width with weight 0 keeps the bar from stretching
            // the buttons.
            var buttonWidthDp = (float) MathKt.roundToInt((choiceList != null ? 120f : 180f) * scale);
            var itr1 = actionButtons.iterator();
            while (itr1.hasNext()) {
                var actionButton = (Button) itr1.next();
                actionButton.setMinWidth((int) buttonWidthDp);
                actionButton.setTextSize(25.0f);
                Object layoutParams = actionButton.getLayoutParams();
                var linearParams = layoutParams instanceof LinearLayout.LayoutParams
                        ? (LinearLayout.LayoutParams) layoutParams : null;

                if (linearParams != null) {
                    linearParams.width = (int) buttonWidthDp;
                    linearParams.weight = 0.0f;
                    actionButton.setLayoutParams(linearParams);
                }
            }
        }

        // One FocusStyleAction per button, in button order, for the touch and key listeners
        // attached further down.
        var focusableButtons = new ArrayList(CollectionsKt.collectionSizeOrDefault(actionButtons, 10));
        var itr2 = actionButtons.iterator();
        while (itr2.hasNext()) {
            var nextButton = (Button) itr2.next();
            nextButton.setFocusable(true);
            nextButton.setFocusableInTouchMode(true);
            if (Build.VERSION.SDK_INT >= 26) {
                Api26Views.configure(nextButton);
            }
            ViewCompat.setBackgroundTintList(nextButton, null);
            // Top and bottom padding drop to a third by integer division, e.g. 12 px becomes 4.
            nextButton.setPadding(nextButton.getPaddingLeft(), nextButton.getPaddingTop() / 3, nextButton.getPaddingRight(), nextButton.getPaddingBottom() / 3);
            nextButton.setBackgroundResource(android.R.color.transparent);
            nextButton.setOnFocusChangeListener(new ButtonFocusListener(nextButton, 1));
            focusableButtons.add(new FocusStyleAction(nextButton, 1));
        }

        // Start on the first checked choice, or the first choice when none is checked.
        var initialFocusIndex = new Ref.IntRef();
        int initialFocusIndex1;
        if (choiceList != null) {
            boolean[] checkedItems = (boolean[]) choiceList.checkedItems;
            if (checkedItems != null) {
                int length = checkedItems.length;
                int i = 0;

                for (; i < length; i++) {
                    if (checkedItems[i]) {
                        break;
                    }
                }
                // Example: checkedItems {false, true, false} stops at i = 1; all false runs i up
                // to length, giving -1 and then index 0.
                var index = i < length ? i : -1;
                initialFocusIndex1 = index >= 0 ? index : 0;
            } else {
                initialFocusIndex1 = 0;
            }
        } else {
            initialFocusIndex1 = 0;
        }

        // The index is held in an IntRef, so the list's key listener and each button's key
        // listener share one holder rather than separate copies.
        initialFocusIndex.element = initialFocusIndex1;
        if (choiceList != null) {
            var linearParams = alertController.g_3;
            if (linearParams != null) {
                // The highlight selector shows only while the list has focus; otherwise the
                // selector is transparent.
                linearParams.setSelector(linearParams.hasFocus() ? R.drawable.dialog_item_selector : android.R.color.transparent);
                linearParams.setOnFocusChangeListener(new ListFocusListener(1, linearParams));
                linearParams.setOnKeyListener(new ChoiceListKeyListener(actionButtons, initialFocusIndex, linearParams, 0));
            }
        }

        var itr5 = actionButtons.iterator();
        while (itr5.hasNext()) {
            var nextButton = (Button) itr5.next();
            nextButton.setAllCaps(false);
            nextButton.setOnTouchListener(new FocusTouchListener(focusableButtons, 3));
            // Each button's key listener receives the same focusableButtons list, button list and
            // IntRef that the other listeners use.
            nextButton.setOnKeyListener(new DialogButtonKeyListener(focusableButtons,
                    choiceList, actionButtons, dialog, nextButton, initialFocusIndex));
        }

        ((Button) CollectionsKt.first(actionButtons)).requestFocus();
        // With choices, focus moves from the first button to the list, placed on the same
        // first-checked-or-zero index computed earlier.
        if (choiceList != null) {
            var recycleView = alertController.g_3;
            if (recycleView != null) {
                boolean[] checkedItems = (boolean[]) choiceList.checkedItems;

                int length = checkedItems.length;
                int i = 0;

                for (; i < length; i++) {
                    if (checkedItems[i]) {
                        break;
                    }
                }

                var index1 = i < length ? i : -1;

                var targetIndex = (index1 >= 0) ? index1 : 0;
                recycleView.setSelection(targetIndex);
                recycleView.requestFocus();
                // The posted runnable runs later on the UI thread with the same list and target
                // index.
                recycleView.post(new H.m_2(recycleView, targetIndex, 2));
            }
        }

        // At 1 or below no pre-draw work is added, so the layout set above is final.
        if (this.preDrawScale > 1.0f) {
            window = dialog.getWindow();
            View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnPreDrawListener(new DialogPreDrawListener(decorView,
                            dialog, this.preDrawScale, gravity));
                }
            }
        }
    }
}
