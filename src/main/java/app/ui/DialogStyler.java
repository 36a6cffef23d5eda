package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.common.util.AppUtils;
import app.nav.ActionKeyListener;
import app.nav.ActionTouchListener;
import app.nav.ButtonFocusAction;
import app.nav.ButtonFocusListener;
import androidx.core.view.ViewCompat;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import androidx.appcompat.app.AlertDialog;

/**
 * 对话框显示时调整窗口尺寸、背景、正文与按钮样式。
 */
public final class DialogStyler implements DialogInterface.OnShowListener {

    /**
     * Display density from the factory; every dp size below is multiplied by it.
     */
    public final float scale;
    public final Context context;
    public final AlertDialog dialog;
    public final float heightScale;
    public final float cornerRadiusDp;
    public final int gravity;
    public final boolean showLineHeight;
    public final boolean omitPrimary;

    public DialogStyler(float scale, Context context, AlertDialog dialog, float heightScale, float cornerRadiusDp, int gravity, boolean showLineHeight, boolean omitPrimary) {
        this.scale = scale;
        this.context = context;
        this.dialog = dialog;
        this.heightScale = heightScale;
        this.cornerRadiusDp = cornerRadiusDp;
        this.gravity = gravity;
        this.showLineHeight = showLineHeight;
        this.omitPrimary = omitPrimary;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(this.context, "$context");
        Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
        float scale = this.scale;
        // Width is 528dp capped at 92% of the screen width. For example, density 2 on a 1000px
        // screen gives min(1056, 920) = 920px.
        int width = Math.min(AppUtils.roundToInt(528 * scale), AppUtils.roundToInt(this.context.getResources().getDisplayMetrics().widthPixels * 0.92f));
        Window window = this.dialog.getWindow();
        if (window != null) {
            // -2 is WRAP_CONTENT, so the height follows the content.
            window.setLayout(width, -2);
        }
        Window window2 = this.dialog.getWindow();
        if (window2 != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(scale * this.cornerRadiusDp);
            // Replaces the window background with a solid shape whose corner radius is
            // cornerRadiusDp scaled by density.
            drawable.setColor(app.common.util.ColorResolver.getColor(this.context, 2131099685));
            window2.setBackgroundDrawable(drawable);
        }
        TextView textView = (TextView) this.dialog.findViewById(android.R.id.message);
        int gravity = this.gravity;
        if (textView != null) {
            textView.setTextSize(19.0f);
            textView.setGravity(gravity);
            float padding = 19 * scale;
            // When showLineHeight is set, one extra text line of bottom padding is added below the
            // message.
            textView.setPadding(AppUtils.roundToInt(padding), textView.getPaddingTop(), AppUtils.roundToInt(padding), textView.getPaddingBottom() + (this.showLineHeight ? textView.getLineHeight() : 0));
        }
        Button negativeButton = this.dialog.getButton(-2);
        // The negative button is passed as null when omitPrimary is set.
        List buttons = ArraysKt.filterNotNull(new Button[]{this.omitPrimary ? null : negativeButton, this.dialog.getButton(-1)});
        ViewParent parent = ((Button) CollectionsKt.first(buttons)).getParent();
        LinearLayout linearLayout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (linearLayout != null) {
            // 17 centres the button bar. Any child not among the styled buttons is hidden (8 is
            // GONE).
            linearLayout.setGravity(17);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                if (!CollectionsKt.contains(buttons, childAt)) {
                    childAt.setVisibility(8);
                }
            }
            Iterator it = buttons.iterator();
            while (it.hasNext()) {
                Button button = (Button) it.next();
                float buttonWidth = 180 * scale;
                button.setMinWidth(AppUtils.roundToInt(buttonWidth));
                button.setTextSize(25.0f);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
                if (layoutParams2 != null) {
                    // A fixed width with zero weight keeps each button at 180dp instead of sharing
                    // the bar's width.
                    layoutParams2.width = AppUtils.roundToInt(buttonWidth);
                    layoutParams2.weight = 0.0f;
                    button.setLayoutParams(layoutParams2);
                }
            }
        }
        // One focus action per button. The same list is handed to every touch and key listener
        // below.
        ArrayList focusActions = new ArrayList(CollectionsKt.collectionSizeOrDefault(buttons, 10));
        Iterator it2 = buttons.iterator();
        while (it2.hasNext()) {
            Button button2 = (Button) it2.next();
            button2.setFocusable(true);
            button2.setFocusableInTouchMode(true);
            if (Build.VERSION.SDK_INT >= 26) {
                G3.h.w(button2);
            }
            ViewCompat.setBackgroundTintList(button2, null);
            // Vertical padding is cut to a third; horizontal padding is kept.
            button2.setPadding(button2.getPaddingLeft(), button2.getPaddingTop() / 3, button2.getPaddingRight(), button2.getPaddingBottom() / 3);
            button2.setBackgroundResource(android.R.color.transparent);
            button2.setOnFocusChangeListener(new ButtonFocusListener(button2, 1));
            focusActions.add(new ButtonFocusAction(button2, 1));
        }
        Iterator it3 = buttons.iterator();
        while (it3.hasNext()) {
            Button button3 = (Button) it3.next();
            button3.setAllCaps(false);
            button3.setOnTouchListener(new ActionTouchListener(focusActions, 3));
            button3.setOnKeyListener(new ActionKeyListener(focusActions, 2));
        }
        ((Button) CollectionsKt.first(buttons)).requestFocus();
        float heightScale = this.heightScale;
        // Growing the message needs measured heights, so it is deferred to the first pre-draw.
        // Values of 1 or less skip it.
        if (heightScale > 1.0f) {
            Window window3 = this.dialog.getWindow();
            View decorView = window3 != null ? window3.getDecorView() : null;
            ViewTreeObserver viewTreeObserver;
            if (decorView == null || (viewTreeObserver = decorView.getViewTreeObserver()) == null) {
                // Without a decor view the message is not resized; the styling above still
                // applies.
                return;
            }
            viewTreeObserver.addOnPreDrawListener(new PreDrawMessageResizer(decorView, this.dialog, heightScale, gravity));
        }
    }
}
