/*
 * Opens the main screen on the VOD area: it picks the lowest-sortOrder bundle with a positive id
 * and a non-blank name, then that bundle's first valid category. If no bundle qualifies or the
 * fetch fails, it falls back to a generic VOD menu target.
 */
package com.dralera.client.ui.itv

import android.content.Intent
import com.dralera.client.ui.MainActivity
import app.di.AppContainer
import app.di.apiClient
import app.model.VodBundle
import java.util.concurrent.CancellationException

suspend fun CorexHomeActivity.openVodSection() {
    val container = AppContainer.from(this)
    val featuredBundle = try {
        VodBundle.listFrom(container.apiClient.fetchCategoryBundles())
            .filter { bundle -> bundle.id > 0L && bundle.name.isNotBlank() }
            .sortedBy { it.sortOrder }
            .firstOrNull()
    } catch (e: CancellationException) {
        // Rethrow cancellation so the coroutine actually stops, instead of being swallowed as a
        // failed fetch and launching the fallback screen.
        throw e
    } catch (e: Exception) {
        null
    }
    val selectedCategory = featuredBundle?.categories
        ?.filter { it.id > 0L && it.name.isNotBlank() }
        ?.firstOrNull()
    Intent(this, MainActivity::class.java).apply {
        if (featuredBundle != null) {
            putExtra("extra_open_vod_bundle_id", featuredBundle.id)
            selectedCategory?.let { putExtra("extra_open_vod_category_id", it.id) }
        } else {
            putExtra("extra_open_menu_target", "VOD")
        }
        putExtra("extra_return_to_itv_home", true)
    }.also { startActivity(it) }
}
