/*
 * Configures this variant of the Corex home with its own layout and button resources and builds
 * its category grid from fixed bundle positions. renderCategories first lets the base class draw.
 * It then keeps bundles that have categories and a non-blank name, sorts them by sortOrder, caps
 * them at categorySourceItemCount and hands them to renderTopActions. That builds the top row from
 * the live action and the first two bundles. A saved signature lets it skip rebuilding when
 * nothing shown has changed.
 */
package com.dralera.client.ui.itv

import app.model.VodBundle as BundleCategoryGroup
import com.dralera.client.ui.itv.ItvSection as CategoryKind

class HtmaxHomeActivity : CorexHomeActivity() {
    override val homeLayoutResId: Int
        get() = 2131558438

    override val glassButtonRes: Int
        get() = 2131231076

    override val uniformIcons: Boolean
        get() = true

    /**
     * Holds the text and icons last shown on the top row. It stays null until the first render, so
     * the first call always builds the row.
     */
    private var topActionsSignature: List<String?>? = null

    private fun vodFallbackTitle(sourceLabel: Int): String {
        val brandLabel = getString(2131951691)
        // For example, slot 3 with no bundle yields the brand label, a space, then "3".
        return brandLabel + " " + sourceLabel
    }

    /**
     * sourceLabel is 1-based, so slot 1 reads index 0. A slot past the end of the list gets a
     * fallback card with no bundle and no icon.
     */
    private fun vodAt(bundles: List<BundleCategoryGroup>, sourceLabel: Int): CategoryItem {
        val index = sourceLabel - 1
        val bundle = bundles.getOrNull(index)
        if (bundle != null) {
            val iconUrl = bundleIconUrl(bundle)
            val title = bundle.title
            return CategoryItem(title, bundle, iconUrl)
        }
        val fallback = vodFallbackTitle(sourceLabel)
        return CategoryItem(fallback, null, null)
    }

    /**
     * The grid always has ten cards in a fixed order: catchup, then bundle slots 3, 4, 5, 9, 6, 7
     * and 8, then settings and share. Slots 1 and 2 appear only in the top row, and slot 9 is
     * placed before slot 6.
     */
    override fun buildCategoryItems(sorted: List<BundleCategoryGroup>): List<CategoryItem> {
        val catchupLabel = getString(2131951687)
        val catchupIcon = channelDrawableRes("corex_home_catchup")
        val catchup = CategoryItem(catchupLabel, null, null, catchupIcon, CategoryKind.CATCHUP)

        val sport = vodAt(sorted, 3)
        val animation = vodAt(sorted, 4)
        val kids = vodAt(sorted, 5)
        val documentary = vodAt(sorted, 9)
        val movie = vodAt(sorted, 6)
        val drama = vodAt(sorted, 7)
        val shortVideo = vodAt(sorted, 8)

        val settingsLabel = getString(2131951918)
        val settingsIcon = 2131231077
        val settings = CategoryItem(settingsLabel, null, null, settingsIcon, CategoryKind.SETTINGS)

        val shareLabel = getString(2131951699)
        val shareIcon = 2131231078
        val share = CategoryItem(shareLabel, null, null, shareIcon, CategoryKind.SHARE_DEVICE)

        return listOf(
            catchup,
            sport,
            animation,
            kids,
            documentary,
            movie,
            drama,
            shortVideo,
            settings,
        ) + listOf(share)
    }

    /**
     * The bundle's own icon is used first. Otherwise the first subcategory's icon is used, or null
     * when there are no subcategories.
     */
    private fun bundleIconUrl(bundle: BundleCategoryGroup): String? {
        val iconUrl = bundle.iconUrl
        if (iconUrl != null) {
            return iconUrl
        }
        val subCategories = bundle.categories
        // The server lists the subcategories in their order.
        val sorted = subCategories
        val first = sorted.firstOrNull()
        return first?.iconUrl
    }

    private fun renderTopActions(bundles: List<BundleCategoryGroup>): Unit {
        val first = vodAt(bundles, 1)
        val second = vodAt(bundles, 2)

        // Skip rebuilding the top actions when nothing shown on them changed
        val newSignature = listOf(
            first.title,
            first.iconUrl,
            second.title,
            second.iconUrl,
            getString(2131951689),
        )
        if (newSignature == topActionsSignature) {
            return
        }
        topActionsSignature = newSignature

        // Focus is read before removeAllViews clears the children. If the row had focus, it is
        // handed back afterwards to the first child, which is the live action.
        val hadFocus = topActions.hasFocus()
        topActions.removeAllViews()
        val vodBackground = channelDrawableRes("corex_home_vod_bg")
        val vodIcon = channelDrawableRes("corex_home_vod")
        // The live action is added first, then the two VOD cards, then the split action. This is
        // why child 0 is the live action.
        addImageAction(getString(2131951689), channelDrawableRes("corex_home_live_bg"), channelDrawableRes("corex_home_live"), null) { openLive() }
        for (item in listOf(first, second)) {
            addImageAction(item.title, vodBackground, vodIcon, item.iconUrl) {
                // A card without a bundle opens the VOD home instead.
                val bundle = item.bundle
                if (bundle != null) openVodBundle(bundle) else openVodHome()
            }
        }
        addSplitImageAction(true)

        if (hadFocus) {
            val child = topActions.getChildAt(0)
            child?.requestFocus()
        }
    }

    override fun renderCategories(bundles: List<BundleCategoryGroup>): Unit {
        super.renderCategories(bundles)
        // A bundle with no categories counts as 0 and is dropped, as is one whose name is blank.
        val bundlesWithCount = bundles.filter { bundle ->
            bundle.count > 0L && !bundle.title.isBlank()
        }
        // If fewer than two bundles survive the filter, vodAt returns fallback cards for slots 1
        // and 2.
        renderTopActions(bundlesWithCount.sortedBy { it.sortOrder }.take(categorySourceItemCount))
    }
}

/** A bundle's title on the Htmax cards. */
private val BundleCategoryGroup.title: String get() = name

/** How many categories the bundle holds; an empty bundle gets no top action. */
private val BundleCategoryGroup.count: Long get() = categories.size.toLong()
