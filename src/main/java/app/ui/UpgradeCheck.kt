package app.ui

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.box.api.BoxApiClient
import app.compliance.UpgradeDownloader
import app.di.AppContainer
import app.di.apiRepository
import app.di.preferenceStore
import app.model.PreferenceStore
import app.nav.ClickIndexListener
import app.nav.ClickUpdateListener
import app.nav.FocusHighlightListener2
import app.nav.FocusHighlightTask
import app.nav.TouchHighlightListener
import com.dralera.client.R
import com.dralera.client.ui.BaseActivity
import app.ui.block.BlockReason
import com.dralera.client.ui.block.BlockingActivity
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The SHA-256 of an upgrade as 64 lower-case hex digits, or null when [value] is not one. */
fun AppContainer.normalizeSha256(value: String?): String? =
    value?.trim()?.lowercase()?.takeIf { it.length == 64 && it.all { c -> c in '0'..'9' || c in 'a'..'f' } }

/** The answer of the backend's upgrade check, under the names the check reads. */
class UpgradeCheckResult(
    val versionCode: Int?,
    val apkUrl: String?,
    val apkSha256: String?,
    val forceUpgrade: Boolean,
    val releaseNotes: String?,
    val versionName: String?,
) {
    companion object {
        fun from(json: JSONObject) = UpgradeCheckResult(
            (if (json.has("latest_apk_version_code")) json.optInt("latest_apk_version_code") else json.optInt("latest_version_code")).takeIf { it > 0 },
            json.optString("apk_download_url").takeIf { it.isNotEmpty() },
            json.optString("apk_sha256").takeIf { it.isNotEmpty() },
            json.optBoolean("force_upgrade"),
            json.optString("release_notes").takeIf { it.isNotEmpty() },
            json.optString("latest_apk_version").takeIf { it.isNotEmpty() },
        )
    }
}

/** What the user answered to the optional upgrade prompt ("later"), kept beside the prompted version. */
fun PreferenceStore.optionalUpgradeAction(): String? = prefs.getString("optional_upgrade_action", null)

/** The optional upgrade prompt's answer: the version put off, when, and the action. */
class OptionalUpgradePrompt(private val store: PreferenceStore) {
    fun setVersion(version: Int) = store.prefs.edit().putInt("optional_upgrade_prompted_version_code", version).apply()
    fun setTime(time: Long) = store.prefs.edit().putLong("optional_upgrade_prompted_at_ms", time).apply()
    fun setStatus(status: String?) = store.prefs.edit().putString("optional_upgrade_action", status).apply()

    /** Records "later" for [version] now, as the upgrade dialog's later button does. */
    fun later(version: Int) {
        setVersion(version.coerceAtLeast(0))
        setTime(System.currentTimeMillis())
        setStatus("later")
    }

    /** A "later" for the same version holds the prompt back for a day. */
    fun holds(version: Int): Boolean = version == store.prefs.getInt("optional_upgrade_prompted_version_code", 0) &&
        store.optionalUpgradeAction() == "later" &&
        System.currentTimeMillis() - store.prefs.getLong("optional_upgrade_prompted_at_ms", 0L) < 86400000L

    companion object {
        @JvmStatic
        fun of(context: android.content.Context) = OptionalUpgradePrompt(AppContainer.get(context).preferenceStore)
    }
}

/**
 * The upgrade report a screen sends once it has shown an upgrade: kind 0 a forced one, 1 an
 * optional one, any other kind the start of a download.
 */
class UpgradeDelayedAction(private val activity: AppCompatActivity, private val versionCode: Int, @Suppress("UNUSED_PARAMETER") unused: Any?, private val kind: Int) {
    suspend fun run() {
        val (event, mode) = when (kind) {
            0 -> "notified" to "force"
            1 -> "notified" to "optional"
            else -> "download_start" to "optional"
        }
        try {
            AppContainer.get(activity).apiRepository.sendUpgradeReport(event, versionCode, mode)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w("OptionalUpgrade", "report upgrade $event failed", e)
        }
    }
}

