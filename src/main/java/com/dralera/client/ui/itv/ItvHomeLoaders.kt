package com.dralera.client.ui.itv

import app.di.AppContainer
import app.di.accountRepository
import app.di.apiClient
import app.di.contentRepository
import app.di.preferenceStore
import app.model.BundleCategory
import app.model.VodBundle
import java.util.concurrent.CancellationException

// Like runCatching, but rethrows cancellation and only catches Exception.
private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (error: CancellationException) {
    throw error
} catch (error: Exception) {
    Result.failure(error)
}

internal suspend fun refreshAccountSummary(
    activity: ItvHomeActivity,
    displayName: String?,
) {
    // The refresh writes the account into the preference store, which holds its name and expiry.
    runCatchingCancellable { AppContainer.from(activity).accountRepository.fetchProfile() }
        .getOrNull() ?: return
    val store = AppContainer.from(activity).preferenceStore
    val rawName = store.getAccountLabel()?.takeIf { it.isNotBlank() } ?: displayName
    activity.binding.accountSummary.text = activity.formatAccountSummary(
        rawName?.trim()?.takeIf { it.isNotBlank() } ?: "--",
        activity.resolveRemainingDays(store.getExpiry().toString()),
    )
}

internal suspend fun loadFirstBundleRecommend(
    activity: ItvHomeActivity,
    displayedRecommend: HotPosterItem?,
) {
    // No bundle list is cached between starts, so the first render is the fresh one; it uses the
    // advertising item, not displayedRecommend.
    val cachedMenus = VodBundle.listFrom(AppContainer.from(activity).apiClient.fetchCategoryBundles())
    activity.renderFirstBundleRecommend(cachedMenus, activity.resolveAdvertisingItem())
    activity.updateVodCategoryButtons(cachedMenus)
}


/**
 * Fills the hot row with the first category's posters, after the server's ad card when there is
 * one.
 */
internal suspend fun loadHotRecommendations(
    activity: ItvHomeActivity,
    category: BundleCategory,
    ad: HotPosterItem?,
) {
    val items = AppContainer.from(activity).contentRepository.getVodCategory(true, category.id).items
    activity.showHotRecommendationPosters(items, HOT_POSTER_LIMIT)
    if (ad != null) activity.hotAdapter.submitItems(listOf(ad) + activity.hotAdapter.items)
}

private const val HOT_POSTER_LIMIT = 12
