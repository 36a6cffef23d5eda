package com.dralera.client.ui.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.ui.GeoComplianceNotice
import app.nav.DialogShowListener
import app.box.api.ApiException
import app.di.AppContainer
import app.di.apiRepository
import app.login.flow.DeviceLogin
import app.login.flow.FieldWatcher
import app.ui.block.BlockReason
import com.dralera.client.ui.block.BlockingActivity
import app.login.flow.GeoComplianceNoticeTask
import app.login.flow.LoginFeatureCheck
import app.login.flow.LoginStartupCheck
import app.login.flow.LoginViewSetup
import app.login.flow.autoLogin
import app.login.flow.hasPlanEnded
import app.login.flow.loginCheck
import app.login.flow.recoveryCode
import app.login.flow.saveCredentials
import app.login.flow.savedUsername
import com.dralera.client.R
import com.dralera.client.BuildConfig
import com.dralera.client.ui.itv.ItvHomeActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * The login screen of the "itv" build: signs in again with what is stored (a session token, or a
 * remembered account), else shows the form (activation code, recovery code, account and password),
 * then checks the plan and opens the home this build uses, or the blocking screen.
 */
class ItvLoginActivity : LoginActivity() {
    companion object {
        const val EXTRA_SUBSCRIPTION_EXPIRED = "extra_subscription_expired"

        /** The geo notice, once shown: its message centred and its button focused for the remote. */
        @JvmStatic
        fun onDialogShow(dialog: AlertDialog, activity: ItvLoginActivity, shown: DialogInterface) {
            dialog.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.requestFocus()
        }
    }

    /** True while a sign-in runs; the geo notice waits for it. */
    @Volatile
    var loginInFlight = false
    var geoComplianceNoticeShown = false
    var geoComplianceNoticeChecking = true
    private var deviceOnlyLogin = false
    private var recoveryCodeOnlyLogin = false
    private lateinit var loggedIn: Deferred<Boolean>

    override suspend fun start() {
        subscriptionExpiredDetected = intent.getBooleanExtra(EXTRA_SUBSCRIPTION_EXPIRED, false)
        showProgress(20, R.string.login_splash_signing_in)
        bindForm()
        loggedIn = lifecycleScope.async { LoginFeatureCheck(this@ItvLoginActivity).run() }
        lifecycleScope.launch { LoginViewSetup(loggedIn, this@ItvLoginActivity).run() }
        lifecycleScope.launch { GeoComplianceNoticeTask(this@ItvLoginActivity) }
        lifecycleScope.launch { offerOptionalUpgrade() }
        val uri = intent.data
        when {
            uri != null -> {
                recoveryCodeOnlyLogin = true
                recoveryCode(this, uri)
            }
            loggedIn.await() -> {
                loginInFlight = true
                LoginStartupCheck(loggedIn, this).run()
            }
            else -> autoLogin(loggedIn, this)
        }
    }

    private fun bindForm() {
        b.btnActivate.setOnClickListener {
            val code = b.etActivationCode.text.toString().trim()
            if (code.isEmpty()) {
                showLoginForm(getString(R.string.login_code_empty))
                return@setOnClickListener
            }
            deviceOnlyLogin = true
            runLogin { DeviceLogin(this, code).run() }
        }
        b.btnRecover.setOnClickListener {
            val code = b.etRecoveryCode.text.toString().trim()
            if (code.isEmpty()) {
                showLoginForm(getString(R.string.login_code_empty))
                return@setOnClickListener
            }
            submitRecoveryCode(code)
        }
        b.btnLogin.setOnClickListener {
            val username = b.etUsername.text.toString().trim()
            val password = b.etPassword.text.toString()
            if (username.isEmpty() || password.isEmpty()) {
                showLoginForm(getString(R.string.login_credentials_empty))
                return@setOnClickListener
            }
            login(username, password, b.cbRemember.isChecked)
        }
    }