/**
 * The optional-upgrade dialog (dialog_optional_upgrade) that MainActivity (kind 0), PlayerActivity
 * (1) and LoginActivity (2) show: [title], [notes], "later" and "update now", whose download runs
 * in the dialog's own progress views. Each screen's handlers are set with the kinds they give it.
 */
fun BaseActivity.showOptionalUpgradeDialog(kind: Int, title: String, notes: String, apkUrl: String, sha256: String, versionCode: Int): AlertDialog {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_optional_upgrade, null, false)
    val titleView = view.findViewById<TextView>(R.id.upgrade_title)
    val progressBar = view.findViewById<ProgressBar>(R.id.upgrade_progress_bar)
    val progressText = view.findViewById<TextView>(R.id.progress_text)
    val laterIndicator = view.findViewById<View>(R.id.later_indicator)
    val updateIndicator = view.findViewById<View>(R.id.update_indicator)
    val laterButton = view.findViewById<TextView>(R.id.later_button)
    val updateButton = view.findViewById<TextView>(R.id.update_button)
    // Touch mode: not a TV and the device has a touchscreen.
    val touchMode = Ref.BooleanRef().apply { element = resources.configuration.uiMode.and(15) != 4 && resources.configuration.touchscreen != 1 }
    titleView.text = title
    view.findViewById<TextView>(R.id.notes_view).text = notes
    progressBar.visibility = View.GONE
    progressText.visibility = View.GONE
    val dialog = AlertDialog.Builder(this, R.style.AppAlertDialogTheme).setView(view).setCancelable(false).create()
    dialog.window?.setBackgroundDrawable(ColorDrawable(0))
    // The handler kinds of each screen: FocusHighlightListener2/TouchHighlightListener, then FocusHighlightTask.
    val highlightKind = intArrayOf(0, 3, 4)[kind]
    val focus = FocusHighlightListener2(touchMode, laterIndicator, updateIndicator, highlightKind)
    laterButton.onFocusChangeListener = focus
    updateButton.onFocusChangeListener = focus
    laterButton.isFocusableInTouchMode = !touchMode.element
    updateButton.isFocusableInTouchMode = !touchMode.element
    view.setOnTouchListener(TouchHighlightListener(touchMode, laterButton, updateButton, laterIndicator, updateIndicator, highlightKind))
    laterButton.setOnClickListener(ClickIndexListener(updateButton, this, versionCode, dialog, kind))
    updateButton.setOnClickListener(ClickUpdateListener(this, apkUrl, sha256, versionCode, titleView, progressBar, progressText, updateButton, laterButton, kind))
    // "Update now" takes the focus once the dialog is laid out; touch mode starts with none.
    val focusTask = FocusHighlightTask(updateButton, updateIndicator, laterButton, intArrayOf(0, 2, 3)[kind])
    dialog.setOnShowListener { if (!touchMode.element) view.post(focusTask) }
    dialog.show()
    return dialog
}

/** "Later" in a screen's optional-upgrade dialog: the version is held back for a day, unless its download is done and waits to install. */
fun AppCompatActivity.laterOptionalUpgrade(updateButton: TextView, versionCode: Int, dialog: AlertDialog) {
    if (updateButton.text?.toString() != getString(R.string.upgrade_install)) OptionalUpgradePrompt.of(this).later(versionCode)
    dialog.dismiss()
}

/** "Update now" in a screen's optional-upgrade dialog: the download runs once, in the dialog's views; [report] tells the backend. */
fun UpgradeDownloader.startOptionalUpgrade(
    apkUrl: String, sha256: String, titleView: TextView, progressBar: ProgressBar, progressText: TextView,
    updateButton: TextView, laterButton: TextView, report: () -> Unit,
) {
    if (isRunning()) return
    OptionalUpgradePrompt.of(activity).setStatus(null)
    report()
    start(apkUrl, sha256, titleView, progressBar, progressText, updateButton, laterButton, false)
}

/** Runs [block] [delayMs] after the call, while [activity] is at least started. */
fun launchWithLifecycle(activity: AppCompatActivity, delayMs: Long, block: UpgradeDelayedAction) {
    activity.lifecycleScope.launch {
        delay(delayMs)
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) block.run()
    }
}

