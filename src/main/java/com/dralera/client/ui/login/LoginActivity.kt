package com.dralera.client.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.databinding.ActivityLoginBinding
import app.di.AppContainer
import app.di.aboutInfo
import app.di.apiRepository
import app.login.flow.PlanListEmptyCheck
import app.login.flow.RenderAboutUsTask
import app.login.flow.ResolveVodFlagTask
import app.model.PreferenceStore
import app.box.api.BoxApiClient
import app.compliance.UpgradeDownloader
import app.login.flow.ReportDownloadStartTask
import app.nav.FocusHighlightListener2
import app.nav.FocusHighlightTask
import app.nav.TouchHighlightListener
import app.ui.OptionalUpgradePrompt
import app.ui.UpgradeCheckResult
import app.ui.UpgradeManager
import app.ui.normalizeSha256
import app.ui.laterOptionalUpgrade
import app.ui.showOptionalUpgradeDialog
import app.ui.startOptionalUpgrade
import kotlin.jvm.internal.Ref
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The launcher: shows the splash with its progress while the startup checks run (plans and VOD
 * sections, the VOD display flag, the about-us text), then hands over to this build's login screen.
 */
open class LoginActivity : BaseActivity() {
    companion object {
        /** "Later" holds the offered version back for a day, unless its download is done and waits to install. */
        @JvmStatic
        fun onOptionalUpgradeLaterClick(updateButton: TextView, activity: LoginActivity, versionCode: Int, dialog: AlertDialog, view: View) =
            activity.laterOptionalUpgrade(updateButton, versionCode, dialog)

        /** "Update now" downloads in the dialog (progress, then install); the "later" hold is dropped. */
        @JvmStatic
        fun onOptionalUpgradeButtonClick(
            activity: LoginActivity, apkUrl: String, sha256: String, versionCode: Int, titleView: TextView,
            progressBar: ProgressBar, progressText: TextView, updateButton: TextView, laterButton: TextView, view: View,
        ) = activity.upgradeDownloader.startOptionalUpgrade(apkUrl, sha256, titleView, progressBar, progressText, updateButton, laterButton) {
            activity.lifecycleScope.launch { ReportDownloadStartTask(versionCode, activity) }
        }

        /** The upgrade dialog's focus step: "update now" takes the focus and its frame the highlight. */
        @JvmStatic
        fun refreshDialogButtons(button: TextView, indicator: View, other: TextView) = FocusHighlightTask(button, indicator, other, 1).run()

        @JvmStatic
        fun onUpgradeButtonFocusChange(touchMode: Ref.BooleanRef, laterIndicator: View, updateIndicator: View, view: View, hasFocus: Boolean) =
            FocusHighlightListener2(touchMode, laterIndicator, updateIndicator, 2).onFocusChange(view, hasFocus)

        @JvmStatic
        fun onUpgradeDialogTouch(
            touchMode: Ref.BooleanRef, laterButton: TextView, updateButton: TextView, laterIndicator: View, updateIndicator: View, view: View, event: MotionEvent,
        ): Boolean = TouchHighlightListener(touchMode, laterButton, updateButton, laterIndicator, updateIndicator, 2).onTouch(view, event)
    }

    lateinit var b: ActivityLoginBinding
    val store: PreferenceStore by lazy { PreferenceStore.getInstance(this) }

    /** Set when a startup call answers 4013: the login screen then treats the plan as expired. */
    @Volatile
    var subscriptionExpiredDetected = false
    var registrationSuccessDialogShowing = false
    var trialEmailSubmissionInFlight = false
    var optionalUpgradeDialog: AlertDialog? = null
    private val upgradeDownloader by lazy { UpgradeDownloader(this) }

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

    /**
     * Offers a newer optional build from the backend's upgrade check in this screen's dialog, unless
     * a "later" holds it; forced upgrades are left to the home's check and the blocking screen.
     */
    suspend fun offerOptionalUpgrade() {
        val upgrade = runCatching {
            UpgradeCheckResult.from((AppContainer.get(this).apiRepository.api as BoxApiClient).checkUpgrade())
        }.getOrNull() ?: return
        val versionCode = upgrade.versionCode ?: return
        if (upgrade.forceUpgrade || versionCode <= UpgradeManager.getVersionCode(this) || isFinishing) return
        val apkUrl = upgrade.apkUrl?.takeIf { it.isNotBlank() } ?: return
        val sha256 = AppContainer.normalizeSha256(upgrade.apkSha256) ?: return
        if (optionalUpgradeDialog?.isShowing == true || OptionalUpgradePrompt.of(this).holds(versionCode)) return
        val title = listOfNotNull(getString(R.string.main_upgrade_title), upgrade.versionName).joinToString(" ")
        optionalUpgradeDialog = showOptionalUpgradeDialog(2, title, upgrade.releaseNotes?.trim().orEmpty(), apkUrl, sha256, versionCode)
    }

    override fun onDestroy() {
        optionalUpgradeDialog?.dismiss()
        super.onDestroy()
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
