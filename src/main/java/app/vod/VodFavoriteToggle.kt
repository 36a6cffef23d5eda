/*
 * Toggles a VOD's favorite state. The change is synced remotely first, and only a successful sync
 * updates the local favorites store and the favorite button. Favoriting writes the id set and a
 * JSON item list into the vod_favorites preferences, while unfavoriting goes through
 * VodFavorites.removeFavorite. Afterwards the id set is reread from preferences into
 * favoriteVodIds, so the button text reflects what was stored. A failed sync leaves local state
 * untouched and shows a failure label.
 */
package app.vod

import android.content.Context
import app.di.AppContainer
import app.di.syncRepository
import com.dralera.client.R
import com.dralera.client.ui.vod.VodDetailActivity
import kotlin.coroutines.cancellation.CancellationException

suspend fun VodDetailActivity.toggleVodFavorite(vodId: Long, willFavorite: Boolean) {
    // runCatching would swallow cancellation, so onFailure rethrows it. Any other failure is kept
    // for the check below.
    val failure = runCatching {
        AppContainer.from(this).syncRepository.syncVod(vodId, willFavorite)
    }.onFailure { if (it is CancellationException) throw it }.exceptionOrNull()
    when {
        failure == null -> {
            if (willFavorite) {
                val current = detail
                if (current != null) {
                    val poster = current.posterUrl
                    // An empty episode list passes null rather than 0 as the count.
                    val episodeCount = episodes.size.takeIf { it > 0 }
                    val meta = VodHelper.buildDetailMetaLine(this, current, episodeCount)
                    val displayName = current.title
                    val id = current.id
                    // Ids of zero or below are not stored, although the button is still refreshed
                    // below.
                    if (id > 0L) {
                        val prefs = getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
                        val ids = VodFavorites.getFavoriteIds(this).toMutableSet()
                        // wasAdded is false when the id was already present. In that case only the
                        // item list is rewritten.
                        val wasAdded = ids.add(id)
                        val existingItems = VodFavorites.getFavoriteItems(this).filterIsInstance<FavoriteVodItem>()
                        // Fall back to the stored meta when the freshly built one is blank
                        val nextMeta = meta.trim().ifBlank { null }
                            ?: existingItems.firstOrNull { it.id == id }?.meta
                        // The updated entry goes first, replacing any older entry with the same id
                        val updatedItems = buildList {
                            add(
                                FavoriteVodItem(
                                    id,
                                    displayName.trim(),
                                    poster?.trim()?.ifBlank { null },
                                    nextMeta
                                )
                            )
                            existingItems.filterTo(this) { it.id != id }
                        }
                        if (wasAdded) {
                            prefs.edit()
                                .putStringSet("favorite_vod_ids", ids.map { it.toString() }.toSet())
                                .putString("favorite_vod_items", VodFavorites.toJson(updatedItems))
                                .apply()
                        } else {
                            prefs.edit()
                                .putString("favorite_vod_items", VodFavorites.toJson(updatedItems))
                                .apply()
                        }
                    }
                }
            } else {
                VodFavorites.removeFavorite(this, vodId)
            }
            // apply() updates the in-memory preferences at once, so this read sees the write
            // above. Entries that don't parse as Long are dropped, and a missing set yields an
            // empty set.
            val stored = getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
                .getStringSet("favorite_vod_ids", emptySet())
                ?.mapNotNull(String::toLongOrNull)
                .orEmpty()
                .toSet()
            favoriteVodIds = stored
            updateFavoriteButtonState(vodId)
            binding.favoriteButton.text = getString(
                if (vodId in favoriteVodIds) R.string.vod_detail_favorite_remove
                else R.string.vod_detail_favorite_add
            )
        }
    }
    if (failure != null) {
        binding.favoriteButton.text = getString(R.string.vod_detail_action_failed)
    }
}
