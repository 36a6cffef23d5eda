/*
 * Holds the state for the account page and starts its network calls in viewModelScope, so they are
 * cancelled when the ViewModel is cleared. Each public flow is the same object as its mutable
 * twin; jobs write to the mutable fields and the fragment reads them. loadAll launches three
 * fetches at once, and bindEmail records the target and launches the send job. resolveErrorMessage
 * turns a failure into the text shown to the user.
 */
package app.account;

import app.box.api.ApiException;
import app.config.ChecksumVerifier;
import app.repo.ApiRepository;
import app.ui.EpgLoadingState;
import app.errors.ErrorCodes;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModel;

public final class MeViewModel extends ViewModel {
    public final ApiRepository auth;
    public final MutableStateFlow mutableProfile;
    public final MutableStateFlow profile;
    public final MutableStateFlow mutableSubscription;
    public final MutableStateFlow subscription;
    public final MutableStateFlow mutableReferral;
    public final MutableStateFlow referral;
    public final MutableStateFlow mutableBindError;
    public final MutableStateFlow bindError;
    public final MutableStateFlow mutableRecoveryCode;
    public final MutableStateFlow recoveryCode;
    public final MutableStateFlow mutableMessage;
    public final MutableStateFlow message;
    /** The e-mail bind code check (loading, then the e-mail state or an error). */
    public final MutableStateFlow emailVerifyState = StateFlowKt.MutableStateFlow(null);
    /** A new recovery code (loading, then the code or an error). */
    public final MutableStateFlow recoveryCodeState = StateFlowKt.MutableStateFlow(null);
    /** The address the last bind code was sent to. */
    public String emailTarget = "";

    public MeViewModel(ApiRepository auth) {
        Intrinsics.checkNotNullParameter(auth, "auth");
        this.auth = auth;
        EpgLoadingState loading = EpgLoadingState.INSTANCE;
        // Profile and referral start in the loading state. Subscription starts with EmptyList.INSTANCE. Bind
        // error, recovery code and message start as null.
        this.mutableProfile = StateFlowKt.MutableStateFlow(loading);
        // profile and mutableProfile are one object, and the same holds for each pair below; the
        // public field is not a read-only view.
        this.profile = this.mutableProfile;
        this.mutableSubscription = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.subscription = this.mutableSubscription;
        this.mutableReferral = StateFlowKt.MutableStateFlow(loading);
        this.referral = this.mutableReferral;
        this.mutableBindError = StateFlowKt.MutableStateFlow(null);
        this.bindError = this.mutableBindError;
        this.mutableRecoveryCode = StateFlowKt.MutableStateFlow(null);
        this.recoveryCode = this.mutableRecoveryCode;
        this.mutableMessage = StateFlowKt.MutableStateFlow(null);
        this.message = this.mutableMessage;
    }

    /**
     * For a plain Throwable the result is its message, or fallback when it has none, passed with
     * the throwable through ChecksumVerifier.format. For an ApiException the text comes from
     * ErrorCodes for its errorCode, with -1 when the code is null. A null text or the generic
     * 请稍后重试 text falls back to the exception's own message formatted the same way.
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
            result = ErrorCodes.forCode(errorCode != null ? errorCode.intValue() : -1).getMessage();
            if (result == null || Intrinsics.areEqual(result, "请稍后重试")) {
                String message = apiException.getMessage();
                result = ChecksumVerifier.format(message != null ? message : fallback, th);
            }
        }
        return result;
    }

    public final void loadAll() {
        // The three jobs run on their own and are not awaited, so they can finish in any order and
        // a failure in one does not stop the others.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchQuotaJob(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchListJob(this, null));
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchBalanceJob(this, null));
    }

    public final void bindEmail(String email, String hvPass) {
        // The loading state and emailTarget are set before the job is launched, so collectors and
        // later checks see them before any result comes back.
        this.mutableRecoveryCode.setValue(EpgLoadingState.INSTANCE);
        this.emailTarget = email;
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendVerificationCodeJob(this, email, hvPass, null));
    }
}
