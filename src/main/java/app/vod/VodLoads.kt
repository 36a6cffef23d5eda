@file:JvmName("VodLoads")

package app.vod

import app.box.api.ApiException
import app.model.BundleCategory
import app.model.VodBundle
import app.model.VodItem
import app.model.VodSection
import app.model.VodSectionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * What the VOD page shows: the catalogue's items (a card is opened by its id among them) and the
 * sections (rows of cards); [loading] holds while a load runs, so the page keeps its refresh
 * spinner until then.
 */
data class VodPageState(
    val items: List<VodItem> = emptyList(),
    val sections: List<VodSection> = emptyList(),
    val loading: Boolean = true,
)

/** A catalogue item as a section card (the same fields, less the match source). */
fun VodItem.asSectionItem(): VodSectionItem = VodSectionItem(
    id, title, contentType, hasPlayUrl, playUrl, posterUrl, posterLandscapeUrl, releaseYear, ratingImdb,
    seriesStatus, totalEpisodesExpected, isUpdating, episodeCount,
)

/**
 * Sections block of VodViewModel.loadContent: the server's sections, each card looked up in the
 * catalogue snapshot (a section names its items; one the snapshot lacks is left out). A section id
 * that is not a number takes minus its 1-based position, which no category's id is. Results of a superseded request
 * (an older [requestId]) are dropped.
 */
fun sectionsBlock(vm: VodViewModel, forceRefresh: Boolean, requestId: Long): suspend CoroutineScope.() -> Unit = {
    try {
        val snapshot = vm.content.getVodSnapshot(forceRefresh)
        val byId = snapshot.associateBy { it.id }
        val array = vm.content.api.fetchCategorySections()
        val sections = (0 until array.length()).mapNotNull { index ->
            val json = array.optJSONObject(index) ?: return@mapNotNull null
            val id = json.optString("section_id").toLongOrNull() ?: -(index + 1L)
            val list = json.optJSONArray("items")
            val items = (0 until (list?.length() ?: 0)).mapNotNull { i -> byId[list!!.optJSONObject(i)?.optLong("id")]?.asSectionItem() }
            VodSection(id, json.optString("title"), items)
        }
        if (requestId == vm.requestId) {
            vm.sectionsFlow.value = sections
            VodViewModel.onSectionsLoaded(vm, snapshot, sections)
        }
    } catch (error: ApiException) {
        if (requestId == vm.requestId) VodViewModel.onLoadError(vm, error)
    } catch (error: java.io.IOException) {
        if (requestId == vm.requestId) VodViewModel.onLoadError(vm, error)
    }
}

/** Content block of VodViewModel.loadContent for one category: its items become the content. */
fun bundleContentBlock(vm: VodViewModel, categoryId: Long, forceRefresh: Boolean): suspend CoroutineScope.() -> Unit = {
    runCatching { vm.content.getVodCategory(forceRefresh, categoryId) }
        .onSuccess { vm.contentFlow.value = it.items; VodViewModel.onContentLoaded(vm, it.items) }
        .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it else VodViewModel.onLoadError(vm, it) }
}

/** Content block of VodViewModel.loadContent for a filter text: the search's hits are the content. */
fun contentSearchBlock(vm: VodViewModel, filterText: String?): suspend CoroutineScope.() -> Unit = {
    runCatching { vm.content.searchVod(filterText.orEmpty()) }
        .onSuccess { vm.contentFlow.value = it; VodViewModel.onContentLoaded(vm, it) }
        .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it else VodViewModel.onLoadError(vm, it) }
}

/** The server's bundles with their categories; the page picks its own bundle from them. */
suspend fun VodViewModel.loadBundleCategories(bundleId: Long, forceRefresh: Boolean) {
    try {
        (bundles as MutableStateFlow<List<VodBundle>>).value = VodBundle.listFrom(content.api.fetchCategoryBundles())
    } catch (error: ApiException) {
        VodViewModel.onLoadError(this, error)
    } catch (error: java.io.IOException) {
        VodViewModel.onLoadError(this, error)
    }
}

/** One recommend row: a bundle category's items as a section, or null when it cannot be loaded. */
suspend fun VodViewModel.loadRecommendSection(category: BundleCategory, forceRefresh: Boolean): VodSection? =
    runCatching { content.getVodCategory(forceRefresh, category.id) }
        .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it }
        .getOrNull()
        ?.let { VodSection(category.id, category.name, it.items.map { item -> item.asSectionItem() }) }
