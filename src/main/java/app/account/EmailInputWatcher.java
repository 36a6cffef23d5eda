/*
 * Keeps the e-mail binding state in step with the e-mail field as the user types. After each edit
 * it trims the field's text. If a bind code was already sent to a different address, it clears
 * both submitting flags, stops the animation, forgets the target and hides the code hint. It then
 * always refreshes the primary action label.
 */
package app.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.dralera.client.ui.me.MeFragment;

import app.databinding.FragmentMeBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class EmailInputWatcher implements TextWatcher {
    public final FragmentMeBinding binding;
    public final MeFragment fragment;

    public EmailInputWatcher(FragmentMeBinding fragmentMeBinding, MeFragment meFragment) {
        this.binding = fragmentMeBinding;
        this.fragment = meFragment;
    }

    public final void afterTextChanged(Editable editable) {
        String str;
        String obj;
        FragmentMeBinding fragmentMeBinding = this.binding;
        Editable text = fragmentMeBinding.emailInput.getText();
        // A null Editable is treated as "", so clearing the field still counts as a change away
        // from the target.
        if (text == null || (obj = text.toString()) == null) {
            str = null;
        } else {
            str = StringsKt.trim(obj).toString();
        }
        if (str == null) {
            str = "";
        }
        MeFragment meFragment = this.fragment;
        // Only a text that differs from the address the code was sent to resets the flow; typing
        // the same address back in keeps it.
        if (meFragment.emailCodeSentForBind && !Intrinsics.areEqual(meFragment.bindEmailTarget, str)) {
            meFragment.isEmailCodeSubmitting = false;
            meFragment.isEmailVerifySubmitting = false;
            meFragment.stopEmailSubmittingAnimation();
            meFragment.emailCodeSentForBind = false;
            meFragment.bindEmailTarget = "";
            fragmentMeBinding.emailCodeHint.setText("");
            // 8 is View.GONE, so the hint takes up no space once it is hidden.
            fragmentMeBinding.emailCodeHint.setVisibility(8);
        }
        meFragment.updateAccountPrimaryActionLabel();
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
