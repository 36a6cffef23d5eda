/*
 * Runs a category loading session each time the view lifecycle reaches RESUMED, and cancels it
 * when the lifecycle drops below RESUMED.
 */
package app.vod

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment

internal suspend fun VodCategoryPlaylistFragment.collectCategoryLifecycle() =
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        categoryLoadingSession(this@collectCategoryLifecycle)
    }
