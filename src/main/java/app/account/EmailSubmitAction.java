/*
 * Handles the hvPass that comes back from a verification step and starts e-mail binding for
 * account. Mode 0 starts the submitting animation, refreshes the label and calls bindEmail. Any
 * other mode also sets the code-submitting flag, clears the verify flag and shows a short toast
 * before bindEmail.
 */
package app.account;

import android.widget.Toast;

import com.dralera.client.ui.me.MeFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmailSubmitAction extends Lambda implements Function1 {
    public final int mode;
    public final MeFragment fragment;
    public final String account;

    public EmailSubmitAction(MeFragment meFragment, String account, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = meFragment;
        this.account = account;
    }

    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                String hvPass = (String) obj;
                // A null hvPass throws here, before any fragment state changes.
                Intrinsics.checkNotNullParameter(hvPass, "hvPass");
                MeFragment meFragment = this.fragment;
                meFragment.startEmailSubmittingAnimation();
                meFragment.updateAccountPrimaryActionLabel();
                meFragment.getVm().bindEmail(this.account, hvPass);
                return Unit.INSTANCE;
            default:
                String hvPass2 = (String) obj;
                Intrinsics.checkNotNullParameter(hvPass2, "hvPass");
                MeFragment meFragment2 = this.fragment;
                // These flags are set before the label is refreshed, so
                // updateAccountPrimaryActionLabel already reads the code-submitting state.
                meFragment2.isEmailCodeSubmitting = true;
                meFragment2.isEmailVerifySubmitting = false;
                meFragment2.startEmailSubmittingAnimation();
                meFragment2.updateAccountPrimaryActionLabel();
                // 0 is Toast.LENGTH_SHORT; the text comes from buildEmailSubmittingLabel at the
                // moment of the call.
                Toast.makeText(meFragment2.requireContext(), meFragment2.buildEmailSubmittingLabel(), 0).show();
                meFragment2.getVm().bindEmail(this.account, hvPass2);
                return Unit.INSTANCE;
        }
    }
}
