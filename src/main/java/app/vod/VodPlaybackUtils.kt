/*
 * Shared helpers for the VOD detail and playback screens. One group styles text: it applies a
 * horizontal gradient fill and alignment to titles and lays out the meta row. Another builds
 * "·"-joined meta labels and tag filter options. Playback progress is persisted per VOD in a
 * SharedPreferences file named after the id, while the resize mode sits in one global file shared
 * by all VODs. loadPlaybackMemory reads the keys that savePlaybackMemory writes, and
 * resolvePlaybackTarget turns that snapshot plus the episode list into what to play.
 */
package app.vod

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.R
import app.databinding.VodMetaBinding
import app.model.DetailSource
import app.model.SectionItem
import app.model.VodDetail
import app.model.VodItem
import app.remote.fetch.DetailKey
import app.remote.fetch.EpisodeKey
import kotlin.math.roundToInt

internal object VodPlaybackUtils {
    /**
     * COMPACT_STYLE and LARGE_STYLE differ only in spaceDp, 15 versus 24.
     */
    val COMPACT_STYLE = TextStyle(
        normalSp = 23f,
        expandedSp = 19f,
        expanded = true,
        spaceDp = 15f,
        lineSpacingScale = 0.95f,
    )
    val LARGE_STYLE = TextStyle(
        normalSp = 23f,
        expandedSp = 19f,
        expanded = true,
        spaceDp = 24f,
        lineSpacingScale = 0.95f,
    )

    /**
     * Centers the text when its measured width fits inside the padded width and left-aligns it
     * otherwise, then fills the first line with a two-color gradient spanning that line.
     */
    fun applyFadeEdge(text: TextView) {
        val width = text.width - text.paddingLeft - text.paddingRight
        // A zero or negative width means the view has not been measured yet.
        if (width <= 0) return
        val alignment = if (text.paint.measureText(text.text.toString()) <= width) {
            Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.LEFT
        }
        if ((text.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) != alignment) {
            // Replaces only the horizontal gravity bits and keeps any vertical gravity.
            text.gravity = (text.gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv()) or alignment
        }
        // Before the first layout pass there is no layout, so the alignment may change while the
        // shader is left unset.
        val layout = text.layout ?: return
        if (layout.lineCount == 0) return
        val left = layout.getLineLeft(0)
        // Keeps the gradient span at least one pixel wide, for example on an empty line where left
        // equals right.
        val right = layout.getLineRight(0).coerceAtLeast(left + 1f)
        text.paint.shader = LinearGradient(
            left,
            0f,
            right,
            0f,
            0xFFFFD84A.toInt(),
            0xFFFF8A2A.toInt(),
            Shader.TileMode.CLAMP,
        )
        text.invalidate()
    }

