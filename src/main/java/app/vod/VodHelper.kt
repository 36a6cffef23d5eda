/*
 * Groups stateless helpers for the VOD screens: styling title and meta text, building the year,
 * type and episode meta line, and turning raw filter values into selectable SectionItems. Playback
 * memory is stored in SharedPreferences. A file per vod id holds the episode, position, speed and
 * a save timestamp, while one global file holds the resize mode for every title.
 * loadPlaybackMemory merges both into a PlaybackSnapshot, and resolvePlaybackTarget combines that
 * snapshot with the detail and episode list to pick what to play. applyTextFade needs a laid-out
 * view, so it returns early when called before layout.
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
import androidx.core.view.updateLayoutParams
import app.databinding.ItemBinding
import app.model.VodDetail
import app.model.VodEpisode
import app.model.SectionItem
import app.model.VodItem
import app.repo.EpisodeTarget
import app.repo.MovieTarget
import com.dralera.client.R
import kotlin.math.roundToInt

object VodHelper {
    /**
     * The two styles differ only in the fourth argument, 15f against 24f.
     */
    val smallTitleStyle = TextStyle(
        23f,
        19f,
        true,
        15f,
        0.95f
    )
    val largeTitleStyle = TextStyle(
        23f,
        19f,
        true,
        24f,
        0.95f
    )

    /**
     * Centres the text when its measured width fits inside the padding and left-aligns it
     * otherwise. It then paints a horizontal gradient across the first line.
     */
    fun applyTextFade(textView: TextView) {
        val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight
        if (availableWidth <= 0) {
            return
        }

        val gravity = if (textView.paint.measureText(textView.text.toString()) <= availableWidth) {
            Gravity.CENTER_HORIZONTAL
        } else {
            Gravity.LEFT
        }
        // Only the horizontal gravity bits are replaced, so vertical gravity is kept. The
        // assignment is skipped when the gravity already matches.
        if ((textView.gravity and Gravity.HORIZONTAL_GRAVITY_MASK) != gravity) {
            textView.gravity = gravity or (textView.gravity and Gravity.HORIZONTAL_GRAVITY_MASK.inv())
        }

        val layout = textView.layout ?: return
        if (layout.lineCount == 0) {
            return
        }

        val lineStart = layout.getLineLeft(0)
        val lineEnd = layout.getLineRight(0)
        // The end x is kept at least one pixel past the start, so the gradient never has zero
        // length. For example, a line whose left and right are both 40 spans 40 to 41.
        textView.paint.shader = LinearGradient(
            lineStart,
            0f,
            lineEnd.coerceAtLeast(lineStart + 1f),
            0f,
            -10166,
            -30166,
            Shader.TileMode.CLAMP
        )
        textView.invalidate()
    }

    fun bindMetaLayout(binding: ItemBinding) {
        val metaBar = binding.metaBar
        metaBar.updateLayoutParams<ViewGroup.LayoutParams> {
            // Converts 64dp to pixels; for example, density 2.0 gives 128 px.
            height = (64f * binding.root.getResources().getDisplayMetrics().density).roundToInt()
        }
        val metaLabel = binding.tvMeta
        metaLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        metaLabel.setGravity(Gravity.CENTER_HORIZONTAL)
        metaLabel.setEllipsize(null)
        // Margins and horizontal padding are zeroed so the label keeps the full bar width that
        // applyTextFade measures against.
        val metaParams = metaLabel.layoutParams as ViewGroup.MarginLayoutParams
        metaParams.setMarginStart(0)
        metaParams.marginEnd = 0
        metaLabel.setPadding(0, metaLabel.getPaddingTop(), 0, metaLabel.getPaddingBottom())
        metaLabel.addOnLayoutChangeListener(TextFadeListener())
    }

    /**
     * Joins the year and a content-type label with a middle dot. A null year is dropped, and a
     * blank unknown type adds nothing. Recognised types map to fixed labels, while any other
     * non-blank type is shown as it is.
     */
    fun buildMetaLine(
        context: Context,
        year: Int?,
        contentType: String,
        episodeCount: Int?,
        totalEpisodesExpected: Int?,
        isUpdating: Boolean
    ): String {
        val parts = ArrayList<String>()
        if (year != null) {
            parts.add(year.toString())
        }

        when {
            contentType == "tv" -> {
                // Zero or negative counts are treated as unknown.
                val count = episodeCount?.takeIf { value -> value > 0 }
                val episodePart = when {
                    count == null -> null
                    // The updating case wins. For example, 8 episodes of 12 expected gives the
                    // updating string with 8, and 12 of 12 gives the total string with 12. 14 of
                    // 12 also gives the total string with 12, and 12 with no expected total gives
                    // the all string with 12.
                    isUpdating || (totalEpisodesExpected != null && count < totalEpisodesExpected) -> {
                        Label(
                            R.string.vod_detail_episode_updating_label,
                            count
                        )
                    }
                    totalEpisodesExpected != null -> {
                        Label(
                            R.string.vod_detail_episode_total_label,
                            totalEpisodesExpected
                        )
                    }
                    else -> {
                        Label(
                            R.string.vod_detail_episode_all_label,
                            count
                        )
                    }
                }
                // With no usable count, a fixed label is added instead of a formatted string.
                parts.add(episodePart?.let { label -> context.getString(label.resourceId, label.episodeCount) } ?: "剧集")
            }
            contentType == "movie" -> {
                parts.add("电影")
            }
            contentType == "variety" -> {
                parts.add("综艺")
            }
            contentType == "anime" -> {
                parts.add("动漫")
            }
            contentType.isNotBlank() -> {
                parts.add(contentType)
            }
        }

        // When there is no year and the type is blank, this returns an empty string.
        return parts.joinToString("\u00b7")
    }

    fun buildDetailMetaLine(
        context: Context,
        detail: VodDetail,
        episodeCount: Int?
    ): String {
        // A series counts as updating only when its status equals airing, ignoring case.
        return buildMetaLine(
            context,
            detail.releaseYear,
            detail.contentType,
            episodeCount,
            detail.totalEpisodesExpected,
            detail.seriesStatus.equals("airing", ignoreCase = true)
        )
    }

    fun buildItemMetaLine(context: Context, item: VodItem): String {
        return buildMetaLine(context, item.releaseYear, item.contentType, item.episodeCount, item.totalEpisodesExpected, item.isUpdating)
    }

    /**
     * The all option always comes first under the __all__ key, so even empty input yields one
     * option.
     */
    fun buildFilterOptions(values: List<String>): List<SectionItem> {
        val allOption = SectionItem(
            "__all__",
            "全部",
            emptyList<VodItem>()
        )
        val extraOptions = normalizeFilterValues(values).map { value ->
            SectionItem(
                value,
                value,
                emptyList<VodItem>()
            )
        }
        return listOf(allOption) + extraOptions
    }

    /**
     * Trims each value and drops empty ones and the two reserved all markers, keeping order and
     * duplicates. For example, [" 2020 ", " ", "__all__"] gives ["2020"].
     */
    fun normalizeFilterValues(values: List<String>): List<String> {
        val normalized = values.map { it.trim() }
        val filtered = ArrayList<String>()
        for (value in normalized) {
            if (value.length > 0 && value != "__all__" && value != "全部") {
                filtered.add(value)
            }
        }
        return filtered.toList()
    }

    fun loadPlaybackMemory(
        context: Context,
        vodId: Long
    ): PlaybackSnapshot? {
        // Ids that are not positive never have memory. A separate preference file is kept for each
        // id.
        if (vodId <= 0L) {
            return null
        }
        val prefs = context.getSharedPreferences("vod_playback_memory_$vodId", 0)
        val updatedAt = prefs.getLong("updated_at", 0L)
        // savePlaybackMemory always writes a positive timestamp, so 0 marks an id with nothing
        // saved.
        if (updatedAt <= 0L) {
            return null
        }
        // Values are clamped on read as well as on write: position at least 0 and speed at least
        // 0.25. A missing episode id reads as -1, and the resize mode comes from the global file.
        return PlaybackSnapshot(
            vodId,
            prefs.getLong("episode_id", -1L),
            prefs.getLong("position_ms", 0L).coerceAtLeast(0L),
            prefs.getFloat("speed", 1f).coerceAtLeast(0.25f),
            loadResizeMode(context),
            updatedAt
        )
    }

    fun loadResizeMode(context: Context): Int {
        return context.getSharedPreferences("vod_playback_global", 0).getInt("resize_mode", 0)
    }

    fun resolvePlaybackTarget(
        detail: VodDetail,
        episodes: List<VodEpisode>,
        snapshot: PlaybackSnapshot?
    ): VodPrimaryPlayback? {
        val vodId = detail.id
        // A remembered episode counts only if its id is positive, differs from the vod id and
        // appears in the list.
        val rememberedEpisodeId = snapshot?.episodeId?.takeIf { id -> id > 0L && id != vodId }
        val rememberedEpisode = rememberedEpisodeId?.let { episodeId -> episodes.firstOrNull { episode -> episode.id == episodeId } }

        // For movies or an empty list, only a remembered episode with a play URL is used.
        // Otherwise the first episode is the fallback; if it has no URL the result is null, and
        // the detail's own URL is not tried.
        val chosen = if (detail.contentType == "movie" || episodes.isEmpty()) {
            rememberedEpisode?.takeIf { !it.playUrl.isNullOrBlank() }
        } else {
            rememberedEpisode ?: episodes.first()
        }

        return if (chosen != null) {
            if (chosen.playUrl.isNullOrBlank()) {
                null
            } else {
                // The saved position is resumed only for the remembered episode, so the
                // first-episode fallback starts at 0.
                VodPrimaryPlayback(
                    EpisodeTarget(vodId, chosen.id),
                    chosen.formatTitle(detail.title),
                    chosen.playUrl,
                    if (rememberedEpisode != null && chosen.id == rememberedEpisode.id && snapshot != null) snapshot.positionMs else 0L,
                    snapshot?.speed ?: 1f,
                    snapshot?.resizeMode ?: 0
                )
            }
        } else if (detail.hasPlayUrl) {
            // Plays the whole title through MovieTarget with the saved position. A blank URL gives
            // null.
            detail.playUrl
                ?.takeIf { !it.isBlank() }
                ?.let { playUrl ->
                    VodPrimaryPlayback(
                        MovieTarget(vodId),
                        detail.title,
                        playUrl,
                        snapshot?.positionMs ?: 0L,
                        snapshot?.speed ?: 1f,
                        snapshot?.resizeMode ?: 0
                    )
                }
        } else {
            null
        }
    }

    fun savePlaybackMemory(
        context: Context,
        vodId: Long,
        episodeId: Long,
        positionMs: Long,
        speed: Float,
        resizeMode: Int
    ) {
        // Each save overwrites this id's file and stamps the current time, which is what lets
        // loadPlaybackMemory return it. The resize mode goes to the global file and is shared by
        // all ids.
        if (vodId <= 0L) {
            return
        }
        val prefs = context.getSharedPreferences("vod_playback_memory_$vodId", 0)
        prefs.edit().apply {
            putLong("episode_id", episodeId)
            putLong("position_ms", positionMs.coerceAtLeast(0L))
            putFloat("speed", speed.coerceAtLeast(0.25f))
            putLong("updated_at", System.currentTimeMillis())
        }.apply()
        context.getSharedPreferences("vod_playback_global", 0).edit().putInt("resize_mode", resizeMode).apply()
    }

    /**
     * Sets the size before the text, then applies the fade at once. On a view not yet laid out,
     * the fade step returns early.
     */
    fun setFadingText(
        textView: TextView,
        text: CharSequence,
        sizeSp: Float
    ) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        textView.setText(text)
        applyTextFade(textView)
    }

    fun resetImage(
        imageView: ImageView,
        targetScaleType: ImageView.ScaleType
    ) {
        // Undoes setPlaceholderImage's tint, alpha and scale type before a real image is shown.
        imageView.clearColorFilter()
        imageView.setImageAlpha(255)
        imageView.setScaleType(targetScaleType)
    }

    fun setPlaceholderImage(imageView: ImageView) {
        imageView.setImageResource(R.drawable.ic_home_movie)
        // Tints the drawable with a fixed grey through SRC_IN, so only the icon's shape keeps its
        // alpha.
        imageView.setColorFilter(Color.parseColor("#4A4A4A"), PorterDuff.Mode.SRC_IN)
        imageView.setImageAlpha(255)
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
    }
}
