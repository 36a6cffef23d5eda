/*
 * Syncs a favorite change remotely, then on success reloads favorite ids from shared preferences
 * into the activity and adapter; any non-cancellation failure only shows an error bubble.
 */
package app.player

import android.content.Context
import app.di.AppContainer
import app.di.syncRepository
import app.model.Channel
import kotlin.coroutines.cancellation.CancellationException
import com.dralera.client.ui.live.PlayerActivity

// Syncs a favorite toggle, then reloads the stored favorites and refreshes the channel list UI.
suspend fun favoriteSyncHandler(
    activity: PlayerActivity,
    favorite: Channel,
    isRemove: Boolean,
    focusIndex: Int
) {
    runCatching {
        // isRemove is inverted here: passing true means the channel becomes a favorite.
        AppContainer.from(activity).syncRepository.syncChannel(favorite.id, !isRemove)
    }.onSuccess {
        // Non-numeric stored ids are dropped, and a missing set becomes empty.
        activity.favoriteChannelIds = activity.getSharedPreferences("live_channel_favorites", Context.MODE_PRIVATE)
            .getStringSet("favorite_channel_ids", emptySet()).orEmpty().mapNotNull { it.toLongOrNull() }.toSet()
        activity.channelAdapter.setSelectedIds(activity.favoriteChannelIds)
        if (activity.channelFilter == "__favorites__") {
            activity.applyChannelFilter()
            activity.keepFocusOnChannel(favorite.id, focusIndex)
        }
        activity.showFavoriteBubble((if (isRemove) "已取消收藏: " else "已收藏: ") + favorite.name)
    }.onFailure {
        // Rethrown so coroutine cancellation is not reported as a sync failure.
        if (it is CancellationException) throw it
        activity.showFavoriteBubble("收藏同步失败，请稍后再试")
    }
}
