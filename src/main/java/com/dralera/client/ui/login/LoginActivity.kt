package com.dralera.client.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityLoginBinding
import app.di.AppContainer
import app.di.aboutInfo
import app.di.apiRepository
import app.login.flow.PlanListEmptyCheck
import app.login.flow.RenderAboutUsTask
import app.login.flow.ResolveVodFlagTask
import app.model.PreferenceStore
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The launcher: shows the splash with its progress while the startup checks run (plans and VOD
 * sections, the VOD display flag, the about-us text), then hands over to this build's login screen.
 */
open class LoginActivity : BaseActivity() {
    lateinit var b: ActivityLoginBinding
    val store: PreferenceStore by lazy { PreferenceStore.getInstance(this) }

    /** Set when a startup call answers 4013: the login screen then treats the plan as expired. */
    @Volatile
    var subscriptionExpiredDetected = false
    var registrationSuccessDialogShowing = false
    var trialEmailSubmissionInFlight = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(b.root)
        lifecycleScope.launch { start() }
    }

    /** What the screen does once it shows: here the startup checks and the hand-over. */
    protected open suspend fun start() = runStartupChecks()

    /** Shows [percent] on the splash's progress bar and [status] under it. */
    fun showProgress(percent: Int, status: Int) {
        b.progressBar.progress = percent
        b.tvStatus.setText(status)
    }

    private suspend fun runStartupChecks() {
        showProgress(10, R.string.login_splash_checking)
        val hasContent = runCatching { coroutineScope { PlanListEmptyCheck(this@LoginActivity, this) } }.getOrDefault(false)
        Log.i("LoginActivity", "startup content check: $hasContent")
        showProgress(50, R.string.login_splash_checking)
        ResolveVodFlagTask(this)
        showProgress(80, R.string.login_splash_loading)
        RenderAboutUsTask(this)
        showProgress(100, R.string.login_splash_signing_in)
        goMain()
    }

    /**
     * Asks the backend whether VOD content is shown: while the account's status is active. Without
     * a session there is no account to ask about, and it shows.
     */
    suspend fun resolveVodDisplayContentFlagFromApi(): Boolean {
        if (store.getToken().isNullOrBlank()) return true
        return AppContainer.get(this).apiRepository.refreshStatus().status == "active"
    }

    /** Shows the version and, once the account was fetched, its plan and status. */
    fun renderAboutUs() {
        val account = AppContainer.get(this).aboutInfo.currentAccount()
        b.tvAboutUs.text = listOfNotNull(
            getString(R.string.app_name) + " " + packageManager.getPackageInfo(packageName, 0).versionName,
            account?.let { listOfNotNull(it.planType, it.status).joinToString(" · ") }?.takeIf { it.isNotEmpty() },
        ).joinToString("\n")
    }

    /** Opens this build's login screen, which signs in and picks the home. */
    fun goMain() {
        if (isFinishing) return
        startActivity(
            Intent(this, ItvLoginActivity::class.java)
                .putExtra(ItvLoginActivity.EXTRA_SUBSCRIPTION_EXPIRED, subscriptionExpiredDetected)
                .apply { data = intent.data },
        )
        finish()
        overridePendingTransition(0, 0)
    }
}