    private fun runLogin(block: suspend () -> Unit) {
        loginInFlight = true
        // A sign-in by the user ends the logout that held back the remembered account.
        store.prefs.edit().remove("logged_out_by_user").apply()
        b.tvNotice.visibility = View.GONE
        showSplash(R.string.login_splash_signing_in)
        lifecycleScope.launch { block() }
    }

    private fun showSplash(status: Int) {
        b.formGroup.visibility = View.GONE
        b.splashGroup.visibility = View.VISIBLE
        showProgress(60, status)
    }

    /** Signs in with an account and password; remembered ones are kept for the next start. */
    fun login(username: String?, password: String?, rememberMe: Boolean) {
        val user = username.orEmpty()
        val pass = password.orEmpty()
        store.saveCredentials(if (rememberMe) user else null, if (rememberMe) pass else null, rememberMe)
        runLogin { loginCheck(this, user, pass, rememberMe) }
    }

    /** Signs in with a recovery code (typed, or read from the Uri the screen was opened with). */
    fun submitRecoveryCode(code: String) {
        recoveryCodeOnlyLogin = true
        b.etRecoveryCode.setText(code)
        runLogin {
            runCatching {
                AppContainer.get(this).apiRepository.signInWithRecoveryCode(code, Build.MODEL ?: "android", Build.VERSION.RELEASE ?: "?")
            }.onSuccess {
                if (checkSubscriptionExpired()) {
                    BlockingActivity.launchForReason(this, BlockReason.EXPIRED)
                    finish()
                } else {
                    AppContainer.get(this).eventTracker.resume()
                    completeProgressAndOpenHome()
                }
            }.onFailure { e ->
                if (e is ApiException && e.errorCode == 4012) showDeviceAuthorizationStatus(4012)
                else showLoginForm(FieldWatcher.describe(e.message ?: getString(R.string.itv_login_recovery_failed), e))
            }
        }
    }

    /** Puts the remembered account name into the form. */
    fun updateUsernameFieldDefaults() {
        b.etUsername.setText(store.savedUsername().orEmpty())
    }

    /** Shows the login form, with [message] as its error line when given. */
    @JvmOverloads
    fun showLoginForm(message: String? = null) {
        loginInFlight = false
        b.splashGroup.visibility = View.GONE
        b.formGroup.visibility = View.VISIBLE
        b.tvError.text = message.orEmpty()
        b.etActivationCode.requestFocus()
    }

    /** Shows why this device may not sign in (codes 4012 and 4080). */
    fun showDeviceAuthorizationStatus(code: Int) {
        showLoginForm(getString(R.string.login_device_authorization, code))
    }

    /** Shows the trial notice under the form (the answer 4110 asks for a trial activation). */
    fun showTrialNotice() {
        b.tvNotice.setText(R.string.login_trial_notice)
        b.tvNotice.visibility = View.VISIBLE
    }

    /** The register button is not part of this build's form. */
    fun applyRegisterButtonVisibility() {
        b.btnRegister.visibility = View.GONE
    }

    fun isDeviceOnlyLogin(): Boolean = deviceOnlyLogin

    fun isRecoveryCodeOnlyLogin(): Boolean = recoveryCodeOnlyLogin

    /** The plan is expired when a startup call said so, or when the stored expiry has passed. */
    fun checkSubscriptionExpired(): Boolean = subscriptionExpiredDetected || store.hasPlanEnded()

    /** The home of this build's home style ("ifunstv_grid"). */
    fun homeActivityClass(): Class<*> = ItvHomeActivity.homeClassFor(BuildConfig.IPTV_CLIENT_CROWN)

    /** The geo-compliance notice the process start found for this region. */
    fun showGeoComplianceDialog(notice: GeoComplianceNotice) {
        val dialog = AlertDialog.Builder(this).setMessage(notice.message).setPositiveButton(android.R.string.ok, null).create()
        dialog.setOnShowListener(DialogShowListener(dialog, this, 2))
        dialog.show()
    }

    /** Fills the progress bar and opens the home in a new task. */
    fun completeProgressAndOpenHome() {
        loginInFlight = false
        showProgress(100, R.string.login_splash_opening_home)
        startActivity(
            Intent(this, homeActivityClass())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        finish()
    }
}