    fun styleMetaView(binding: VodMetaBinding) {
        val container = binding.metaContainer
        val containerParams = container.layoutParams
        // Converts 64dp to pixels; at density 2.0 this is 128px.
        containerParams.height = (64f * binding.root.resources.displayMetrics.density).roundToInt()
        container.layoutParams = containerParams
        val meta = binding.tvMeta.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            gravity = Gravity.CENTER_HORIZONTAL
            ellipsize = null
            // Requires the parent to supply MarginLayoutParams.
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginStart = 0
            marginParams.marginEnd = 0
            setPadding(0, paddingTop, 0, paddingBottom)
        }
        meta.addOnLayoutChangeListener(MetaLayoutChangeListener())
    }

    /**
     * Returns the year and a type label joined by "·". For "tv", a positive active count yields
     * the updated string when airing or when fewer than total. Otherwise it yields the completed
     * string with the total when the total is known, else the plain count string. With a null or
     * zero count it falls back to a fixed label.
     */
    fun buildMetaLabel(
        context: Context,
        year: Int?,
        contentType: String,
        activeEpisodes: Int?,
        totalEpisodes: Int?,
        airing: Boolean,
    ): String {
        val parts = mutableListOf<String>()
        year?.let { parts += it.toString() }
        when (contentType) {
            "tv" -> {
                val episodeLabel = activeEpisodes?.takeIf { it > 0 }?.let { count ->
                    when {
                        // Example: count 8 of total 12 gives updated with 8. Count 12 or 14 of
                        // total 12, not airing, gives completed with 12.
                        airing || (totalEpisodes != null && count < totalEpisodes) -> {
                            R.string.vod_detail_meta_updated to count
                        }
                        totalEpisodes != null -> R.string.vod_detail_meta_completed to totalEpisodes
                        else -> R.string.vod_detail_meta_episode_count to count
                    }
                }
                parts += episodeLabel?.let {
                    context.getString(it.first, it.second)
                } ?: "剧集"
            }
            "movie" -> parts += "电影"
            "anime" -> parts += "动漫"
            "variety" -> parts += "综艺"
            else -> if (!contentType.isBlank()) parts += contentType
        }
        return parts.joinToString("·")
    }

    fun buildDetailMeta(context: Context, detail: VodDetail, episodeCount: Int?): String {
        // Status matching is case-insensitive. The episode count comes from the caller, not from
        // the detail.
        val airing = detail.status.equals("airing", ignoreCase = true)
        return buildMetaLabel(
            context = context,
            year = detail.year,
            contentType = detail.contentType,
            activeEpisodes = episodeCount,
            totalEpisodes = detail.totalEpisodes,
            airing = airing,
        )
    }

    fun buildItemMeta(context: Context, item: VodItem): String {
        return buildMetaLabel(
            context = context,
            year = item.year,
            contentType = item.contentType,
            activeEpisodes = item.episodeCount,
            totalEpisodes = item.totalEpisodes,
            airing = item.airing,
        )
    }

    fun buildFilterOptions(values: List<String>): List<SectionItem> {
        // The "__all__" entry is always first. cleanTagValues strips any incoming copy of it or of
        // its label so it never appears twice.
        return listOf(SectionItem("__all__", "全部", emptyList())) +
            cleanTagValues(values).map { value -> SectionItem(value, value, emptyList()) }
    }

    /**
     * Trimming happens before distinct, so " A" and "A" collapse into one value.
     */
    fun cleanTagValues(values: List<String>): List<String> = values
        .map { it.trim() }
        .filter { it.isNotEmpty() && it != "__all__" && it != "全部" }
        .distinct()

    fun loadPlaybackMemory(context: Context, vodId: Long): PlaybackSnapshot? {
        if (vodId <= 0L) return null
        val preferences = context.getSharedPreferences("vod_playback_memory_$vodId", Context.MODE_PRIVATE)
        val updatedAt = preferences.getLong("updated_at", 0L)
        // A positive updated_at is the marker that a snapshot was saved for this VOD.
        if (updatedAt <= 0L) return null
        return PlaybackSnapshot(
            vodId = vodId,
            episodeId = preferences.getLong("episode_id", -1L),
            positionMs = preferences.getLong("position_ms", 0L).coerceAtLeast(0L),
            speed = preferences.getFloat("speed", 1f).coerceAtLeast(0.25f),
            resizeMode = getGlobalResizeMode(context),
            updatedAt = updatedAt,
        )
    }

    fun getGlobalResizeMode(context: Context): Int {
        return context.getSharedPreferences("vod_playback_global", Context.MODE_PRIVATE)
            .getInt("resize_mode", 0)
    }

    fun resolvePlaybackTarget(
        d: VodDetail,
        eps: List<DetailSource>,
        snapshot: PlaybackSnapshot?,
    ): PlaybackTarget? {
        // A saved episode id equal to the VOD's own id is not treated as an episode choice.
        val skippedHeadEpisodeId = d.id.takeIf { snapshot?.episodeId == it }
        val savedEpisodeId = snapshot?.episodeId
            ?.takeIf { it > 0L && it != skippedHeadEpisodeId }
        val remembered = savedEpisodeId?.let { id ->
            eps.firstOrNull { it.id == id }
        }
        val target = when {
            // Movies and empty episode lists only use a remembered episode with a non-blank URL.
            // Series use the remembered episode or else the first one.
            d.contentType == "movie" || eps.isEmpty() -> remembered?.takeIf { !it.url.isBlank() }
            else -> remembered ?: eps.first()
        }
        // With no episode target, the detail's own playUrl is played under DetailKey with the
        // snapshot's position, provided it is playable.
        if (target == null) {
            return if (d.playable && !d.playUrl.isNullOrBlank()) {
                PlaybackTarget(
                    key = DetailKey(d.id),
                    title = d.title,
                    url = d.playUrl,
                    positionMs = snapshot?.positionMs ?: 0L,
                    speed = snapshot?.speed ?: 1f,
                    resizeMode = snapshot?.resizeMode ?: 0,
                )
            } else {
                null
            }
        }
        val url = target.url
        // A blank episode URL returns null rather than falling back to the detail URL.
        if (url.isBlank()) return null
        return PlaybackTarget(
            key = EpisodeKey(d.id, target.id),
            title = target.titleFor(d.title),
            url = url,
            positionMs = if (target.id == remembered?.id) (snapshot?.positionMs ?: 0L) else 0L,
            speed = snapshot?.speed ?: 1f,
            resizeMode = snapshot?.resizeMode ?: 0,
        )
    }

    fun savePlaybackMemory(
        context: Context,
        vodId: Long,
        episodeId: Long,
        positionMs: Long,
        speed: Float,
        resizeMode: Int,
    ) {
        if (vodId <= 0L) return
        val editor = context.getSharedPreferences("vod_playback_memory_$vodId", Context.MODE_PRIVATE).edit()
        editor.putLong("episode_id", episodeId)
        editor.putLong("position_ms", positionMs.coerceAtLeast(0L))
        editor.putFloat("speed", speed.coerceAtLeast(0.25f))
        // Writing updated_at is what makes loadPlaybackMemory return this snapshot.
        editor.putLong("updated_at", System.currentTimeMillis())
        editor.apply()
        // The resize mode is global, so saving for one VOD changes it for all.
        context.getSharedPreferences("vod_playback_global", Context.MODE_PRIVATE)
            .edit().putInt("resize_mode", resizeMode).apply()
    }

    fun setStyledText(textView: TextView, text: CharSequence, sp: Float) {
        // The size is set before the text so that applyFadeEdge measures with the new size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
        textView.text = text
        applyFadeEdge(textView)
    }

    fun ImageView.applyImageScale(targetScaleType: ImageView.ScaleType) {
        // Undoes the tint and alpha that applyPlaceholderStyle sets.
        clearColorFilter()
        imageAlpha = 255
        scaleType = targetScaleType
    }

    fun ImageView.applyPlaceholderStyle() {
        setImageResource(R.drawable.ic_removed)
        setColorFilter(Color.parseColor("#4A4A4A"), PorterDuff.Mode.SRC_IN)
        imageAlpha = 255
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }
}
