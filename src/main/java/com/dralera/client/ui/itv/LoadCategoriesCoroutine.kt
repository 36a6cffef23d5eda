/*
 * Each instance runs the single load chosen by caseIndex, taking its services from the
 * AppContainer for the activity. The category and marquee loads wrap their fetch in a Result.
 * CancellationException is rethrown at once so coroutine cancellation propagates. Any other
 * failure skips rendering and is rethrown afterwards by getOrThrow, so the caller still sees the
 * error.
 */
package com.dralera.client.ui.itv

import android.widget.TextView
import com.dralera.client.R
import app.di.AppContainer
import app.di.accountRepository
import app.di.apiClient
import app.di.contentRepository
import app.model.VodBundle
import kotlinx.coroutines.CancellationException

/**
 * The Corex home's loads: 0 refreshes the account, 1 renders the VOD bundles as the category
 * grid, 2 fills the VOD marquee with the latest titles.
 */
class LoadCategoriesCoroutine(
    private val activity: CorexHomeActivity,
    private val caseIndex: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (caseIndex) {
            0 -> {
                val container = AppContainer.from(activity)
                // Refreshes the account that the exit dialog describes.
                container.accountRepository.fetchProfile()
            }
            1 -> {
                // Show the cached categories first, then refresh them
                val container = AppContainer.from(activity)
                // No bundle list is cached between starts.
                val cachedList: List<VodBundle>? = null
                if (cachedList != null) {
                    activity.renderCategories(cachedList)
                }
                // A failed fetch leaves whatever the grid already shows on screen.
                val freshResult = try {
                    val freshContainer = AppContainer.from(activity)
                    Result.success(VodBundle.listFrom(freshContainer.apiClient.fetchCategoryBundles()))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                freshResult.onSuccess { freshList ->
                    activity.renderCategories(freshList)
                }
                // On failure the stored exception is thrown here. On success the returned list is
                // discarded.
                freshResult.getOrThrow()
            }
            else -> {
                val vodResult = try {
                    val container = AppContainer.from(activity)
                    val vodRepository = container.contentRepository
                    Result.success(vodRepository.getTopVodList())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                vodResult.onSuccess { vodList ->
                    // Marquee text made of the non-blank item titles
                    // The server lists the latest titles first.
                    val sorted = vodList
                    // Null titles become empty, titles are trimmed, and blank ones are dropped.
                    // For example, " A ", null and "B" give "A    B", joined by four spaces.
                    val joined = sorted.map {
                        val title = it.title ?: ""
                        title.trim()
                    }.filter {
                        !it.isBlank()
                    }.joinToString(separator = "    ")
                    val view: TextView? = activity.findViewById(R.id.home_vod_marquee)
                    if (view != null) {
                        view.setText(joined)
                        // 8 is View.GONE and 0 is View.VISIBLE, so a marquee with no titles is
                        // hidden.
                        val goneVisibility = if (joined.isBlank()) 8 else 0
                        view.setVisibility(goneVisibility)
                        if (joined.isBlank()) {
                            view.setSelected(false)
                        } else {
                            // Selection is cleared first and set again in a posted runnable. This
                            // way selection is restored only after the new text is applied, which
                            // lets a marquee-ellipsized TextView scroll.
                            view.setSelected(false)
                            view.post { view.isSelected = true }
                        }
                    }
                }
                // As in the category load, a failed fetch is rethrown here after nothing has been
                // rendered.
                vodResult.getOrThrow()
            }
        }
    }
}
