/*
 * Fetches the VOD snapshot from the repository and passes the categories to
 * applyBundleCategoriesSnapshot with the caller's load token. On failure it stops both refresh
 * spinners and reports the error.
 */
package app.vod

import android.os.SystemClock
import android.view.View
import app.di.AppContainer
import com.dralera.client.ui.vod.VodFragment
import java.util.concurrent.CancellationException

internal suspend fun VodFragment.applyCategoryBundlesTask(
        forceRefresh: Boolean,
        loadToken: Long
    ) {
        val start = SystemClock.elapsedRealtime()
        // Cancellation is passed on; any other failure is handled below
        val result = try {
            Result.success(AppContainer.get(requireContext()).vodRepository.getVodSnapshot(forceRefresh))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        result.onSuccess { categories ->
            if (!isAdded || _b == null) return@onSuccess
            val elapsed = SystemClock.elapsedRealtime() - start
            applyBundleCategoriesSnapshot(loadToken, categories)
        }
        result.onFailure { error ->
            val b = _b ?: return@onFailure
            b.swipeRefresh.isRefreshing = false
            b.gridSwipeRefresh.isRefreshing = false
            // The full error text is used only when no content is shown yet; otherwise the current
            // content stays and a refresh failure is shown.
            if (all.isEmpty() && latestApiSections.isEmpty() && homeRecommendDisplaySections.isEmpty()) {
                b.errorText.text = "拉取失败: ${error.message ?: "加载失败"}"
                b.errorText.visibility = View.VISIBLE
            } else {
                showRefreshFailure()
            }
        }
        // Rethrows the failure after the UI has handled it, so the caller still sees it.
        result.getOrThrow()
    }
