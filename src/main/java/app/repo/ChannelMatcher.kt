package app.repo

import app.model.Channel
import java.util.Locale

/** Finds the channel a spoken or typed query names: by number, then by exact name, then by name part. */
object ChannelMatcher {
    @JvmStatic
    fun find(query: String, channels: List<Channel>): Channel? {
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isEmpty()) return null
        q.toIntOrNull()?.let { number -> channels.firstOrNull { it.number == number }?.let { return it } }
        fun names(c: Channel) = listOfNotNull(c.name, c.nameEn, c.nameZhCn, c.nameZhTw).map { it.trim().lowercase(Locale.ROOT) }
        return channels.firstOrNull { c -> names(c).any { it == q } }
            ?: channels.firstOrNull { c -> names(c).any { it.isNotEmpty() && it.contains(q) } }
    }
}
