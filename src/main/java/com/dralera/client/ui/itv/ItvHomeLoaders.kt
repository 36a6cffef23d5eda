package com.dralera.client.ui.itv

import app.di.AppContainer
import app.model.BundleCategory
import app.model.VodGroupedSection
import app.model.VodItem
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
    val info = runCatchingCancellable { AppContainer.from(activity).accountRepository.loadAccountInfo() }
        .getOrNull() ?: return
    val rawName = info.name.takeIf { it.isNotBlank() } ?: displayName
    activity.binding.accountSummary.text = activity.formatAccountSummary(
        rawName?.trim()?.takeIf { it.isNotBlank() } ?: "--",
        activity.resolveRemainingDays(info.expiresAt),
    )
}

internal suspend fun loadFirstBundleRecommend(
    activity: ItvHomeActivity,
    displayedRecommend: HotPosterItem?,
) {
    var cachedMenus = AppContainer.from(activity).vodRepository.getVodListForScope()
    if (cachedMenus != null) {
        activity.renderFirstBundleRecommend(cachedMenus, displayedRecommend)
        activity.updateVodCategoryButtons(cachedMenus)
    }
    // The fresh render uses the advertising item, not displayedRecommend.
    cachedMenus = AppContainer.from(activity).vodRepository.getVodSnapshot(forceRefresh = true)
    activity.renderFirstBundleRecommend(cachedMenus, activity.resolveAdvertisingItem())
    activity.updateVodCategoryButtons(cachedMenus)
}


/**
 * Fills the hot row with the first category's posters (the aggregate section, else the first
 * one), after the server's ad card when there is one.
 */
internal suspend fun loadHotRecommendations(
    activity: ItvHomeActivity,
    category: BundleCategory,
    ad: HotPosterItem?,
) {
    val grouped = AppContainer.from(activity).contentRepository.getGroupedVod(category.id, true, true)
    val sections = grouped.sections.filterIsInstance<VodGroupedSection>()
    val section = sections.firstOrNull { it.key == "__all__" } ?: sections.firstOrNull()
    activity.showHotRecommendationPosters(section?.items.orEmpty().filterIsInstance<VodItem>(), HOT_POSTER_LIMIT)
    if (ad != null) activity.hotAdapter.submitItems(listOf(ad) + activity.hotAdapter.items)
}

private const val HOT_POSTER_LIMIT = 12
