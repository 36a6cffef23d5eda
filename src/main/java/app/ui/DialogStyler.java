/*
 * Restyles an AlertDialog the moment it is shown: it caps the window width, gives it a rounded
 * colored background, resizes and pads the message, and turns the negative and positive buttons
 * into fixed-width, centered, focus-aware buttons. Each button gets a refresh action, and all of
 * them run on every touch and key-down, so every button's highlight tracks its pressed and focused
 * state. When the height scale exceeds 1, it hands off to PreDrawMessageResizer, which grows the
 * message after the first layout.
 */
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

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 对话框显示时调整窗口尺寸、背景、正文与按钮样式。
 */
public final class DialogStyler implements DialogInterface.OnShowListener {

    /**
     * Display density, multiplied into every dp size used below.
     */
    public final float scale;
    public final Context context;
    public final AlertDialog dialog;
    public final float heightScale;
    public final float cornerRadiusDp;
    public final int gravity;
    /**
     * When true, the message's bottom padding grows by one line height.
     */
    public final boolean showLineHeight;
    /**
     * When true, the negative button is left out of the list, so it is hidden along with the bar's
     * other unlisted children.
     */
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
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "$dialog");
        float scale = this.scale;
        // The width is 528dp, capped at 92% of the screen. For example, density 2 on a 1920px
        // screen gives min(1056, 1766) = 1056px, and on a 1000px screen it gives 920px. The height
        // wraps the content.
        int width = Math.min(Math.round(528 * scale), Math.round(this.context.getResources().getDisplayMetrics().widthPixels * 0.92f));
        Window window = this.dialog.getWindow();
        if (window != null) {
            window.setLayout(width, -2);
        }
        Window window2 = this.dialog.getWindow();
        if (window2 != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(scale * this.cornerRadiusDp);
            drawable.setColor(ContextCompat.getColor(this.context, 2131099685));
            window2.setBackgroundDrawable(drawable);
        }
        TextView textView = (TextView) this.dialog.findViewById(android.R.id.message);
        int gravity = this.gravity;
        if (textView != null) {
            textView.setTextSize(19.0f);
            textView.setGravity(gravity);
            float padding = 19 * scale;
            // The message gets 19dp of horizontal padding on both sides; the bottom padding adds
            // one line height when showLineHeight is set.
            textView.setPadding(Math.round(padding), textView.getPaddingTop(), Math.round(padding), textView.getPaddingBottom() + (this.showLineHeight ? textView.getLineHeight() : 0));
        }
        Button negativeButton = this.dialog.getButton(-2);
        List<Button> buttons = new ArrayList<>();
        // The order matters: negative first, positive last. The last element is therefore the
        // positive button when it exists, and it is used both to find the bar and for initial
        // focus.
        for (Button candidate : new Button[]{this.omitPrimary ? null : negativeButton, this.dialog.getButton(-1)}) {
            if (candidate != null) buttons.add(candidate);
        }
        // The button bar is taken to be the parent of the last listed button; if that parent is
        // not a LinearLayout, layout changes are skipped.
        ViewParent parent = buttons.get(buttons.size() - 1).getParent();
        LinearLayout linearLayout = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (linearLayout != null) {
            linearLayout.setGravity(17);
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = linearLayout.getChildAt(i);
                // Every child of the bar that is not in the list is hidden, including the negative
                // button when it is omitted, so only the listed buttons remain centered.
                if (!buttons.contains(childAt)) {
                    childAt.setVisibility(8);
                }
            }
            Iterator it = buttons.iterator();
            while (it.hasNext()) {
                Button button = (Button) it.next();
                // Each button gets a fixed width of 180dp (for example 270px at density 1.5) with
                // weight 0, so the bar does not stretch them.
                float buttonWidth = 180 * scale;
                button.setMinWidth(Math.round(buttonWidth));
                button.setTextSize(25.0f);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
                if (layoutParams2 != null) {
                    layoutParams2.width = Math.round(buttonWidth);
                    layoutParams2.weight = 0.0f;
                    button.setLayoutParams(layoutParams2);
                }
            }
        }
        ArrayList<Function0<Unit>> focusActions = new ArrayList<>(buttons.size());
        Iterator it2 = buttons.iterator();
        while (it2.hasNext()) {
            Button button2 = (Button) it2.next();
            button2.setFocusable(true);
            button2.setFocusableInTouchMode(true);
            if (Build.VERSION.SDK_INT >= 26) {
                button2.setDefaultFocusHighlightEnabled(false);
            }
            ViewCompat.setBackgroundTintList(button2, null);
            // Vertical padding is cut to a third, and the tint and background are cleared, so that
            // refreshBackground alone controls the button's look.
            button2.setPadding(button2.getPaddingLeft(), button2.getPaddingTop() / 3, button2.getPaddingRight(), button2.getPaddingBottom() / 3);
            button2.setBackgroundResource(android.R.color.transparent);
            button2.setOnFocusChangeListener((v, focused) -> refreshBackground(button2));
            // There is one refresh per button, and the touch and key handlers run all of them, so
            // moving focus updates both the old and the new button.
            focusActions.add(() -> { refreshBackground(button2); return Unit.INSTANCE; });
        }
        Iterator it3 = buttons.iterator();
        while (it3.hasNext()) {
            Button button3 = (Button) it3.next();
            button3.setAllCaps(false);
            // The touch listener consumes every event, so clicks only happen because onButtonTouch
            // calls performClick itself.
            button3.setOnTouchListener((v, event) -> onButtonTouch(focusActions, v, event));
            button3.setOnKeyListener((v, keyCode, event) -> onButtonKey(focusActions, event));
        }
        // Initial focus goes to the last listed button, which is the positive one when present.
        buttons.get(buttons.size() - 1).requestFocus();
        float heightScale = this.heightScale;
        // A scale of 1 or less leaves the message height alone. The resizer needs the decor view's
        // laid-out height, so it is deferred to the next pre-draw.
        if (heightScale > 1.0f) {
            Window window3 = this.dialog.getWindow();
            View decorView = window3 != null ? window3.getDecorView() : null;
            ViewTreeObserver viewTreeObserver;
            if (decorView == null || (viewTreeObserver = decorView.getViewTreeObserver()) == null) {
                return;
            }
            viewTreeObserver.addOnPreDrawListener(new PreDrawMessageResizer(decorView, this.dialog, heightScale, gravity));
        }
    }

    /** Shows the highlight while pressed, or while focused outside touch mode; else transparent. */
    static void refreshBackground(Button button) {
        button.setBackgroundResource((button.isPressed() || (button.isFocused() && !button.isInTouchMode())) ? 2131231072 : android.R.color.transparent);
    }

    /**
     * The touch is consumed, so a release inside the button performs the click by hand; the focus
     * styles are refreshed on every event.
     */
    static boolean onButtonTouch(List<Function0<Unit>> refreshers, View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            // A release outside the button's bounds, for example after dragging off it, clears the
            // press without clicking.
            if (0.0f <= event.getX() && event.getX() <= v.getWidth() && 0.0f <= event.getY() && event.getY() <= v.getHeight()) {
                v.performClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
        }
        for (Function0<Unit> refresher : refreshers) refresher.invoke();
        return true;
    }

    /** Key presses refresh the focus styles and then go on to the default handling. */
    static boolean onButtonKey(List<Function0<Unit>> refreshers, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            for (Function0<Unit> refresher : refreshers) refresher.invoke();
        }
        return false;
    }
}
