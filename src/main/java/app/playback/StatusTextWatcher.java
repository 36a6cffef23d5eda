package app.playback;

import android.text.Editable;
import android.text.TextWatcher;

import app.databinding.PlayerLayoutBinding;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Restores the default status text style once the text no longer shows the hint,
 * or submits the inline category password while its row is visible.
 */
public final class StatusTextWatcher implements TextWatcher {

    /**
     * kind 0 restores the hint styling, and any other value submits the inline category password.
     */
    public final /* synthetic */ int kind;
    public final /* synthetic */ PlayerActivity activity;
    public /* synthetic */ StatusTextWatcher(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                // The default size and color are restored on the first edit that differs from the
                // hint. Clearing statusHintText turns every later edit into a no-op.
                String hint = activity.statusHintText;
                if (hint != null) {
                    String string = editable != null ? editable.toString() : null;
                    if (!Intrinsics.areEqual(string, hint)) {
                        activity.statusHintText = null;
                        PlayerLayoutBinding playerScreenBinding = activity.b;
                        playerScreenBinding.statusText.setTextSize(0, activity.statusDefaultTextSizePx);
                        PlayerLayoutBinding playerScreenBinding2 = activity.b;
                        playerScreenBinding2.statusText.setTextColor(activity.statusDefaultTextColor);
                        return;
                    }
                    return;
                }
                break;
            default:
                // 0 is View.VISIBLE, so the password is submitted on every text change while
                // the password row is shown, once per keystroke.
                int visibility = activity.b.rowLayoutOne.getVisibility();
                if (visibility == 0) {
                    PlayerActivity playerActivity = activity;
                    playerActivity.submitInlineCategoryPassword();
                    break;
                }
                break;
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = kind;
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = kind;
    }
}
