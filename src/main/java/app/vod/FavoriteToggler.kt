/*
 * Sends a favorite change for one VOD to the sync repository, then mirrors it in the vod_favorites
 * shared preferences and refreshes the detail screen's button. Local storage changes only after
 * the sync succeeds; on failure only the button text changes. Adding writes the id set and a JSON
 * item list, while removal is left to FavoritesStore.
 */
package app.vod

import android.content.Context
import app.di.AppContainer
import com.dralera.client.R
import com.dralera.client.ui.vod.VodDetailActivity

class FavoriteToggler(private val activity: VodDetailActivity, private val id: Long, private val favorite: Boolean) {
    suspend fun toggle() {
        runCatching { AppContainer.from(activity).syncRepository.syncVod(id, favorite) }
            .onSuccess {
                if (favorite) addFavoriteLocally() else FavoritesStore.removeFavorite(activity, id)
                val prefs = activity.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
                // Ids are re-read from the preferences just written, and entries that are not
                // numbers are dropped by toLongOrNull.
                activity.favoriteVodIds = prefs.getStringSet("favorite_vod_ids", emptySet()).orEmpty().mapNotNull { it.toLongOrNull() }.toSet()
                activity.updateFavoriteButtonState(id)
                // The label depends on whether the id is in the reloaded set: favorite_removed
                // when it is present, favorited when it is absent.
                activity.b.favoriteButton.setText(activity.getString(if (id in activity.favoriteVodIds) R.string.favorite_removed else R.string.favorited))
            }
            .onFailure { activity.b.favoriteButton.setText(activity.getString(R.string.favorite_failed)) }
    }

    private fun addFavoriteLocally() {
        // With no detail loaded nothing is stored locally, even though the sync succeeded. The
        // stored id comes from the detail, not from the constructor.
        val vod = activity.detail ?: return
        // The poster falls back from poster to cover to imageUrl().
        val poster = vod.poster ?: vod.cover ?: vod.imageUrl()
        val meta = VodHelper.buildDetailMetaLine(activity, vod, activity.episodes.size.takeIf { it > 0 })
        val title = vod.name
        val vodId = vod.id
        // Ids of zero or below are never stored.
        if (vodId <= 0L) return
        val prefs = activity.getSharedPreferences("vod_favorites", Context.MODE_PRIVATE)
        val ids = FavoritesStore.loadFavoriteIds(activity).toMutableSet()
        // added is false when the id was already saved. In that case the id set is left as it is
        // and only the item list is rewritten.
        val added = ids.add(vodId)
        val existing = FavoritesStore.loadFavorites(activity).filterIsInstance<FavoriteVodItem>()
        // 描述为空时沿用已收藏条目中的描述
        val savedMeta = meta.trim().takeIf { it.isNotBlank() }
            ?: existing.firstOrNull { it.id == vodId }?.meta
        val items = mutableListOf(
            FavoriteVodItem(vodId, title.trim(), poster?.trim()?.takeIf { it.isNotBlank() }, savedMeta)
        )
        // 新条目置顶，其余保持原顺序
        items.addAll(existing.filter { it.id != vodId })
        // The edits are queued with apply(), which writes asynchronously.
        if (added) {
            prefs.edit()
                .putStringSet("favorite_vod_ids", ids.map { it.toString() }.toSet())
                .putString("favorite_vod_items", FavoritesStore.toJson(ArrayList(items)))
                .apply()
        } else {
            prefs.edit().putString("favorite_vod_items", FavoritesStore.toJson(ArrayList(items))).apply()
        }
    }
}
