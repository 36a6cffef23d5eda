/*
 * Styles an alert dialog at the moment it appears, with the kind chosen at construction selecting
 * the screen. Kind 0 delegates to onDialogShow of MainActivity, kind 2 to ItvLoginActivity, and
 * any value other than 0 to 3 to ItvHomeActivity, each receiving the dialog, the activity and the
 * shown interface. Kind 1 styles a PlayerActivity dialog inline. Kind 3 styles a platform
 * AlertDialog for any activity so that a single button remains, sized and set up for key
 * navigation. Both inline paths end by requesting focus on a button.
 */
package app.nav;

import app.epg.KeyAction;
import app.login.flow.ButtonTouchListener;
import app.player.GeoComplianceNoticeTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;

import androidx.core.content.ContextCompat;

import kotlin.math.MathKt;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    // selects how the shown dialog is styled
    public final int kind;
    /**
     * Declared as Dialog but cast in onShow to the appcompat AlertDialog for every kind except 3,
     * which needs the platform AlertDialog.
     */
    public final Dialog dialog;
    public final Activity activity;

    public DialogShowListener(Dialog dialog, Activity activity, int i) {
        this.kind = i;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MainActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (MainActivity) this.activity, dialogInterface);
                return;
            case 1:
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) this.dialog;
                // The message view may not be found, so its gravity is only changed when it
                // exists.
                TextView textView = (TextView) dialog.findViewById(16908299);
                if (textView != null) {
                    textView.setGravity(17);
                }
                PlayerActivity activity = (PlayerActivity) this.activity;
                DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                // Corner radius of 5 dp in pixels: at density 2.0, f is 10 px. The same f is
                // passed on to the button styling below.
                float f = 5.0f * displayMetrics.density;
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(0);
                    gradientDrawable.setCornerRadius(f);
                    gradientDrawable.setColor(ContextCompat.getColor(activity, 2131099684));
                    dialogWindow.setBackgroundDrawable(gradientDrawable);
                }
                Window window = dialog.getWindow();
                if (window != null) {
                    // Width is two fifths of the screen width, e.g. 1920 px gives 768 px; the
                    // height argument is -2.
                    window.setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 2 / 5.0f), -2);
                }
                ArrayList arrayList = new ArrayList();
                // Buttons are 44 dp tall, rounded to the nearest pixel, e.g. 88 px at density 2.0;
                // both calls share one list and the same radius and height.
                int buttonHeight = MathKt.roundToInt(44.0f * displayMetrics.density);
                GeoComplianceNoticeTask.styleDialogButtons(arrayList, activity, f, buttonHeight, dialog.getButton(-1));
                GeoComplianceNoticeTask.styleDialogButtons(arrayList, activity, f, buttonHeight, dialog.getButton(-2));
                // Focus goes to the -1 button, falling back to -2 when there is no -1 button; when
                // neither exists, nothing is focused.
                View positiveButton = dialog.getButton(-1);
                if (positiveButton == null) {
                    positiveButton = dialog.getButton(-2);
                }
                if (positiveButton != null) {
                    positiveButton.requestFocus();
                    return;
                }
                return;
            case 2:
                ItvLoginActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (ItvLoginActivity) this.activity, dialogInterface);
                return;
            case 3:
                Activity activity2 = this.activity;
                AlertDialog alertDialog = (AlertDialog) this.dialog;
                Window window2 = alertDialog.getWindow();
                if (window2 != null) {
                    // Width is fixed at 528 dp, e.g. 1056 px at density 2.0.
                    window2.setLayout(MathKt.roundToInt(528.0f * activity2.getResources().getDisplayMetrics().density), -2);
                }
                TextView textView2 = (TextView) alertDialog.findViewById(16908299);
                if (textView2 != null) {
                    textView2.setTextSize(19.0f);
                    textView2.setGravity(8388611);
                    int startPadding = MathKt.roundToInt(19.0f * activity2.getResources().getDisplayMetrics().density);
                    // Start padding is six times the current text size plus 19 dp, while the end
                    // padding is just 19 dp. For 19 sp text at a font scale and density of 2.0,
                    // the text size is 38 px, giving 228 + 38 = 266 px at the start and 38 px at
                    // the end.
                    textView2.setPadding(MathKt.roundToInt(textView2.getTextSize() * 6) + startPadding, textView2.getPaddingTop(), MathKt.roundToInt(19.0f * activity2.getResources().getDisplayMetrics().density), textView2.getPaddingBottom());
                }
                Button button = alertDialog.getButton(-1);
                // The -1 button is used without a null check, so kind 3 requires the dialog to
                // have one.
                ViewParent viewParent = button.getParent();
                LinearLayout buttonBar = viewParent instanceof LinearLayout ? (LinearLayout) viewParent : null;
                if (buttonBar != null) {
                    buttonBar.setGravity(17);
                    int childCount = buttonBar.getChildCount();
                    // Every child of the button bar other than the -1 button gets visibility 8, so
                    // only that button keeps its state.
                    for (int i = 0; i < childCount; i++) {
                        View childAt = buttonBar.getChildAt(i);
                        if (childAt != button) {
                            childAt.setVisibility(8);
                        }
                    }
                }
                button.setAllCaps(false);
                // Minimum width and layout width are both 180 dp, and weight 0 keeps the bar from
                // giving the button extra space beyond that.
                button.setMinWidth(MathKt.roundToInt(180.0f * activity2.getResources().getDisplayMetrics().density));
                button.setTextSize(25.0f);
                ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
                if (layoutParams2 != null) {
                    layoutParams2.width = MathKt.roundToInt(180.0f * activity2.getResources().getDisplayMetrics().density);
                    layoutParams2.weight = 0;
                    button.setLayoutParams(layoutParams2);
                }
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                // The default focus highlight exists from API 26 on.
                if (Build.VERSION.SDK_INT >= 26) {
                    button.setDefaultFocusHighlightEnabled(false);
                }
                ViewCompat.setBackgroundTintList(button, null);
                // Vertical padding is cut to a third, using integer division, e.g. 31 px becomes
                // 10 px; left and right padding are kept.
                button.setPadding(button.getPaddingLeft(), button.getPaddingTop() / 3, button.getPaddingRight(), button.getPaddingBottom() / 3);
                button.setBackgroundResource(17170445);
                // The focus, touch and key listeners each hold this same button; the focus
                // listener uses kind 3 and the key listener kind 1.
                button.setOnFocusChangeListener(new ButtonFocusListener(button, 3));
                button.setOnTouchListener(new ButtonTouchListener(0, button));
                button.setOnKeyListener(new KeyAction(1, button));
                button.requestFocus();
                return;
            default:
                ItvHomeActivity.onDialogShow((androidx.appcompat.app.AlertDialog) this.dialog, (ItvHomeActivity) this.activity, dialogInterface);
                return;
        }
    }
}
