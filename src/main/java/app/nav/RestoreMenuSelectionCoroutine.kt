/*
 * Reloads the menu config and, only when refresh reports true, rebuilds the top menus and restores
 * the selection. The selected page is switched only when no preserved external page or playlist
 * fragment is showing.
 */
package app.nav

import android.view.ViewGroup
import app.di.AppContainer
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

suspend fun MainActivity.RestoreMenuSelectionCoroutine(
    previousMenu: TopMenuItem?,
) {
    val container = AppContainer.from(this@RestoreMenuSelectionCoroutine)
    if (!container.menuConfig.refresh()) return
    val containerLayout = binding.topMenuContainer as ViewGroup
    setupTopMenus()
    // Match by kind and title first. Otherwise the old index is clamped to the rebuilt child
    // count: index 5 with 3 children becomes 2, and with no children it becomes 0.
    val restoredIndex = topMenus.indexOfFirst { it.kind == previousMenu?.kind && it.title == previousMenu.title }
        .takeIf { it >= 0 } ?: selectedMenuIndex.coerceIn(0, (containerLayout.childCount - 1).coerceAtLeast(0))
    selectedMenuIndex = restoredIndex
    if (!preserveExternalVodCategoryPage && !preserveExternalSettingsPage && currentFragmentInHost() !is VodCategoryPlaylistFragment) {
        selectMenu(selectedMenuIndex)
    }
}
