/*
 * Routes category screen callbacks to VodCategoryPlaylistFragment. The constructor mode picks how
 * the single argument is cast and handled: modes 0 and 1 switch the primary bundle, mode 2 expands
 * or collapses the primary panel by scroll direction, modes 3 and 4 open a poster, and mode 5 and
 * the fallback handle secondary items. The argument must match the type its mode expects, or the
 * cast throws. Most branches return early when the view binding is gone.
 */
package app.vod

import android.content.Intent
import android.view.View
import model.PosterItem
import app.model.VodItem
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity

class CategoryItemHandler(
    private val fragment: VodCategoryPlaylistFragment,
    private val mode: Int
) : Function1<Any, Unit> {
    override fun invoke(item: Any) {
        when (mode) {
            0 -> {
                val item = item as VodNavItem
                if ((fragment as VodCategoryPlaylistFragment).binding == null) return
                val id = fragment.selectedBundleId
                // Reselecting the current bundle is ignored. A new bundle leaves filter page mode,
                // records the id and rebinds the secondary list.
                if (id == null || id != item.id) {
                    (fragment as VodCategoryPlaylistFragment).exitFilterPageMode()
                    (fragment as VodCategoryPlaylistFragment).selectedBundleId = item.id
                    (fragment as VodCategoryPlaylistFragment).bindSecondaryByBundle(null, false)
                }
            }
            1 -> {
                val item = item as VodNavItem
                if ((fragment as VodCategoryPlaylistFragment)._b == null) return
                val id = fragment.selectedBundleId
                // Works the same as mode 0, except that the early return tests _b instead of
                // binding.
                if (id == null || id != item.id) {
                    (fragment as VodCategoryPlaylistFragment).exitFilterPageMode()
                    (fragment as VodCategoryPlaylistFragment).selectedBundleId = item.id
                    (fragment as VodCategoryPlaylistFragment).bindSecondaryByBundle(null, false)
                }
            }
            2 -> {
                val delta = (item as Number).toInt()
                val binding = fragment.binding ?: return
                if (fragment.posterOnlyLayout) return
                // A visible primary panel counts as expanded. A delta of 5 on a collapsed panel
                // expands it, a delta of -5 on an expanded panel collapses it, and 0 changes
                // nothing.
                val expanded = binding.primaryPanel.visibility == View.VISIBLE
                if (delta > 0 && !expanded) {
                    fragment.expandPrimaryPanel()
                }
                if (delta < 0 && expanded) {
                    fragment.collapsePrimaryPanel()
                }
            }
            3 -> (fragment as VodCategoryPlaylistFragment).openPoster(item as VodItem)
            4 -> {
                val intent = Intent(
                    (fragment as VodCategoryPlaylistFragment).requireContext(),
                    VodDetailActivity::class.java
                )
                intent.putExtra("vod_id", (item as PosterItem).id)
                fragment.startActivity(intent)
            }
            5 -> {
                val item = item as VodNavItem
                // handleSecondaryAction runs only when binding exists. A true result means it
                // consumed the item, so no category is selected.
                if ((fragment as VodCategoryPlaylistFragment).binding == null ||
                    fragment.handleSecondaryAction(item)
                ) {
                    return
                }
                fragment.selectSecondaryCategory(item.id)
            }
            else -> {
                val item = item as VodNavItem
                if ((fragment as VodCategoryPlaylistFragment)._b == null) return
                when (item.type) {
                    ItemKind.FILTER, ItemKind.SEARCH -> {
                        // On touch devices only FILTER enters filter page mode, and SEARCH does
                        // nothing. Without touch, the first arrival focuses the selected secondary
                        // entry, and a later arrival, or one while already in filter page mode,
                        // enters filter page mode.
                        if (fragment.isTouchDevice()) {
                            if (item.type == ItemKind.FILTER) {
                                fragment.enterFilterPageMode()
                            }
                        } else if (!fragment.secondaryKeyNavigated && !fragment.isFilterPageMode) {
                            fragment.binding.secondaryList.post {
                                // The posted block runs later, so the view and the filter mode are
                                // checked again before focusing.
                                if (fragment._b != null && !fragment.isFilterPageMode) fragment.focusSelectedSecondary()
                            }
                        } else {
                            fragment.enterFilterPageMode()
                        }
                    }
                    ItemKind.CATEGORY -> {
                        fragment.secondaryKeyNavigated = false
                        fragment.selectSecondaryCategory(item.id)
                    }
                    else -> Unit
                }
            }
        }
    }
}
