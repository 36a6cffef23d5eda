/*
 * Routes a single-argument callback to one of several actions on a VodCategoryPlaylistFragment,
 * chosen by the kind code fixed at construction. Each branch casts the argument to the type it
 * expects (VodNavItem, Number, VodItem or VodSectionItem), so a value of the wrong type throws
 * ClassCastException. Most branches do nothing once the fragment's binding is null. A bundle
 * switch leaves filter page mode before it stores the new id and rebinds the secondary list. Any
 * kind other than 0 through 5 falls into the filter, search and category handling.
 */
package app.vod

import android.content.Intent
import androidx.core.view.isVisible
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import app.model.VodItem
import app.model.VodSectionItem

/**
 * kind selects the branch in invoke. Because the class is a function type, an instance can be
 * passed anywhere a (Any?) -> Unit listener is accepted.
 */
class VodFragmentAction(
    val fragment: VodCategoryPlaylistFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (this.kind) {
            0 -> {
                val item = value as VodNavItem
                // Selecting the bundle already stored is ignored, so the rebind runs only when the
                // id changes or none was set. For example, with selectedBundleId 7, item 7 does
                // nothing and item 8 rebinds.
                if (fragment.binding != null && (fragment.selectedBundleId == null || fragment.selectedBundleId != item.itemId)) {
                    fragment.exitFilterPageMode()
                    fragment.selectedBundleId = item.itemId
                    fragment.bindSecondaryByBundle(null, false)
                }
            }
            // Handles the item exactly as kind 0 does.
            1 -> {
                val item = value as VodNavItem
                if (fragment.binding != null && (fragment.selectedBundleId == null || fragment.selectedBundleId != item.itemId)) {
                    fragment.exitFilterPageMode()
                    fragment.selectedBundleId = item.itemId
                    fragment.bindSecondaryByBundle(null, false)
                }
            }
            2 -> {
                // Only the sign matters. A positive value expands the primary panel only if it is
                // hidden, and a negative value collapses it only if it is shown. Zero does
                // nothing, and a poster-only layout skips both.
                val direction = (value as Number).toInt()
                val binding = fragment.binding
                if (binding != null && !fragment.posterOnlyLayout) {
                    val panelVisible = binding.primaryPanel.isVisible
                    if (direction > 0 && !panelVisible) {
                        fragment.expandPrimaryPanel()
                    }
                    if (direction < 0 && panelVisible) {
                        fragment.collapsePrimaryPanel()
                    }
                }
            }
            3 -> {
                fragment.openPoster(value as VodItem)
            }
            // Opens the detail screen with the item's id under the vod_id extra. requireContext
            // throws if the fragment is not attached.
            4 -> {
                val item = value as VodSectionItem
                val intent = Intent(
                    fragment.requireContext(),
                    VodDetailActivity::class.java
                )
                intent.putExtra("vod_id", item.id)
                fragment.startActivity(intent)
            }
            5 -> {
                val item = value as VodNavItem
                // handleSecondaryAction gets the first chance, and the item is selected as a
                // secondary category only when it returns false.
                if (fragment.binding != null && !fragment.handleSecondaryAction(item)) {
                    fragment.selectSecondaryCategory(item.itemId)
                }
            }
            else -> {
                val item = value as VodNavItem
                val binding = fragment.binding
                // On touch devices only FILTER enters filter page mode, and SEARCH does nothing
                // here. On other devices both enter it once the secondary list was key-navigated
                // or filter mode is already on; otherwise a ChannelEpgAdapter runnable is posted
                // to the secondary list.
                if (binding != null && (item.type == NavItemType.FILTER || item.type == NavItemType.SEARCH)) {
                    if (fragment.isTouchDevice()) {
                        if (item.type == NavItemType.FILTER) {
                            fragment.enterFilterPageMode()
                        }
                    } else if (fragment.secondaryKeyNavigated || fragment.isFilterPageMode) {
                        fragment.enterFilterPageMode()
                    } else {
                        binding.secondaryList.post(ChannelEpgAdapter(fragment, 12))
                    }
                } else if (binding != null && item.type == NavItemType.CATEGORY) {
                    // Because the flag is cleared here, a later FILTER or SEARCH on a non-touch
                    // device posts to the list instead of entering filter mode, unless filter mode
                    // is already on.
                    this.fragment.secondaryKeyNavigated = false
                    fragment.selectSecondaryCategory(item.itemId)
                }
            }
        }
    }
}
