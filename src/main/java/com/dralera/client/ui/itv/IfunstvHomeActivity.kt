package com.dralera.client.ui.itv

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.playback.RecyclerFocusTask
import com.dralera.client.R

/**
 * The home of this build ("ifunstv_grid"): the ITV home whose first two menu cells show their
 * background art without an icon, with the factory exit dialog and the cross-screen button
 * (both keyed on this class in [ItvHomeActivity]). The grid takes focus once it is laid out.
 */
class IfunstvHomeActivity : ItvHomeActivity() {
    companion object {
        @JvmStatic
        fun onRecyclerViewPosted(recyclerView: RecyclerView, activity: IfunstvHomeActivity) {
            focusList(recyclerView, activity)
        }

        /**
         * Focuses the first cell, unless the grid already holds focus; while the grid has no first
         * cell shown yet, it waits for the layout that shows it.
         */
        @JvmStatic
        fun focusList(recyclerView: RecyclerView, activity: IfunstvHomeActivity) {
            if (activity.isFinishing || recyclerView.hasFocus()) return
            if (recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.isShown != true) {
                recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.isShown != true) return
                        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        focusList(recyclerView, activity)
                    }
                })
                return
            }
            RecyclerFocusTask(0, recyclerView).run()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val menuGrid = binding.menuRecycler
        menuGrid.viewTreeObserver.addOnGlobalLayoutListener(MenuGridLayoutListener(menuGrid, this))
        menuGrid.addOnChildAttachStateChangeListener(RecyclerAttachListener(menuGrid, this))
        menuGrid.post { onRecyclerViewPosted(menuGrid, this) }
    }

    /** Hides the icon of the cells at adapter positions 0 and 1; other cells are left as bound. */
    fun hideFirstTwoMenuIcons(recyclerView: RecyclerView, child: View) {
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == 0 || position == 1) {
            child.findViewById<View>(R.id.icon)?.visibility = View.GONE
        }
    }
}
