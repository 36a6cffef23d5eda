package com.dralera.client.ui.itv

import android.widget.TextView
import callbacks.ViewRunnable
import com.dralera.client.R
import app.di.AppContainer
import kotlinx.coroutines.CancellationException
import repository.SortKeyComparator

class LoadCategoriesCoroutine(
    private val activity: CorexHomeActivity,
    private val caseIndex: Int
) : suspend () -> Unit {

    override suspend fun invoke() {
        when (caseIndex) {
            0 -> {
                val container = AppContainer.Companion.from(activity)
                val step = container.startupStep
                step.execute()
            }
            1 -> {
                // Show the cached categories first, then refresh them
                val container = AppContainer.Companion.from(activity)
                val repository = container.contentRepository
                val cachedList = repository.loadLatestList()
                // With no cached list, nothing is rendered until the fresh load succeeds.
                if (cachedList != null) {
                    activity.renderCategories(cachedList)
                }
                // CancellationException is rethrown so cancelling the coroutine stops it rather
                // than being recorded as a failure; other exceptions are held in the Result.
                val freshResult = try {
                    val freshContainer = AppContainer.Companion.from(activity)
                    val freshRepository = freshContainer.contentRepository
                    Result.success(freshRepository.loadFreshList(true))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                freshResult.onSuccess { freshList ->
                    activity.renderCategories(freshList)
                }
                // A failed refresh still reaches the caller, after any cached list is already on
                // screen.
                freshResult.getOrThrow()
            }
            else -> {
                val vodResult = try {
                    val container = AppContainer.Companion.from(activity)
                    val vodRepository = container.vodSource
                    Result.success(vodRepository.api.loadList())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
                vodResult.onSuccess { vodList ->
                    // Marquee text made of the non-blank item titles
                    val sorted = vodList.sortedWith(SortKeyComparator(18))
                    val joined = sorted.map {
                        val title = it.title ?: ""
                        title.trim()
                    }.filter {
                        !it.isBlank()
                    }.joinToString(separator = "    ")
                    val view: TextView? = activity.findViewById(R.id.home_vod_marquee)
                    if (view != null) {
                        view.setText(joined)
                        // Empty text hides the marquee instead of leaving a blank strip.
                        val goneVisibility = if (joined.isBlank()) 8 else 0
                        view.setVisibility(goneVisibility)
                        if (joined.isBlank()) {
                            view.setSelected(false)
                        } else {
                            // Selection is cleared in both branches; with text, the runnable is
                            // posted to run on a later turn of the view's UI loop.
                            view.setSelected(false)
                            val runnable = ViewRunnable(view, 10)
                            view.post(runnable as Runnable)
                        }
                    }
                }
                vodResult.getOrThrow()
            }
        }
    }
}
