package app.ui

import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.auth.AuthContext
import app.box.api.ApiException
import app.box.api.BoxApiClient
import app.di.AppContainer
import app.nav.FocusHighlightListener2
import app.nav.ShowDialogListener
import app.nav.TouchHighlightListener
import app.player.LineupViewModel
import app.repo.ApiRepository
import app.ui.block.BlockReason
import app.ui2.AppUtils
import app.vod.VodHelper
import com.dralera.client.ui.block.BlockingActivity
import com.dralera.client.ui.itv.CorexAfterSalesActivity
import com.dralera.client.ui.itv.CorexShareDeviceActivity
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.ktv.KtvHomeSongList
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/**
 * Runs one suspend job picked by taskId against receiver. Receiver must be the type that branch
 * casts to, or run throws ClassCastException. Any id not listed falls to the last branch, which
 * expects an AuthContext.
 */
class BackgroundTask(
    private val taskId: Int,
    private val receiver: Any,
) {
    suspend fun run(): Any? {
        return when (taskId) {
            0 -> {
                ((receiver as ApiRepository).api as BoxApiClient).fetchGeoCountry()
            }
            1 -> {
                val s = receiver as UpgradeManager
                val result = try {
                    Result.success((AppContainer.get(s.activity).apiRepository.api as BoxApiClient).checkUpgrade())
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
                                    val sha256 = AppContainer.validateSha256(b.apkSha256)
                                    if (sha256 == null) {
                                        Log.w("OptionalUpgrade", "upgrade blocked: missing/invalid apkSha256")
                                    } else {
                                        val optional = b.optional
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
                                                AppUtils.launchWithLifecycle(a, 15000L, UpgradeDelayedAction(a, versionCode, null, 0))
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
                                                AppUtils.launchWithLifecycle(a, 15000L, UpgradeDelayedAction(a, versionCode, null, 1))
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
                                                dialog.setOnDismissListener(DismissListener(s, 0, a))
                                                s.dialog = dialog
                                                // Set before show() so the listener runs for this
                                                // showing.
                                                dialog.setOnShowListener(ShowDialogListener(a, updateButton, laterButton, touchMode, dialog, updateIndicator, laterIndicator, 1))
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
                Unit
            }
            2 -> {
                (receiver as DeferredAction).action()
                Unit
            }
            3 -> {
                val s = receiver as LineupViewModel
                // Cached data is shown first so the screen is not empty while the refresh runs. It
                // never replaces a state that is already a success.
                val list = s.content.latestVod()
                if (list != null && s.lineupState.value !is SuccessResult) {
                    s.lineupState.value = SuccessResult(list)
                }
                val result = try {
                    Result.success(s.content.refreshVodList())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                if (result.isSuccess) {
                    val list2 = result.getOrThrow()
                    // A successful refresh always replaces the state and clears the selection.
                    s.lineupState.value = SuccessResult(list2)
                    s.selection.value = null
                }
                val exceptionOrNull = result.exceptionOrNull()
                if (exceptionOrNull != null) {
                    // An existing success, cached or earlier, is kept over an error. The error
                    // text falls back to a fixed message when the exception has none.
                    if (s.lineupState.value !is SuccessResult) {
                        val exception = (exceptionOrNull as? ApiException)
                        s.lineupState.value = ErrorResult(exception?.errorCode, exceptionOrNull.message ?: "拉取失败")
                    }
                    s.selection.value = null
                }
                // Throws the stored failure after the state is updated, so the caller still sees
                // it.
                result.getOrThrow()
                Unit
            }
            4 -> {
                val s = receiver as VodCategoryPlaylistFragment
                try {
                    val vodInfo = AppContainer.get(s.requireContext()).contentRepository.getVodInfo(false, null)

                    // Region names are trimmed, and blank ones are dropped before they reach the
                    // chips.
                    val regions = vodInfo.regions.map { it.trim() }.filter { it.length > 0 }
                    s.regionCountries = regions.distinct()
                    s.filterGenres = VodHelper.normalizeFilterValues(vodInfo.genres)
                    s.filterOptionsLoaded = true
                    // Filter data is stored either way. The chips and filters are rebuilt only
                    // when _b is non-null and not in home recommend mode.
                    if (s._b != null && !s.isHomeRecommendMode) {
                        s.rebuildRegionChips()
                        s.rebuildTypeChips()
                        s.applyHeaderModeVisibility()
                        s.applyFilters(false)
                    }
                } catch (e: Exception) {
                    // Cancellation skips the log and toast.
                    if (e is CancellationException) {
                        throw e
                    }
                    Log.w("VodCategoryPlaylist", "Failed to load VOD filter options", e)
                    if (s._b != null) {
                        Toast.makeText(s.requireContext(), s.getString(2131952580), 1).show()
                    }
                    // Rethrown after the toast so the caller also sees the failure.
                    throw e
                }

                Unit
            }
            5 -> {
                val s = receiver as CorexAfterSalesActivity
                // Auth must be ready before renderConfig runs.
                AppContainer.get(s).authContext.ensureReady()
                s.renderConfig()
                Unit
            }
            6 -> {
                (receiver as CorexShareDeviceActivity).loadSnapshot()
            }
            7 -> {
                AppContainer.get(receiver as KtvActivity).apiService.fetchKtvMeta()
            }
            8 -> {
                ((receiver as KtvHomeSongList).api as BoxApiClient).fetchKtvMeta()
            }
            else -> {
                (receiver as AuthContext).ensureReady()
                Unit
            }
        }
    }
}