/** The check a screen runs through [UpgradeManager.requestCheck], [delayMs] after it asks. */
fun launchUpgradeCheck(manager: UpgradeManager, delayMs: Long) {
    manager.activity.lifecycleScope.launch {
        delay(delayMs)
        runUpgradeCheck(manager)
    }
}

/**
 * A newer build that the backend forces opens the upgrade blocking screen in place of this
 * screen; an optional one asks in a dialog (install or later). An answer without a valid SHA-256
 * offers nothing.
 */
suspend fun runUpgradeCheck(s: UpgradeManager) {
    val result = try {
        Result.success(UpgradeCheckResult.from((AppContainer.get(s.activity).apiRepository.api as BoxApiClient).checkUpgrade()))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
    if (result.isSuccess) {
        val b = result.getOrThrow()
        val a = s.activity
        // The fetched result is used only while the activity is alive and resumed and
        // no upgrade dialog is up. Otherwise it is dropped without notice.
        if ((!a.isFinishing && !a.isDestroyed) && !s.dialogShown && a.lifecycle.currentState >= Lifecycle.State.RESUMED) {
            val versionCode = b.versionCode
            if (versionCode != null) {
                val apkUrl = b.apkUrl
                if (apkUrl != null) {
                    val hasUrl = !apkUrl.isBlank()
                    val downloadUrl = if (hasUrl) apkUrl else null
                    if (downloadUrl != null) {
                        // With no valid checksum the download is never offered. Only a
                        // warning is logged.
                        val sha256 = AppContainer.normalizeSha256(b.apkSha256)
                        if (sha256 == null) {
                            Log.w("OptionalUpgrade", "upgrade blocked: missing/invalid apkSha256")
                        } else {
                            val optional = b.forceUpgrade
                            val releaseNotes = b.releaseNotes
                            val versionName = b.versionName
                            if (optional) {
                                if (s.optional && versionCode > UpgradeManager.getVersionCode(a)) {
                                    var title = "\u53d1\u73b0\u65b0\u7248\u672c"
                                    if (versionName != null) {
                                        val name = if (!versionName.isBlank()) versionName else null
                                        if (name != null) {
                                            title = "\u53d1\u73b0\u65b0\u7248\u672c $name"
                                        }
                                    }
                                    // Sent outside this screen's scope, which finishing below ends.
                                    @OptIn(DelicateCoroutinesApi::class) GlobalScope.launch { delay(15000L); UpgradeDelayedAction(a, versionCode, null, 0).run() }
                                    BlockingActivity.launch(a, BlockReason.UPGRADE, downloadUrl, sha256, title, releaseNotes?.trim() ?: "")
                                    // Finishing this activity leaves the blocking screen
                                    // as the only way forward. Back cannot return here.
                                    a.finish()
                                }
                            } else if (versionCode > UpgradeManager.getVersionCode(a)) {
                                val store = AppContainer.get(a).preferenceStore
                                // A stored value of 0 means no prompt was recorded.
                                // Example: "later" for version 42 at time T holds
                                // version 42 back until T+24h. Version 43 is shown at
                                // once.
                                val promptedVersion = store.prefs.getInt("optional_upgrade_prompted_version_code", 0)
                                val promptedAt = store.prefs.getLong("optional_upgrade_prompted_at_ms", 0L)
                                val action = store.optionalUpgradeAction()
                                val now = System.currentTimeMillis()
                                // A "later" answer for the same version holds the prompt back for a day.
                                val shouldHoldPrompt = versionCode == promptedVersion && action == "later" && now - promptedAt < 86400000L
                                if (!shouldHoldPrompt) {
                                    // Set before the dialog is built, so a second run
                                    // that reaches the check above cannot show another
                                    // dialog.
                                    s.dialogShown = true
                                    launchWithLifecycle(a, 15000L, UpgradeDelayedAction(a, versionCode, null, 1))
                                    // Any earlier dialog is closed first. s.dialog is
                                    // replaced below, so that one would no longer be
                                    // tracked.
                                    s.dialog?.dismiss()

                                    val view = LayoutInflater.from(a).inflate(2131558474, null, false)
                                    val titleView = view.findViewById<TextView>(2131363043)
                                    val notesView = view.findViewById<TextView>(2131363041)
                                    val progressBar = view.findViewById<ProgressBar>(2131362625)
                                    val progressText = view.findViewById<TextView>(2131363042)
                                    val laterIndicator = view.findViewById<View>(2131363097)
                                    val updateIndicator = view.findViewById<View>(2131363098)
                                    val laterButton = view.findViewById<TextView>(2131361967)
                                    val updateButton = view.findViewById<TextView>(2131361968)
                                    // One shared holder, so every listener that gets
                                    // touchMode reads the same value.
                                    val touchMode = Ref.BooleanRef()
                                    val configuration = a.resources.configuration
                                    // Touch mode: not a TV and the device has a touchscreen.
                                    touchMode.element = configuration.uiMode.and(15) != 4 && configuration.touchscreen != 1
                                    var title = "\u53d1\u73b0\u65b0\u7248\u672c"
                                    if (versionName != null) {
                                        val name = if (!versionName.isBlank()) versionName else null
                                        if (name != null) {
                                            title = "\u53d1\u73b0\u65b0\u7248\u672c $name"
                                        }
                                    }
                                    titleView.text = title
                                    notesView.text = releaseNotes?.trim() ?: ""
                                    // Progress views stay hidden until the update button
                                    // starts the download.
                                    progressBar.setVisibility(8)
                                    progressText.setVisibility(8)
                                    val builder = AlertDialog.Builder(a, 2132017747).setView(view)
                                    // Back cannot close the dialog. Only the later or
                                    // update buttons lead out of it.
                                    builder.setCancelable(false)
                                    val dialog = builder.create()
                                    val window = dialog.window
                                    if (window != null) {
                                        // A transparent window lets the inflated layout's
                                        // own background show without the default dialog
                                        // frame.
                                        window.setBackgroundDrawable(ColorDrawable(0))
                                    }
                                    val focusListener = FocusHighlightListener2(touchMode, laterIndicator, updateIndicator, 2)
                                    laterButton.setOnFocusChangeListener(focusListener)
                                    updateButton.setOnFocusChangeListener(focusListener)
                                    // In touch mode the buttons take no focus on tap, so
                                    // one tap clicks them. On key navigation they stay
                                    // focusable.
                                    laterButton.setFocusableInTouchMode(!touchMode.element)
                                    updateButton.setFocusableInTouchMode(!touchMode.element)
                                    laterButton.setBackgroundResource(2131230928)
                                    updateButton.setBackgroundResource(2131230928)
                                    laterIndicator.setBackgroundResource(android.R.color.transparent)
                                    updateIndicator.setBackgroundResource(android.R.color.transparent)

                                    view.setOnTouchListener(TouchHighlightListener(touchMode, laterButton, updateButton, laterIndicator, updateIndicator, 2))
                                    laterButton.setOnClickListener(UpgradeLaterClickListener(updateButton, s, a, versionCode, dialog))
                                    val installListener = ApkInstallClickListener(s, a, downloadUrl, sha256, versionCode, titleView, progressBar, progressText, updateButton, laterButton)
                                    updateButton.setOnClickListener(installListener)
                                    dialog.setOnDismissListener { UpgradeManager.onOptionalUpgradeDialogDismiss(s) }
                                    s.dialog = dialog
                                    // Set before show() so the listener runs for this
                                    // showing.
                                    dialog.setOnShowListener { if (!touchMode.element) view.post(FocusHighlightTask(updateButton, updateIndicator, laterButton, 1)) }
                                    dialog.show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // A failed check is only logged. The branch still returns Unit, so the caller
    // never sees the error.
    val exceptionOrNull = result.exceptionOrNull()
    if (exceptionOrNull != null) {
        Log.w("OptionalUpgrade", "upgradeCheck failed", exceptionOrNull)
    }
}
