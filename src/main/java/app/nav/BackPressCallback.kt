/*
 * One callback class handles back presses for several screens. The integer branch picks the
 * handler, and the owner is cast to the activity, fragment or fragment manager that handler
 * expects, so a branch paired with the wrong owner type throws ClassCastException on the first
 * back press. The two-argument constructor registers enabled, while the FragmentManager
 * constructor registers disabled as branch 7. Branches 2 and 6 switch this callback off before
 * re-sending the press through the dispatcher, so the next handler in line gets it.
 */
package app.nav

import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.CorexHomeActivity
import com.dralera.client.ui.itv.IfunstvHomeActivity
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.Artist
import com.dralera.client.ui.ktv.KtvActivity
import com.dralera.client.ui.ktv.KtvHomeActivity
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.login.ItvLoginActivity
import com.dralera.client.ui.me.MeFragment
import com.dralera.client.ui.search.SearchActivity
import com.dralera.client.ui.vod.AuroraVodActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment
import com.dralera.client.ui.vod.VodDetailActivity
import com.dralera.client.ui.vod.VodFragment

class BackPressCallback : OnBackPressedCallback {
    // Selects which back handling runs; the owner's type depends on it.
    val branch: Int
    val owner: Any

    /**
     * Starts enabled. The owner must match the branch: 0 MainActivity, 1 PlayerActivity, 2
     * ItvLoginActivity, 3 SearchActivity, 4 AuroraVodActivity, 5 VodDetailActivity, 6 VodFragment,
     * 8 CorexHomeActivity, 9 ItvHomeActivity, 10 KtvActivity, any other value KtvHomeActivity.
     */
    constructor(branch: Int, owner: Any) : super(true) {
        this.branch = branch
        this.owner = owner
    }

    /**
     * Starts disabled, so the dispatcher skips it until something turns it on.
     */
    constructor(fragmentManager: FragmentManager) : super(false) {
        branch = 7
        owner = fragmentManager
    }

    override fun handleOnBackPressed() {
        when (branch) {
            // The checks run in order and the first match returns. For example, with
            // returnToItvHome set, MeFragment showing and a non-empty back stack, the check at 53
            // finishes the activity before the back stack is ever popped.
            0 -> {
                val activity = owner as MainActivity
                val currentFragment = activity.currentFragmentInHost()
                if (activity.returnToPlayerOnSettingsBack && currentFragment is MeFragment) {
                    activity.resumePlayerFromSettingsBack()
                    activity.finish()
                    return
                }
                if (activity.returnToItvHome && currentFragment is VodCategoryPlaylistFragment) {
                    activity.finish()
                    return
                }
                if (activity.returnToItvHome && currentFragment is MeFragment) {
                    // The home activity is started only when nothing sits below this activity in
                    // its task.
                    if (activity.isTaskRoot) {
                        activity.startActivity(Intent(activity, IfunstvHomeActivity::class.java))
                    }
                    activity.finish()
                    return
                }
                if (activity.supportFragmentManager.backStackEntryCount > 0) {
                    activity.supportFragmentManager.popBackStack()
                    return
                }
                // Reached only with an empty back stack. It shows the hidden top chrome again and
                // reselects the current menu instead of exiting.
                if (
                    currentFragment is MeFragment &&
                    activity.binding.topChrome.visibility != View.VISIBLE
                ) {
                    activity.preserveExternalSettingsPage = false
                    activity.setTopChromeVisible(true)
                    activity.selectMenu(activity.selectedMenuIndex)
                    return
                }
                if (activity.returnToItvHome) {
                    activity.finish()
                    return
                }
                activity.handleExitBackRequest()
            }

            1 -> (owner as PlayerActivity).handlePlaybackBack()
            2 -> {
                val activity = owner as ItvLoginActivity
                if (activity.hybridFormExpanded && activity.binding.hybridFormPanel.visibility == View.VISIBLE) {
                    activity.setHybridFormExpanded(false, true)
                    return
                }
                // Stays disabled after this, so the re-sent press reaches the next callback or the
                // default, and so do all later presses.
                isEnabled = false
                activity.onBackPressedDispatcher.onBackPressed()
            }

            3 -> {
                val activity = owner as SearchActivity
                // Short-circuit: the activity finishes outside immersive mode, or when returning
                // to the first result fails.
                if (!activity.immersiveResultMode || !activity.returnToFirstResultFromImmersive()) {
                    activity.finish()
                }
            }

            4 -> (owner as AuroraVodActivity).finish()
            5 -> (owner as VodDetailActivity).handleBackNavigation()
            6 -> {
                val fragment = owner as VodFragment
                if (fragment.isHomeRecommendMode() && fragment.isHeroImmersiveMode &&
                    fragment.returnToCurrentPageButton()
                ) {
                    return
                }
                // Off only while the press is re-sent, so it does not come back into this
                // callback. It is switched back on for the next press.
                isEnabled = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }

            // The fragment manager's own back handling.
            7 -> {
                val fragmentManager = owner as FragmentManager
                // Pending transactions run first, so the enabled state and the pop reflect the
                // committed back stack. If the manager's own callback is disabled, the press goes
                // on to the dispatcher.
                fragmentManager.execPendingActions(true)
                if (fragmentManager.mOnBackPressedCallback.isEnabled) fragmentManager.popBackStackImmediate()
                else fragmentManager.mOnBackPressedDispatcher.onBackPressed()
            }

            8 -> (owner as CorexHomeActivity).handleHomeBack()
            9 -> (owner as ItvHomeActivity).handleHomeBack()
            10 -> {
                val activity = owner as KtvActivity
                // An Artist with a non-null id steps back to the Artist(null, null) view; any
                // other browse state finishes the activity.
                if (activity.browse is Artist && (activity.browse as Artist).id != null) {
                    activity.select(Artist(null, null))
                } else {
                    activity.finish()
                }
            }

            else -> (owner as KtvHomeActivity).handleBack()
        }
    }
}
