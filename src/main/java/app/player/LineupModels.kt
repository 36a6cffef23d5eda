package app.player

import app.model.Channel

/** One category of the channel overlay: its local key (PlaybackManager.buildChannelGroups), label, lock and channels. */
data class CategoryOption(
    @JvmField val key: String,
    @JvmField val label: String,
    @JvmField val isLocked: Boolean,
    @JvmField val icon: String?,
    @JvmField val channels: List<Channel>,
) {
    @JvmField val items: List<Channel> = channels
}

/** The lineup as the player shows it: all channels once, the categories, and each category's channels by key. */
data class LineupResult(
    val channels: List<Channel>,
    val options: List<CategoryOption>,
    val channelsByKey: Map<String, List<Channel>>,
)
