/*
 * Routes focus changes for several unrelated views through one OnFocusChangeListener. The variant
 * number given at construction picks a branch, and each branch reads the four captured objects as
 * its own types. Variant 0 swaps an input's background and hides the soft keyboard when focus
 * arrives by D-pad. Variant 2 chains to an optional listener and controls when the keyboard may
 * appear. Variant 1 and every other value hand off to static handlers on the player and KTV
 * screens.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.FactoryLambda;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.KtvPane;
import com.dralera.client.ui.ktv.SongFilter;
import com.dralera.client.ui.live.PlayerActivity;
import functions.ClickAction;
import app.login.flow.HelpLauncher;
import keyboard.ImeRetryTask;
import kotlin.jvm.internal.Intrinsics;
import runtime.TouchInputMode;
import viewutil.ViewFocusUtils;

public final class FocusDispatcher implements View.OnFocusChangeListener {
    /**
     * Fixed at construction. Any value other than 0, 1 and 2 reaches the KTV pane branch, and a
     * number that does not match the captured objects makes that branch's casts throw
     * ClassCastException.
     */
    public final int variant;
    /**
     * Untyped captured objects whose meaning and nullability depend on the variant; in variant 2,
     * for example, first is an optional wrapped listener and may be null.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The variant comes last, after the four captured objects.
     */
    public FocusDispatcher(Object first, Object second, Object third, Object fourth, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.variant) {
            case 0: {
                // Each captured object is cast and then null-checked; checkNotNullParameter throws
                // NullPointerException if the listener was built with null in that slot.
                GradientDrawable focusBg = (GradientDrawable) this.first;
                Intrinsics.checkNotNullParameter(focusBg, "$focusBg");
                GradientDrawable normalBg = (GradientDrawable) this.second;
                Intrinsics.checkNotNullParameter(normalBg, "$normalBg");
                EditText editText = (EditText) this.third;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Context context = (Context) this.fourth;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                // Example: a view focused in touch mode gets normalBg, so the highlighted
                // background appears only for key-driven focus.
                view.setBackground((!hasFocus || view.isInTouchMode()) ? normalBg : focusBg);
                // D-pad focus must not pop up the soft keyboard
                if (hasFocus && !view.isInTouchMode()) {
                    ViewFocusUtils.prepareForFocus(editText);
                    // getSystemService may return something other than an InputMethodManager; the
                    // instanceof check turns that into null, and the hide is then skipped.
                    Object systemService = context.getSystemService("input_method");
                    InputMethodManager inputMethodManager;
                    if (systemService instanceof InputMethodManager) {
                        inputMethodManager = (InputMethodManager) systemService;
                    } else {
                        inputMethodManager = null;
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return;
            }
            case 1: {
                LinearLayout chip = (LinearLayout) this.third;
                TextView label = (TextView) this.fourth;
                PlayerActivity.onChannelChipFocusChange((PlayerActivity) this.first, (String) this.second, chip, label, view, hasFocus);
                return;
            }
            case 2: {
                TouchInputMode userRequested = (TouchInputMode) this.second;
                Intrinsics.checkNotNullParameter(userRequested, "$userRequested");
                EditText input = (EditText) this.third;
                Intrinsics.checkNotNullParameter(input, "$input");
                ClickAction imm = (ClickAction) this.fourth;
                Intrinsics.checkNotNullParameter(imm, "$imm");
                // The wrapped listener runs first so its own focus handling is kept; null means
                // there is none.
                View.OnFocusChangeListener onFocusChangeListener = (View.OnFocusChangeListener) this.first;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(view, hasFocus);
                }
                if (hasFocus) {
                    // userRequested is a mutable holder that is also passed to each ImeRetryTask;
                    // when it is already true, suppression and retries are both skipped.
                    if (!userRequested.value) {
                        HelpLauncher.setSoftInputOnFocus(input, false);
                        long[] delays = HelpLauncher.retryDelays;
                        // Posts four tasks, one at each of the first four delays in
                        // HelpLauncher.retryDelays, so that array must hold at least four entries.
                        for (int index = 0; index < 4; index++) {
                            input.postDelayed(new ImeRetryTask(userRequested, input, (FactoryLambda) imm, 0), delays[index]);
                        }
                    }
                } else {
                    // Clearing the flag on focus loss means the next focus gain suppresses the
                    // keyboard again.
                    userRequested.value = false;
                    HelpLauncher.setSoftInputOnFocus(input, false);
                    // The InputMethodManager comes from the captured factory at the moment of
                    // hiding; a null result skips the hide.
                    InputMethodManager inputMethodManager = (InputMethodManager) ((FactoryLambda) imm).invoke();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    }
                }
                return;
            }
            // Variant 3 and any higher value land here.
            default: {
                KtvPane pane = (KtvPane) this.third;
                SongFilter filter = (SongFilter) this.fourth;
                KtvHomeActivity.onPaneFocusChange((TouchInputMode) this.first, (KtvHomeActivity) this.second, pane, filter, view, hasFocus);
                return;
            }
        }
    }
}
