/*
 * Runs one of several suspendable background jobs chosen by an integer id, casting the single
 * receiver to the type that id expects and calling into it. Each id must be paired with a matching
 * receiver, or the cast throws ClassCastException. Some branches return a fetched value and the
 * rest return Unit. The lineup and VOD filter branches write failures into view-model or fragment
 * state, then rethrow so the caller still sees the error.
 */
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

class BackgroundTask(
    private val taskId: Int,
    private val receiver: Any,
) {
    /**
     * Ids outside 0 to 8 fall to the last branch, which treats the receiver as an AuthContext.
     */
    suspend fun run(): Any? {
        return when (taskId) {
            0 -> {
                ((receiver as ApiRepository).api as BoxApiClient).fetchGeoCountry()
            }
            1 -> {
                runUpgradeCheck(receiver as UpgradeManager)
            }
            2 -> {
                (receiver as DeferredAction).action()
                // The action's result is discarded, so this id yields Unit.
                Unit
            }
            3 -> {
                val s = receiver as LineupViewModel
                val list = s.content.latestVod()
                // The cached list is shown at once unless a successful list is already displayed,
                // so the refresh below only replaces it.
                if (list != null && s.lineupState.value !is SuccessResult) {
                    s.lineupState.value = SuccessResult(list)
                }
                // Cancellation is rethrown so it ends the coroutine rather than becoming an error
                // state. Other exceptions become a failed Result.
                val result = try {
                    Result.success(s.content.refreshVodList())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                if (result.isSuccess) {
                    val list2 = result.getOrThrow()
                    s.lineupState.value = SuccessResult(list2)
                    s.selection.value = null
                }
                val exceptionOrNull = result.exceptionOrNull()
                if (exceptionOrNull != null) {
                    // An error state is set only when no list is displayed. For example, with a
                    // cached list shown above, a failed refresh keeps that list and only clears
                    // the selection.
                    if (s.lineupState.value !is SuccessResult) {
                        val exception = (exceptionOrNull as? ApiException)
                        // The error code is null unless the failure is an ApiException.
                        s.lineupState.value = ErrorResult(exception?.errorCode, exceptionOrNull.message ?: "拉取失败")
                    }
                    s.selection.value = null
                }
                // On failure this rethrows the stored exception to the caller. On success it only
                // reads the value.
                result.getOrThrow()
                Unit
            }
            4 -> {
                val s = receiver as VodCategoryPlaylistFragment
                try {
                    val vodInfo = AppContainer.get(s.requireContext()).contentRepository.getVodInfo(false, null)

                    // Regions are trimmed, blanks are dropped and duplicates removed. For example,
                    // [" A", "A", " "] becomes ["A"].
                    val regions = vodInfo.regions.map { it.trim() }.filter { it.length > 0 }
                    s.regionCountries = regions.distinct()
                    s.filterGenres = VodHelper.normalizeFilterValues(vodInfo.genres)
                    s.filterOptionsLoaded = true
                    // Chips and filters are rebuilt only while _b is non-null and the fragment is
                    // not in home-recommend mode. The options are stored either way.
                    if (s._b != null && !s.isHomeRecommendMode) {
                        s.rebuildRegionChips()
                        s.rebuildTypeChips()
                        s.applyHeaderModeVisibility()
                        s.applyFilters(false)
                    }
                } catch (e: Exception) {
                    // Cancellation skips the log and toast so it is not reported as a load
                    // failure.
                    if (e is CancellationException) {
                        throw e
                    }
                    Log.w("VodCategoryPlaylist", "Failed to load VOD filter options", e)
                    // The toast is shown only while _b is non-null. The exception is rethrown in
                    // either case.
                    if (s._b != null) {
                        Toast.makeText(s.requireContext(), s.getString(2131952580), 1).show()
                    }
                    throw e
                }

                Unit
            }
            5 -> {
                val s = receiver as CorexAfterSalesActivity
                // If ensureReady throws, renderConfig is skipped and the exception propagates.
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
