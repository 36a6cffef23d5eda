/*
 * Looks up one channel by id and copies its number, stream type, timeshift flag, source URL and
 * logo into the player activity, then refreshes the bottom menu if needed. Lookup tries the
 * activity's lineup first, then the full VOD list from the content repository, and any exception
 * there counts as not found. If no channel is found, update returns without touching the activity.
 */
package app.player

import app.di.AppContainer
import app.model.Channel
import app.repo.LiveTarget
import app.support.AppSupport
import com.dralera.client.ui.live.PlayerActivity

class ChannelMetaUpdater(
    private val activity: PlayerActivity,
    private val channelId: Long,
) {
    private suspend fun findChannel(): Channel? {
        activity.lookupLiveChannelFromLineup(channelId)?.let { return it }
        return try {
            AppContainer.forContext(activity).contentRepository.fetchAllVod().firstOrNull { it.id == channelId }
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun update() {
        val channel = findChannel() ?: return
        val channelNumber = channel.number
        if (channelNumber != null) {
            activity.currentLiveChannelNo = channelNumber
        }
        // Trimmed and lowercased, with blank mapped to "hls": " HLS " becomes "hls", and "  " also
        // becomes "hls".
        activity.currentLiveStreamType = channel.streamType.trim().lowercase().ifBlank { "hls" }
        var changed = false
        val target = activity.target
        if (target is LiveTarget) {
            val timeshift = channel.isTimeshift
            if (activity.isTimeshift != timeshift) {
                activity.isTimeshift = timeshift
                changed = true
            }
        }
        val url = AppSupport.selectSourceUrl(channel, activity)
        val currentTarget = activity.target
        // The URL is written only for live targets, only when non-blank, and only when it differs
        // from the displayed text, so an unchanged URL leaves changed false.
        if (currentTarget is LiveTarget && url.isNotBlank() && activity.b.detailText23.text?.toString() != url) {
            activity.b.detailText23.text = url
            changed = true
        }
        val currentLogo = activity.currentLiveChannelLogoUrl
        // The logo is only filled in when none is set, so an existing logo is never overwritten.
        if (currentLogo.isNullOrBlank()) {
            val logoUrl = channel.logoUrl
            if (!logoUrl.isNullOrBlank()) {
                activity.currentLiveChannelLogoUrl = channel.logoUrl
                changed = true
            }
        }
        // A non-null channel number alone forces a menu refresh even when nothing else changed,
        // and the refresh is skipped once the activity is finishing or destroyed.
        val notifyMenu = channelNumber != null || changed
        if (notifyMenu && !activity.isFinishing && !activity.isDestroyed) {
            activity.updateBottomMenuChannelMeta()
        }
    }
}
