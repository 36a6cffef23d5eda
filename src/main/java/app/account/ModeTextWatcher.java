/*
 * Text watcher whose mode picks which label on the fragment to refresh after each edit. Mode 0
 * refreshes the account primary action label. Modes 1 and above both refresh the redeem button
 * label. The before and during callbacks change nothing, so all the work happens once the edit is
 * done.
 */
package app.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.dralera.client.ui.me.MeFragment;

public final class ModeTextWatcher implements TextWatcher {
    public final int mode;
    public final MeFragment fragment;

    public ModeTextWatcher(MeFragment meFragment, int mode) {
        this.mode = mode;
        this.fragment = meFragment;
    }

    private final void beforeAccountTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onAccountTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void beforeRedeemTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onRedeemTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void beforeRedeemCodeTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onRedeemCodeTextChanged(int start, int count, int after, CharSequence charSequence) {
    }

    /**
     * Runs after every edit, including ones made in code, so the label always matches the field's
     * current text.
     */
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                this.fragment.updateAccountPrimaryActionLabel();
                return;
            case 1:
                this.fragment.updateRedeemButtonLabel();
                return;
            default:
                this.fragment.updateRedeemButtonLabel();
                return;
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int mode = this.mode;
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int mode = this.mode;
    }
}
