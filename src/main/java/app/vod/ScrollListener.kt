/*
 * Shares one scroll callback among several hosts, with the mode choosing the host type and the
 * reaction: paging in the category grid, revealing home recommend rows, load-more for KTV lists
 * and selection tracking, and scrollbar geometry for the fallback host. The mode and host given to
 * the constructor must agree, or the cast throws.
 */
package app.vod

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.ktv.KtvPagedListController
import com.dralera.client.ui.ktv.KtvSelectableListController
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodFragment

class ScrollListener(
    private val mode: Int,
    private val host: Any
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        when (mode) {
            0 -> {
                val fragment = host as VodCategoryPlaylistFragment
                fragment.updateCategoryStats()
                // Prefetch runs on any scroll that is not upward, including dy 0.
                if (dy >= 0) {
                    fragment.prefetchCategoryPage()
                }
                val manager = view.layoutManager as? GridLayoutManager
                // Scrolling up near the top: load the previous page.
                if (dy < 0 && !fragment.previousCategoryPageFailed) {
                    manager?.let {
                        val pager = fragment.categoryPager
                        val firstVisible = it.Z0()
                        val spanCount = it.S
                        // The previous page loads only when a previous key exists and firstVisible
                        // falls within the first three rows. A spanCount of 4 allows index 12, and
                        // a span below 1 counts as 1, which allows index 3.
                        if (pager.previousPageKey() != null && firstVisible >= 0 &&
                            firstVisible <= (if (spanCount < 1) 1 else spanCount) * 3
                        ) {
                            fragment.loadPreviousCategoryPage()
                        }
                    }
                }
            }
            1 -> {
                val fragment = host as VodFragment
                if (dy != 0) {
                    (fragment.activity as? HomeRecommendScrollListener)?.onHomeRecommendScroll(dy)
                }
                // The first downward scroll starts the lower rows reveal. After that, more rows
                // are revealed when lastVisible comes within two of adapter.a(), for example 8
                // when that value is 10, unless all rows already show.
                if (dy > 0 && !fragment.lowerRowsRevealStarted) {
                    fragment.triggerLowerRowsReveal("scroll")
                }
                if (dy <= 0 || !fragment.lowerRowsRevealStarted || fragment.showAllRecommendRows) return
                val manager = view.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = manager.a1()
                val adapter = view.adapter
                if (adapter != null && lastVisible >= adapter.a() - 2) {
                    fragment.revealMoreLowerRows()
                }
            }
            2 -> {
                val layoutManager = view.layoutManager
                val manager = layoutManager as androidx.recyclerview.widget.LinearLayoutManager
                val lastVisible = manager.a1()
                val count = manager.Q()
                // Loads more once lastVisible is within five of count, for example at 15 or later
                // when count is 20.
                if (lastVisible >= count - 5) {
                    (host as KtvActivity).loadMore()
                }
            }
            3 -> {
                val controller = host as KtvPagedListController
                // With no items lastIndex is -1, which would make the threshold -6. The emptiness
                // check keeps onLoadMore from running in that case.
                if (controller.items.isNotEmpty() && controller.layoutManager.a1() >= controller.items.lastIndex - 5) {
                    controller.onLoadMore()
                }
            }
            4 -> {
                val controller = host as KtvSelectableListController
                val manager = controller.layoutManager
                // In touch mode the first visible item follows the scroll.
                if (!controller.selectionLocked && view.isInTouchMode) {
                    // getOrNull yields null for an index outside items, such as -1, so nothing is
                    // selected instead of throwing.
                    val first = controller.items.getOrNull(manager.Z0())
                    if (first != null) {
                        controller.select(first.id)
                    }
                }
                // Follows the same load-more rule as mode 3, but with a margin of two.
                if (controller.items.isNotEmpty() && manager.a1() >= controller.items.lastIndex - 2) {
                    controller.onLoadMore()
                }
            }
            else -> {
                val hOffset = view.computeHorizontalScrollOffset()
                val vOffset = view.computeVerticalScrollOffset()
                val scroller = host as z1.s_2
                val vRange = scroller.s.computeVerticalScrollRange()
                val height = scroller.r
                val minRange = scroller.a
                // The vertical flag is set only when the content range exceeds height and height
                // is at least minRange. The horizontal flag follows the same rule with width.
                scroller.t = vRange - height > 0 && height >= minRange
                val hRange = scroller.s.computeHorizontalScrollRange()
                val width = scroller.q
                val needHorizontal = hRange - width > 0 && width >= minRange
                scroller.u = needHorizontal
                if (!scroller.t && !needHorizontal) {
                    // When neither direction is needed, g(0) is called unless v is already 0.
                    if (scroller.v != 0) {
                        scroller.g(0)
                    }
                } else {
                    // Scrollbar thumb position and size.
                    if (scroller.t) {
                        val size = height.toFloat()
                        // These values use integer-truncated math. Height 400, vRange 1600 and
                        // vOffset 200 give l = (200 + 200) * 400 / 1600 = 100 and k = min(400,
                        // 160000 / 1600) = 100.
                        scroller.l = ((size / 2.0f + vOffset) * size / vRange).toInt()
                        scroller.k = minOf(height, height * height / vRange)
                    }
                    if (scroller.u) {
                        val size = width.toFloat()
                        scroller.o = ((size / 2.0f + hOffset) * size / hRange).toInt()
                        scroller.n = minOf(width, width * width / hRange)
                    }
                    val state = scroller.v
                    // g(1) is called only when v is 0 or 1.
                    if (state == 0 || state == 1) {
                        scroller.g(1)
                    }
                }
            }
        }
    }
}
