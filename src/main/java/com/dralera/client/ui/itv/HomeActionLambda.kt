/*
 * Turns one numbered home-screen action into a no-argument callback. The constructor's caseIndex
 * picks the branch, and invoke runs that branch against the activity. Cases 1 and 4 add a history
 * or search image action to the activity. The click handler of each added action is a new instance
 * of this class with case 0 or 3, so tapping it later opens the matching screen.
 */
package com.dralera.client.ui.itv

import android.content.Intent
import android.widget.Toast

import com.dralera.client.R
import com.dralera.client.ui.history.HistoryFavoriteActivity
import com.dralera.client.ui.search.SearchActivity
import common.LazyFactory
import kotlin.jvm.internal.Lambda

class HomeActionLambda(
    private val activity: CorexHomeActivity,
    private val caseIndex: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke(): Unit {
        // Cases 0 and 2 do the same thing, and so do cases 3 and 5. Any index above 8, or below 0,
        // falls through to the else branch.
        when (this.caseIndex) {
            0 -> {
                return HistoryFavoriteActivity.launch(activity)
            }
            1 -> {
                val name = activity.getString(R.string.home_history)
                return activity.addImageAction(name, activity.channelDrawableRes("corex_home_history_bg"), activity.channelDrawableRes("corex_home_history"), null, HomeActionLambda(activity, 0))
            }
            2 -> {
                return HistoryFavoriteActivity.launch(activity)
            }
            3 -> {
                return SearchActivity.launch(activity)
            }
            4 -> {
                val name = activity.getString(R.string.home_search)
                return activity.addImageAction(name, activity.channelDrawableRes("corex_home_search_bg"), activity.channelDrawableRes("corex_home_search"), null, HomeActionLambda(activity, 3))
            }
            5 -> {
                return SearchActivity.launch(activity)
            }
            6 -> {
                return activity.openLive()
            }
            7 -> {
                return activity.openVodHome()
            }
            8 -> {
                val intent = Intent(activity, CorexCatchupActivity::class.java)
                return activity.startActivity(intent)
            }
            else -> {
                // The else branch only shows a toast when LazyFactory reports it is available;
                // otherwise invoke does nothing.
                val enabled = LazyFactory.isAvailable(activity)
                if (enabled) {
                    val message = LazyFactory.messageFor(activity)
                    // The value 0 is Toast.LENGTH_SHORT.
                    val toast = Toast.makeText(activity, message, 0)
                    return toast.show()
                }
            }
        }
        return
    }
}
