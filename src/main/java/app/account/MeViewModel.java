package app.account;

import app.box.api.ApiException;
import app.config.ChecksumVerifier;
import app.repo.ApiRepository;
import app.ui.EpgLoadingState;
import app.ui2.AppUtils;

/**
 * Each public flow field is the same object as its mutable counterpart.
 */
public final class MeViewModel extends androidx.lifecycle.Y_2 {
    public final ApiRepository auth;
    public final x5.u_2 mutableProfile;
    public final x5.u_2 profile;
    public final x5.u_2 mutableSubscription;
    public final x5.u_2 subscription;
    public final x5.u_2 mutableReferral;
    public final x5.u_2 referral;
    public final x5.u_2 mutableBindError;
    public final x5.u_2 bindError;
    public final x5.u_2 mutableRecoveryCode;
    public final x5.u_2 recoveryCode;
    public final x5.u_2 mutableMessage;
    public final x5.u_2 message;

    public MeViewModel(ApiRepository auth) {
        k5.h.e(auth, "auth");
        this.auth = auth;
        EpgLoadingState loading = EpgLoadingState.INSTANCE;
        // Profile and referral start in the loading state. Subscription starts with X4.t_2.b. Bind
        // error, recovery code and message start as null.
        this.mutableProfile = x5.q.a(loading);
        this.profile = this.mutableProfile;
        this.mutableSubscription = x5.q.a(X4.t_2.b);
        this.subscription = this.mutableSubscription;
        this.mutableReferral = x5.q.a(loading);
        this.referral = this.mutableReferral;
        this.mutableBindError = x5.q.a(null);
        this.bindError = this.mutableBindError;
        this.mutableRecoveryCode = x5.q.a(null);
        this.recoveryCode = this.mutableRecoveryCode;
        this.mutableMessage = x5.q.a(null);
        this.message = this.mutableMessage;
    }

    /**
     * When th is not an ApiException, its own message is used, or the fallback if it has none.
     * When it is an ApiException, the error code is mapped, with a missing code treated as -1.
     */
    public static final String resolveErrorMessage(MeViewModel meViewModel, Throwable th, String fallback) {
        meViewModel.getClass();
        ApiException apiException;
        if (th instanceof ApiException) {
            apiException = (ApiException) th;
        } else {
            apiException = null;
        }
        String result;
        if (apiException == null) {
            String message = th.getMessage();
            result = ChecksumVerifier.format(message != null ? message : fallback, th);
        } else {
            Integer errorCode = apiException.errorCode;
            result = AppUtils.errorForCode(errorCode != null ? errorCode.intValue() : -1).message;
            // When the mapped text equals this fixed string, the exception's own message or the
            // fallback is used instead. Both paths pass through ChecksumVerifier.format together
            // with th.
            if (k5.h.a(result, "请稍后重试")) {
                String message = apiException.getMessage();
                result = ChecksumVerifier.format(message != null ? message : fallback, th);
            }
        }
        return result;
    }

    public final void loadAll() {
        // The three fetches are launched independently, with no ordering between them.
        u5.D_2.v(androidx.lifecycle.T_2.h(this), null, null, new FetchQuotaJob(this, null), 3);
        u5.D_2.v(androidx.lifecycle.T_2.h(this), null, null, new FetchListJob(this, null), 3);
        u5.D_2.v(androidx.lifecycle.T_2.h(this), null, null, new FetchBalanceJob(this, null), 3);
    }

    public final void bindEmail(String email, String hvPass) {
        // The recovery code state is set to loading before the job is launched, so observers see
        // loading right away.
        this.mutableRecoveryCode.e(EpgLoadingState.INSTANCE);
        u5.D_2.v(androidx.lifecycle.T_2.h(this), null, null, new SendVerificationCodeJob(this, email, hvPass, null), 3);
    }
}
