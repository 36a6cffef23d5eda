package com.dralera.client.ui.itv

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralera.client.R

/**
 * The home of this build ("ifunstv_grid"): the ITV home whose first two menu cells show their
 * background art without an icon, with the factory exit dialog and the cross-screen button
 * (both keyed on this class in [ItvHomeActivity]).
 */
class IfunstvHomeActivity : ItvHomeActivity() {
    companion object {
        @JvmStatic
        fun onRecyclerViewPosted(recyclerView: RecyclerView, activity: IfunstvHomeActivity) {
            focusList(recyclerView, activity)
        }

        /** Focuses the first cell once the grid shows it, as every ITV home does (ItvHomeActivity.focusFirstMenuCell). */
        @JvmStatic
        fun focusList(recyclerView: RecyclerView, activity: IfunstvHomeActivity) = focusFirstMenuCell(recyclerView, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val menuGrid = binding.menuRecycler
        menuGrid.viewTreeObserver.addOnGlobalLayoutListener(MenuGridLayoutListener(menuGrid, this))
        menuGrid.addOnChildAttachStateChangeListener(RecyclerAttachListener(menuGrid, this))
    }

    /** Hides the icon of the cells at adapter positions 0 and 1; other cells are left as bound. */
    fun hideFirstTwoMenuIcons(recyclerView: RecyclerView, child: View) {
        val position = recyclerView.getChildAdapterPosition(child)
        if (position == 0 || position == 1) {
            child.findViewById<View>(R.id.icon)?.visibility = View.GONE
        }
    }
}
