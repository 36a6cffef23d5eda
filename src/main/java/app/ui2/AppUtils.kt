// startUndispatchedOrReturn works on kotlinx.coroutines internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui2

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.util.Property
import android.view.View
import android.view.Window
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.anim.PathProperty
import app.animcompat.ObjectAnimatorApi21
import app.box.api.TimeMath
import app.box.api.WorkMode
import app.callbacks.ViewTargetCallbacks
import app.db.DatabaseHelper
import app.db.DatabaseRefHolder
import app.dimens.DimensionUtils
import app.drawable.IconBackgrounds
import app.fallback.FallbackCounts
import app.handlers.ImageResultHandler
import app.history.HistoryItem
import app.image.ImageLoaderProvider
import app.image.ImageRequestBuilder
import app.imagerequest.ImageRequest
import app.model.EpgProgram
import app.path.PathSegment
import app.playback.PlayHistoryStore.KEY_HISTORY
import app.playback.PlayHistoryStore.MAX_HISTORY_ITEMS
import app.playback.PlayHistoryStore.PREF_FILE
import app.playback.PlayHistoryStore.loadPlayHistory
import app.playback.PlayHistoryStore.serializeHistory
import app.player.TimestampRangeFilter
import app.resource.ResourceView
import app.shape.ShapePathBuilder
import app.tint.DrawableTint
import app.tracks.SelectedTracks
import app.ui.DelayedLaunchBlock
import app.ui.ErrorDialogInfo
import app.ui.NoticeStyle
import app.ui.PeriodicLaunchBlock
import app.view.WindowApi30
import app.widget.ButtonTintable
import app.widget.CompoundButtonApi21
import app.widget.CompoundButtonApi23
import app.widget.PopupWindowApi23
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.regex.Pattern
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.launch
import kotlinx.coroutines.unboxState
import org.json.JSONArray
import org.json.JSONObject

abstract class AppUtils {

    abstract fun onFontRetrievalFailed(reason: Int)

    abstract fun onFontRetrieved(typeface: Typeface, fontResolvedSynchronously: Boolean)

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanCertificateChain(hostname: String, chain: List<*>): List<*>

    abstract fun buildCornerPath(shapePath: ShapePathBuilder, angle: Float, interpolation: Float)

    companion object {

        // View tag key under which loadImage stores the in-flight ImageRequest and from which
        // cancelImageRequest reads it back, so both must use this same key.
        private const val IMAGE_REQUEST_TAG_ID = 2131362848
        // Plurals resource used by formatRemainingDays; the day count is passed both as the
        // quantity and as the format argument.
        private const val DAYS_PLURALS_ID = 2131820547

        @JvmField
        var cachedBoolean: Boolean? = null

        /** Optional server-side message override for an error code; blank results are ignored. */
        @JvmField
        var messageProvider: ((Int) -> String?)? = null

        // Reflective handle on CompoundButton's private drawable field, looked up by
        // getButtonDrawable only below API 23. It is null when the lookup failed or when a later
        // read was refused.
        @JvmField
        var buttonDrawableField: Field? = null

        // Set after the first lookup attempt, whether or not it succeeded, so a missing field is
        // not searched for again on every call.
        @JvmField
        var buttonDrawableFieldResolved: Boolean = false

        // Hidden PopupWindow method found by reflection for setWindowLayoutType below API 23; it
        // stays null when the lookup throws.
        @JvmField
        var windowLayoutTypeMethod: Method? = null

        // Becomes true after one lookup attempt, so a failed lookup is never retried and later
        // calls skip straight to the null check.
        @JvmField
        var windowLayoutTypeResolved: Boolean = false

        // Private PopupWindow field written by setOverlapAnchor on API 21 and 22; it stays null
        // when the field does not exist.
        @JvmField
        var overlapAnchorField: Field? = null

        // Marks the overlap field lookup as done, so each process searches for the field at most
        // once.
        @JvmField
        var overlapAnchorResolved: Boolean = false

        // Runs DelayedLaunchBlock in the owner's lifecycleScope, so the job is cancelled together
        // with that lifecycle. The returned Job lets the caller cancel it sooner.
        @JvmStatic
        fun launchDelayed(owner: LifecycleOwner, delayMs: Long, callback: Function1<*, *>): Job =
            owner.lifecycleScope.launch(block = DelayedLaunchBlock(owner, delayMs, callback, null))

        // Replaces any request already bound to the view, then builds a new ImageRequest from the
        // builder's settings, tags the view with it and enqueues it.
        @JvmStatic
        fun loadImage(view: ImageView, data: Any?, builder: ImageRequestBuilder.() -> Unit) {
            // The earlier request is disposed and its tag cleared before the new one is built, so
            // two requests are never tracked on one view.
            cancelImageRequest(view)
            val requestBuilder = ImageRequestBuilder()
            // The caller's lambda configures the fresh builder; any policy or callback it does not
            // set keeps the builder's own default.
            builder(requestBuilder)
            val context = view.context
            val request = ImageRequest(
                context,
                data,
                requestBuilder.memoryCachePolicy,
                requestBuilder.diskCachePolicy,
                requestBuilder.networkCachePolicy,
                null,
                ViewTargetCallbacks(6, view),
                ImageResultHandler(requestBuilder, 5, view),
                requestBuilder.onStart,
                requestBuilder.onSuccess,
                requestBuilder.onError,
            )
            // Tagging happens before enqueue, so a cancelImageRequest call made while the load is
            // running can still find and dispose this request.
            view.setTag(IMAGE_REQUEST_TAG_ID, request)
            ImageLoaderProvider.get(view.context).enqueue(request)
        }

        // Maps a server error code to a notice style, a title and a message. Codes that are not
        // listed fall to a generic toast, and the optional provider can replace only the message.
        @JvmStatic
        fun errorInfoFor(code: Int): ErrorDialogInfo {
            // Codes 4040 and 4042 share one entry, as do 4011 and 4017. Every code from 4080 to
            // 4089 shares one entry, and no single code listed here falls in that range.
            var info = when (code) {
                4040, 4042 -> ErrorDialogInfo(NoticeStyle.TOAST, "\u5185\u5bb9\u4e0d\u5b58\u5728", "\u8bf7\u5237\u65b0\u540e\u91cd\u8bd5")
                4051 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5151\u6362\u5931\u8d25", "\u5151\u6362\u7801\u4e0d\u5b58\u5728")
                4052 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u5145\u503c\u5361\u4e0d\u5b58\u5728")
                4074 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u5145\u503c\u5361\u5df2\u8fc7\u671f")
                4075 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u8be5\u5361\u4e0d\u9002\u7528\u4e8e\u5f53\u524d App")
                4011, 4017 -> ErrorDialogInfo(NoticeStyle.FULLSCREEN, "\u767b\u5f55\u5df2\u5931\u6548", "\u8bf7\u91cd\u65b0\u767b\u5f55")
                4012 -> ErrorDialogInfo(NoticeStyle.FULLSCREEN, "\u8d26\u53f7\u5df2\u505c\u7528", "\u8bf7\u8054\u7cfb\u8fd0\u8425\u5546")
                4013 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u8ba2\u9605\u5df2\u5230\u671f",
                    "\u8bf7\u4f7f\u7528\u5145\u503c\u5361\u7eed\u8d39\u6216\u5728\u7ebf\u652f\u4ed8\u8ba2\u9605"
                )
                4015 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u5df2\u5728\u5176\u5b83\u8bbe\u5907\u767b\u5f55",
                    "\u6b64\u8bbe\u5907\u5df2\u88ab\u8e22\u4e0b\u7ebf\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55"
                )
                4016 -> ErrorDialogInfo(
                    NoticeStyle.MODAL, "\u8bbe\u5907\u6570\u5df2\u8fbe\u4e0a\u9650",
                    "\u8bf7\u5728\u300c\u6211\u7684-\u8bbe\u5907\u300d\u4e2d\u79fb\u9664\u65e7\u8bbe\u5907\u540e\u91cd\u8bd5"
                )
                4018 -> ErrorDialogInfo(NoticeStyle.FULLSCREEN, "\u8bbe\u5907\u4f1a\u8bdd\u5df2\u5931\u6548", "\u8bf7\u91cd\u65b0\u767b\u5f55")
                4019 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u5b89\u88c5\u5305\u5f02\u5e38",
                    "\u68c0\u6d4b\u5230\u975e\u5b98\u65b9\u5b89\u88c5\u5305\uff0c\u8bf7\u4ece\u6b63\u89c4\u6e20\u9053\u91cd\u65b0\u5b89\u88c5"
                )
                4063 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u9700\u8981\u5347\u7ea7",
                    "\u5f53\u524d\u7248\u672c\u8fc7\u4f4e\uff0c\u8bf7\u5347\u7ea7 APK"
                )
                4064 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5151\u6362\u5931\u8d25", "\u5151\u6362\u7801\u5df2\u8fc7\u671f")
                4065 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5151\u6362\u5931\u8d25", "\u5151\u6362\u7801\u5df2\u88ab\u4f7f\u7528")
                4067 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u5145\u503c\u5361\u5df2\u88ab\u4f7f\u7528")
                4068 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u5145\u503c\u5361\u5df2\u7981\u7528")
                4069 -> ErrorDialogInfo(NoticeStyle.MODAL, "\u5145\u503c\u5931\u8d25", "\u5361\u53f7\u6216\u5bc6\u7801\u9519\u8bef")
                in 4080..4089 -> ErrorDialogInfo(
                    NoticeStyle.MODAL, "\u65e0\u6cd5\u9886\u53d6",
                    "\u8bf7\u6309\u63d0\u793a\u64cd\u4f5c\u6216\u8054\u7cfb\u8fd0\u8425\u5546"
                )
                4091 -> ErrorDialogInfo(
                    NoticeStyle.MODAL, "\u627e\u56de\u5931\u8d25",
                    "\u627e\u56de\u7801\u4e0d\u6b63\u786e\uff0c\u8bf7\u6838\u5bf9\u7167\u7247\u540e\u91cd\u8bd5"
                )
                4092 -> ErrorDialogInfo(
                    NoticeStyle.MODAL, "\u627e\u56de\u5931\u8d25",
                    "\u5c1d\u8bd5\u6b21\u6570\u8fc7\u591a\uff0c\u8bf7 30 \u5206\u949f\u540e\u518d\u8bd5"
                )
                4093 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u5b89\u88c5\u5305\u4e0d\u5339\u914d",
                    "\u5f53\u524d\u5b89\u88c5\u5305\u4e0e\u60a8\u7684\u670d\u52a1\u4e0d\u5339\u914d\uff0c\u8bf7\u5b89\u88c5\u6b63\u786e\u7248\u672c"
                )
                4094 -> ErrorDialogInfo(
                    NoticeStyle.FULLSCREEN, "\u8bbe\u5907\u4e0d\u53d7\u652f\u6301",
                    "\u5f53\u524d\u673a\u578b\u4e0d\u5728\u670d\u52a1\u8303\u56f4\u5185\uff0c\u8bf7\u8054\u7cfb\u670d\u52a1\u5546"
                )
                else -> ErrorDialogInfo(NoticeStyle.TOAST, "\u64cd\u4f5c\u5931\u8d25", "\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
            // A provider that returns null, an empty string or whitespace such as "  " leaves the
            // built-in message in place; the style and the title always come from the table above.
            val message = messageProvider?.invoke(code)?.takeIf { !it.isBlank() }
            if (message != null) {
                info = ErrorDialogInfo(info.severity, info.title, message)
            }
            return info
        }

        // On API 21 and later the platform's path animator is used. Older versions instead animate
        // a float from 0 to 1 on a PathProperty that wraps the given property and path.
        @JvmStatic
        fun animateAlongPath(target: Any?, property: Property<*, *>, path: Path): ObjectAnimator {
            if (Build.VERSION.SDK_INT >= 21) {
                return ObjectAnimatorApi21.ofPath(target, property, path)
            }
            return ObjectAnimator.ofFloat(target, PathProperty(property, path), 0.0f, 1.0f)
        }

        @JvmStatic
        fun requireIpv4(value: String): String {
            val trimmed = value.trim()
            // A trailing dot such as "1.2.3." still yields four parts, but the last one is empty,
            // which the isNotEmpty check rejects.
            val parts = trimmed.split('.')
            // The length and digit checks run before toInt, so the conversion can neither overflow
            // nor throw NumberFormatException.
            val valid = parts.size == 4 && parts.all { part ->
                part.isNotEmpty() && part.length <= 3 &&
                    part.all { it in '0'..'9' } &&
                    (part.length <= 1 || !part.startsWith('0')) &&
                    part.toInt() in 0..255
            }
            if (!valid) {
                throw IOException("Public IP service returned an invalid IPv4 address")
            }
            return trimmed
        }

        // Returns epoch milliseconds or null. Parsing is non-lenient, so out-of-range fields such
        // as month 13 fail, and any exception, including one from a bad pattern, becomes null.
        @JvmStatic
        fun parseDate(s: String, pattern: String, tz: java.util.TimeZone): Long? {
            return try {
                // A new formatter is created on each call because SimpleDateFormat keeps mutable
                // state and is not thread-safe; Locale.US keeps digit and symbol handling fixed
                // whatever the device locale is.
                val sdf = SimpleDateFormat(pattern, java.util.Locale.US)
                sdf.isLenient = false
                sdf.timeZone = tz
                sdf.parse(s)?.time
            } catch (_: Throwable) {
                null
            }
        }

        // Only the exact strings GET and HEAD count as reads. Every other value, including
        // lowercase "get" or an unknown verb, is treated as a write.
        @JvmStatic
        fun isWriteMethod(method: String): Boolean {
            return when (method) {
                "GET", "HEAD" -> false
                else -> true
            }
        }

        /** Calls [onTick] with the remaining time about once a second until [durationMs] has passed on [clock]. */
        @JvmStatic
        suspend fun countdown(durationMs: Long, clock: () -> Long, onTick: (Long) -> Unit) {
            // A negative duration throws IllegalArgumentException. A zero duration returns at once
            // without any tick, because remaining is already 0.
            require(durationMs >= 0L)
            // The deadline is fixed once from the first clock reading. Each tick recomputes
            // remaining against it, so a slow onTick or a late wake-up shortens the later waits
            // instead of stretching the total time.
            val deadline = TimeMath.addClamped(clock(), durationMs)
            while (true) {
                val remaining = deadline - clock()
                if (remaining <= 0L) return
                onTick(remaining)
                // Waiting min(remaining, 1000) makes the last wait end at the deadline. For
                // example, 2500 ms gives ticks near 2500, 1500 and 500, then a 500 ms wait and a
                // return. delay is cancellable, so cancelling the coroutine ends the loop.
                delay(min(remaining, 1000L))
            }
        }

        // Recolours the icon for the combined state of the layout and the button, but only when
        // the tint is stateful. A non-stateful tint or a missing drawable leaves the button
        // unchanged.
        @JvmStatic
        fun refreshIconDrawableState(layout: TextInputLayout, button: CheckableImageButton, tint: ColorStateList?) {
            val drawable = button.drawable
            if (button.drawable != null && tint != null && tint.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                // The merged state is the layout state followed by the button state: copyOf pads
                // the array with zeros, and arraycopy then fills them, so [a, b] and [c] give [a,
                // b, c].
                val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, layoutState.size, buttonState.size)
                // The colour is resolved once and applied as a single-colour list, so it reflects
                // only the current state. The method must run again whenever either view's state
                // changes.
                val color = tint.getColorForState(mergedState, tint.defaultColor)
                // mutate() gives this drawable its own state, so tinting it does not change other
                // drawables loaded from the same resource.
                val wrapped = DrawableTint.wrap(drawable).mutate()
                DrawableTint.setTintList(wrapped, ColorStateList.valueOf(color))
                button.setImageDrawable(wrapped)
            }
        }

        /** Parses an expiry given as epoch seconds, epoch millis or a date string; returns whole days left. */
        @JvmStatic
        fun daysUntil(value: String?): Int? {
            // Null, empty and whitespace-only input all return null.
            val text = value?.trim() ?: ""
            if (text.isBlank()) return null
            val epochMs: Long? = when {
                // Exactly ten digits are read as seconds and multiplied by 1000, and exactly
                // thirteen digits are read as milliseconds. Any other digit count falls through to
                // date parsing.
                Pattern.compile("^\\d{10}$").matcher(text).matches() -> text.toLongOrNull()?.let { it * 1000L }
                Pattern.compile("^\\d{13}$").matcher(text).matches() -> text.toLongOrNull()
                else -> {
                    // Patterns without an offset are read in the device's default zone and tried
                    // in order; the first one that parses wins.
                    val localZone = TimeZone.getDefault()
                    listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm")
                        .firstNotNullOfOrNull { parseDate(text, it, localZone) }
                        ?: run {
                            // Turns a trailing offset such as +08:00 into +0800, because pattern
                            // letter Z parses the RFC 822 form without a colon.
                            val withoutColon = Pattern.compile("([+-]\\d{2}):(\\d{2})$").matcher(text).replaceAll("\$1\$2")
                            // A linked set keeps the try order (original, colon removed, trailing
                            // Z replaced by +0000) and drops duplicates; text with no offset and
                            // no Z collapses to a single candidate.
                            val candidates = linkedSetOf(
                                text,
                                withoutColon,
                                if (text.endsWith("Z")) text.dropLast(1) + "+0000" else text
                            )
                            val patterns = listOf(
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                "yyyy-MM-dd'T'HH:mm:ssZ",
                                "yyyy-MM-dd'T'HH:mmZ"
                            )
                            // The UTC zone only matters as a default here, since each of these
                            // patterns reads an explicit offset from the text.
                            candidates.firstNotNullOfOrNull { candidate ->
                                patterns.firstNotNullOfOrNull { parseDate(candidate, it, TimeZone.getTimeZone("UTC")) }
                            }
                        }
                }
            }
            if (epochMs == null) return null
            // Integer division truncates toward zero. Any moment that is not at least one second
            // in the future returns 0.
            val secondsLeft = (epochMs - System.currentTimeMillis()) / 1000L
            if (secondsLeft <= 0L) return 0
            // Partial days round up: 90000 seconds, one day and one hour, gives 2, while exactly
            // 86400 gives 1.
            return ceil(secondsLeft.toDouble() / 86400.0).toInt().coerceAtLeast(0)
        }

        // Upserts one title into the stored history. The new entry goes first, every older entry
        // with the same vodId is dropped, the list is capped, and frame files of evicted or
        // replaced entries are deleted before the list is saved.
        @JvmStatic
        fun recordPlayHistory(
            context: Context,
            vodId: Long,
            title: String,
            progressPercent: Int,
            positionMs: Long,
            durationMs: Long,
            framePath: String?,
            posterUrl: String?,
            episodeId: Long,
            episodeNumber: Int?,
            posterLandscapeUrl: String?
        ) {
            // A non-positive id returns before anything is loaded, written or deleted.
            if (vodId <= 0) return
            val now = System.currentTimeMillis()
            val existing = loadPlayHistory(context)
            // firstOrNull takes the first stored match as the previous entry; any further entries
            // with the same id are still removed by the filter below.
            val prev = existing.firstOrNull { it.vodId == vodId }
            val prevMatchesEpisode = prev != null && prev.episodeId == episodeId
            // A null or blank frame path reuses the stored frame only when the episode is the
            // same, so a frame from a different episode is not carried over.
            val safeFramePath = framePath?.takeIf { it.isNotBlank() }
                ?: prev?.takeIf { prevMatchesEpisode }?.framePath
            // The stored episode number is reused only for the same, positive episode id. For
            // example, episodeNumber 0 with a matching episodeId 7 keeps the stored number, but
            // episodeId 0 gives null.
            val safeEpisodeNumber = episodeNumber?.takeIf { it > 0 }
                ?: prev?.episodeNumber?.takeIf { prevMatchesEpisode && episodeId > 0L }

            // Clamping keeps stored values in range: 130 percent becomes 100, and -5 ms becomes 0.
            val safePercent = progressPercent.coerceIn(0, 100)
            val safePosition = positionMs.coerceAtLeast(0L)
            val safeDuration = durationMs.coerceAtLeast(0L)

            val item = HistoryItem(
                vodId = vodId,
                title = title,
                episodeId = episodeId,
                progressPercent = safePercent,
                positionMs = safePosition,
                durationMs = safeDuration,
                framePath = safeFramePath,
                posterUrl = posterUrl?.takeIf { it.isNotBlank() } ?: prev?.posterUrl,
                updatedAtMs = now,
                episodeNumber = safeEpisodeNumber,
                posterLandscapeUrl = posterLandscapeUrl?.takeIf { it.isNotBlank() } ?: prev?.posterLandscapeUrl
            )

            // Putting the new item first keeps the list ordered from most recent to oldest;
            // filterTo drops every older entry for this vodId, duplicates included.
            val merged = mutableListOf(item)
            val filtered = existing.filterTo(ArrayList()) { it.vodId != vodId }
            merged.addAll(filtered)

            // The entries past the cap are the oldest. Their frame files are deleted before the
            // entries are dropped, so a list holding one entry more than the cap loses only its
            // last entry.
            if (merged.size > MAX_HISTORY_ITEMS) {
                // toList copies the tail, because the subList view would otherwise change under
                // the removals that follow.
                val removed = merged.subList(MAX_HISTORY_ITEMS, merged.size).toList()
                removed.forEach { old -> deleteCachedFrame(context.filesDir, old.framePath) }
                while (merged.size > MAX_HISTORY_ITEMS) merged.removeLastOrNull()
            }

            // The previous frame file is deleted only when the new entry points to a different
            // path; a shared path is kept because the new entry still uses it.
            prev?.framePath?.let { oldPath ->
                if (oldPath != item.framePath) deleteCachedFrame(context.filesDir, oldPath)
            }

            // The whole list is rewritten under one key. apply() updates memory at once and writes
            // to disk in the background, so a read straight afterwards already sees the new list.
            context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_HISTORY, serializeHistory(merged))
                .apply()
        }

        // API 21 and later use the platform setter. Older versions can tint only buttons that
        // implement ButtonTintable; any other button is left as it is.
        @JvmStatic
        fun setButtonTintList(button: CompoundButton, tint: ColorStateList?) {
            if (Build.VERSION.SDK_INT >= 21) {
                CompoundButtonApi21.setButtonTintList(button, tint)
            } else if (button is ButtonTintable) {
                button.setSupportButtonTintList(tint)
            }
        }

        // Only API 21 and 22 get a replacement background, with a 4 dp radius; every other version
        // keeps the button's existing background.
        @JvmStatic
        fun applyIconRippleBackground(button: CheckableImageButton) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk in 21..22) {
                val context = button.context
                val radius = DimensionUtils.dpToPx(button.context, 4).toInt()
                button.background = IconBackgrounds.create(context, radius)
            }
        }

        // API 30 and later delegate to the window call. Earlier versions set or clear the 0x700
        // bits of the decor view's systemUiVisibility, and and-ing with the inverse clears exactly
        // those bits while keeping all others.
        @JvmStatic
        fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowApi30.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
            } else {
                val decorView = window.decorView
                val visibility = decorView.systemUiVisibility
                decorView.systemUiVisibility =
                    if (decorFitsSystemWindows) visibility and 0x700.inv() else visibility or 0x700
            }
        }

        // The listener is only tested for null here; it is never attached to the button. Focus
        // follows either kind of listener, but click and press follow only click listeners, so a
        // long-click listener alone gives a focusable, long-clickable button that is not
        // clickable.
        @JvmStatic
        fun setIconClickable(button: CheckableImageButton, listener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            val hasLongClickListener = listener != null
            val clickable = hasOnClickListeners || hasLongClickListener
            button.isFocusable = clickable
            button.isClickable = hasOnClickListeners
            button.setPressable(hasOnClickListeners)
            button.isLongClickable = hasLongClickListener
            // Accessibility importance matches focusability, so a button with neither kind of
            // listener is marked as not important for accessibility.
            button.importantForAccessibility =
                if (clickable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        // API 23 and later use the public setter, and API 21 and 22 write the private field by
        // reflection. Below 21 the call does nothing.
        @JvmStatic
        fun setOverlapAnchor(window: PopupWindow, overlapAnchor: Boolean) {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 23) {
                PopupWindowApi23.setOverlapAnchor(window, overlapAnchor)
            } else if (sdk >= 21) {
                // The lookup runs once per process. A missing field leaves overlapAnchorField
                // null, and every later call then skips the write.
                if (!overlapAnchorResolved) {
                    try {
                        val field = PopupWindow::class.java.getDeclaredField("mOverlapAnchor")
                        overlapAnchorField = field
                        field.isAccessible = true
                    } catch (_: NoSuchFieldException) {
                    }
                    overlapAnchorResolved = true
                }
                val field = overlapAnchorField
                if (field != null) {
                    try {
                        // An IllegalAccessException is swallowed, so the popup simply keeps its
                        // current overlap setting.
                        field.set(window, overlapAnchor)
                    } catch (_: IllegalAccessException) {
                    }
                }
            }
        }

        // Every version below 23 goes through reflection on the hidden method. Any failure,
        // whether in the lookup or in the invoke, is silently ignored, and the layout type is then
        // left unchanged.
        @JvmStatic
        fun setWindowLayoutType(window: PopupWindow, layoutType: Int) {
            if (Build.VERSION.SDK_INT >= 23) {
                PopupWindowApi23.setWindowLayoutType(window, layoutType)
            } else {
                if (!windowLayoutTypeResolved) {
                    try {
                        // Int::class.javaPrimitiveType selects the overload that takes a primitive
                        // int rather than an Integer.
                        val method = PopupWindow::class.java.getDeclaredMethod(
                            "setWindowLayoutType",
                            Int::class.javaPrimitiveType
                        )
                        windowLayoutTypeMethod = method
                        method.isAccessible = true
                    } catch (_: Exception) {
                    }
                    // The lookup is marked resolved even after an exception, so a failed lookup is
                    // not retried on later calls.
                    windowLayoutTypeResolved = true
                }
                val method = windowLayoutTypeMethod
                if (method != null) {
                    try {
                        method.invoke(window, layoutType)
                    } catch (_: Exception) {
                    }
                }
            }
        }

        // Builds a rounded TextView and shows it as a short toast. Sizes are given in dp and
        // multiplied by the display density, so a density of 2.0 gives 48 px horizontal padding,
        // 28 px vertical padding and a 16 px corner radius.
        @JvmStatic
        fun showCenterToast(context: Context, textRes: Int) {
            val density = context.resources.displayMetrics.density
            val view = TextView(context)
            view.setText(textRes)
            view.setTextColor(-1)
            view.textSize = 18.0f
            view.gravity = 17
            val horizontal = (24 * density).toInt()
            val vertical = (14 * density).toInt()
            view.setPadding(horizontal, vertical, horizontal, vertical)
            val background = GradientDrawable()
            background.cornerRadius = 8 * density
            background.setColor(-433970654)
            view.background = background
            // The application context ties the toast to the application rather than to the calling
            // component.
            val toast = Toast(context.applicationContext)
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(17, 0, 0)
            toast.view = view
            toast.show()
        }

        // Runs the block at once on the current thread, with receiver as its receiver and scope as
        // its completion. It returns either the final value or COROUTINE_SUSPENDED, so that the
        // calling suspend function can suspend.
        @JvmStatic
        fun <T> startUndispatchedOrReturn(
            scope: ScopeCoroutine<T>,
            receiver: ScopeCoroutine<T>,
            block: suspend ScopeCoroutine<T>.() -> T
        ): Any? {
            val result: Any? = try {
                // The uninterceptd start means no dispatcher runs before the block's first
                // suspension point.
                block.startCoroutineUninterceptedOrReturn(receiver, scope)
            } catch (e: Throwable) {
                // A throw from the block's synchronous part is wrapped instead of rethrown, so it
                // passes through the scope's completion just like a normal result.
                CompletedExceptionally(e, false)
            }
            // When the block has suspended, the scope completes later and resumes the caller
            // through its own continuation.
            if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            // makeCompletingOnce hands the result to the scope's job; the state it returns tells
            // whether children are still running.
            val state = scope.makeCompletingOnce(result)
            // While children are unfinished, the scope completes later, so the caller has to
            // suspend as well.
            if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
            // A failed completion is rethrown with its stored cause rather than being returned as
            // a value.
            if (state is CompletedExceptionally) throw state.cause
            // unboxState strips the internal wrapper so the caller receives the plain value.
            return state.unboxState()
        }

        @JvmStatic
        fun addSuppressedCompat(throwable: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when both arguments are the
            // same object.
            throwable.addSuppressed(exception)
        }

        // Unlike refreshIconDrawableState, this always wraps the drawable, passes a null or
        // non-stateful tint through unchanged, and also applies the tint mode.
        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            tint: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                // mutate() gives the wrapped drawable its own state, so the tint does not spread
                // to other drawables loaded from the same resource.
                drawable = DrawableTint.wrap(drawable).mutate()
                if (tint != null && tint.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, layoutState.size, buttonState.size)
                    // A stateful tint is reduced to the single colour for the merged layout and
                    // button state, so it must be reapplied whenever that state changes.
                    DrawableTint.setTintList(
                        drawable,
                        ColorStateList.valueOf(tint.getColorForState(mergedState, tint.defaultColor))
                    )
                } else {
                    DrawableTint.setTintList(drawable, tint)
                }
                // A null mode leaves the drawable's current tint mode unchanged.
                if (mode != null) {
                    DrawableTint.setTintMode(drawable, mode)
                }
            }
            // setImageDrawable is called only when wrapping produced a different object, which
            // avoids resetting the button with its own drawable.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        // Two paths can morph only when they have the same number of segments and every pair
        // matches in command letter and parameter count; the values themselves may differ. For
        // example, "M0,0 L1,1" and "M5,5 L2,2" match, while a null on either side gives false.
        @JvmStatic
        fun canMorph(from: Array<PathSegment>?, to: Array<PathSegment>?): Boolean {
            if (from == null || to == null) return false
            if (from.size != to.size) return false
            for (i in from.indices) {
                val fromNode = from[i]
                val toNode = to[i]
                if (fromNode.type != toNode.type || fromNode.params.size != toNode.params.size) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            // The lower bound is checked first, so when min is greater than max, values below min
            // return min and all other values return max.
            if (value < min) return min
            if (value > max) return max
            return value
        }

        /** Deletes [path] only when it lies inside [dir]. */
        @JvmStatic
        fun deleteCachedFrame(dir: File, path: String?) {
            if (path == null) return
            // Blank paths are ignored just like null ones.
            val candidate = path.takeIf { !it.isBlank() } ?: return
            // runCatching swallows any exception from canonicalisation or deletion, so a failed
            // cleanup never stops the caller.
            runCatching {
                val file = File(candidate)
                if (file.exists()) {
                    // Canonical paths resolve ".." segments and symbolic links before the
                    // comparison, so a path is judged by where it really points.
                    val filePath = file.canonicalPath
                    val dirPath = dir.canonicalPath
                    if (filePath.startsWith(dirPath, false)) {
                        file.delete()
                    }
                }
            }
        }

        // Maps an attribute index to a ScaleType. Index 4 and any unlisted index both give CENTER,
        // and MATRIX is never returned.
        @JvmStatic
        fun scaleTypeFor(index: Int): ImageView.ScaleType = when (index) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }

        // Returns a new array of newLength, copying the first min(newLength, size) values and
        // leaving extra slots at 0.0f. For example, [1, 2, 3] with length 5 gives [1, 2, 3, 0, 0],
        // and with length 2 gives [1, 2]. A negative length throws IllegalArgumentException.
        @JvmStatic
        fun copyOf(source: FloatArray, newLength: Int): FloatArray {
            if (newLength < 0) throw IllegalArgumentException()
            val length = source.size
            if (length < 0) throw ArrayIndexOutOfBoundsException()
            val count = min(newLength, length)
            val result = FloatArray(newLength)
            System.arraycopy(source, 0, result, 0, count)
            return result
        }

        @JvmStatic
        fun fallbackCountsFor(selection: SelectedTracks): FallbackCounts {
            // One elapsedRealtime reading is taken for all tracks, so each exclusion is checked
            // against the same instant. The third count is always 0.
            val nowMs = SystemClock.elapsedRealtime()
            val length = selection.length()
            var excluded = 0
            for (i in 0 until length) {
                if (selection.isExcluded(i, nowMs)) excluded++
            }
            return FallbackCounts(length, excluded, 0)
        }

        // Splits path data into one segment per command letter, each with its parsed numbers. For
        // example, "M1,2L3-4z" gives M[1, 2], L[3, -4] and z[], while an empty string gives an
        // empty array.
        @JvmStatic
        fun createNodesFromPathData(pathData: String): Array<PathSegment> {
            val list = ArrayList<PathSegment>()
            var end = 1
            var start = 0
            while (end < pathData.length) {
                // Advance to the next command letter; 'e'/'E' belong to exponents.
                while (end < pathData.length) {
                    val c = pathData[end]
                    // (c - 'Z') * (c - 'A') <= 0 holds exactly when c lies between 'A' and 'Z';
                    // the second product does the same for lowercase letters.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') break
                    end++
                }
                // The trimmed text from one command letter up to the next becomes a segment, and
                // whitespace-only runs are skipped.
                val segment = pathData.substring(start, end).trim()
                if (segment.isNotEmpty()) {
                    // Close commands z and Z take no numbers. Every other segment is scanned from
                    // index 1, just after its letter.
                    val values = if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // The buffer is sized by the segment length, which bounds the count
                            // because each number takes at least one character.
                            val results = FloatArray(segment.length)
                            val totalLength = segment.length
                            var startPosition = 1
                            var count = 0
                            while (startPosition < totalLength) {
                                var currentIndex = startPosition
                                var isExponential = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                while (currentIndex < segment.length) {
                                    val isPrevExponential = isExponential
                                    isExponential = false
                                    // A minus starts a new number unless it is the first character
                                    // or follows an exponent, so "1e-5" stays one number while
                                    // "1-5" gives 1 and -5. A second dot also starts a new number,
                                    // so ".5.5" gives 0.5 and 0.5.
                                    when (segment[currentIndex]) {
                                        ' ', ',' -> foundSeparator = true
                                        '-' -> if (currentIndex != startPosition && !isPrevExponential) {
                                            foundSeparator = true
                                            endWithNegOrDot = true
                                        }
                                        '.' -> if (!secondDot) {
                                            secondDot = true
                                        } else {
                                            foundSeparator = true
                                            endWithNegOrDot = true
                                        }
                                        'e', 'E' -> isExponential = true
                                    }
                                    if (foundSeparator) break
                                    currentIndex++
                                }
                                // Adjacent separators such as ", ," produce an empty range and add
                                // nothing.
                                if (startPosition < currentIndex) {
                                    results[count] = segment.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When a minus or a dot caused the break, that character begins
                                // the next number, so the scan restarts on it rather than skipping
                                // it as it skips a space or a comma.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            // Trims the buffer down to the numbers actually found.
                            copyOf(results, count)
                        } catch (e: NumberFormatException) {
                            // A malformed number fails the whole parse, with the segment text in
                            // the message.
                            throw RuntimeException("error in parsing \"$segment\"", e)
                        }
                    } else {
                        FloatArray(0)
                    }
                    list.add(PathSegment(segment[0], values))
                }
                // The letter at end opens the next segment, and end moves past it before the next
                // search.
                start = end
                end++
            }
            // A command letter in the last position, such as a trailing z, is not emitted by the
            // loop, so it is added here with no numbers; this also covers a one-letter input like
            // "z".
            if (end - start == 1 && start < pathData.length) {
                list.add(PathSegment(pathData[start], FloatArray(0)))
            }
            return list.toTypedArray()
        }

        // Errors from createNodesFromPathData propagate unchanged; only failures while the Path is
        // being built are rewrapped with the full path data in the message.
        @JvmStatic
        fun createPathFromPathData(pathData: String): Path {
            val path = Path()
            val nodes = createNodesFromPathData(pathData)
            try {
                PathSegment.nodesToPath(nodes, path)
                return path
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $pathData", e)
            }
        }

        @JvmStatic
        fun deepCopyNodes(source: Array<PathSegment>): Array<PathSegment> =
            Array(source.size) { PathSegment(source[it]) }

        /** Compares a column default value, ignoring one pair of surrounding parentheses. */
        @JvmStatic
        fun defaultValueEquals(current: String, other: String?): Boolean {
            // Equal strings match at once. An empty current that differs from other fails straight
            // away.
            if (current == other) return true
            if (current.isEmpty()) return false
            var openCount = 0
            for (i in current.indices) {
                val c = current[i]
                // Only text that starts with '(' can match after the brackets are stripped.
                if (i == 0 && c != '(') return false
                if (c == '(') {
                    openCount++
                } else if (c == ')') {
                    // A ')' that balances the first '(' before the last character means the outer
                    // brackets are not a single pair, so "(a)+(b)" is rejected.
                    openCount--
                    if (openCount == 0 && i != current.length - 1) return false
                }
            }
            if (openCount == 0) {
                // One layer is stripped and the rest is trimmed: "( 0 )" matches "0", and "((0))"
                // matches "(0)" but not "0".
                return current.substring(1, current.length - 1).trim() == other
            }
            // Unbalanced text such as "(0" never matches.
            return false
        }

        // Disposes the view's current request, running its registered callbacks at most once, and
        // always clears the tag, even when there is no request or no disposable.
        @JvmStatic
        fun cancelImageRequest(view: ImageView) {
            val request = view.getTag(IMAGE_REQUEST_TAG_ID) as? ImageRequest
            run {
                val disposable = request?.disposable ?: return@run
                // The flag change and the list copy happen under the callbacks lock, so when
                // cancels race, only one of them sees disposed as false and runs the callbacks.
                val callbacks = synchronized(disposable.callbacks) {
                    if (disposable.disposed) return@run
                    disposable.disposed = true
                    val copy = disposable.callbacks.toList()
                    disposable.callbacks.clear()
                    copy
                }
                // The callbacks run on the copied list after the lock has been released, so none
                // of them holds the lock while it executes.
                for (callback in callbacks) {
                    callback()
                }
            }
            view.setTag(IMAGE_REQUEST_TAG_ID, null)
        }

        @JvmStatic
        fun formatRemainingDays(context: Context, days: Int?): String {
            // A null value gives "--". Otherwise the plural form is chosen by days and formatted
            // with it, so 0 and 1 can pick different forms depending on the locale.
            return if (days == null) {
                "--"
            } else {
                context.resources.getQuantityString(DAYS_PLURALS_ID, days, days)
            }
        }

        // Below API 23 the private field is read by reflection. A refused read clears the cached
        // field, and because the resolved flag stays true, later calls return null without trying
        // again.
        @JvmStatic
        fun getButtonDrawable(button: CompoundButton): Drawable? {
            if (Build.VERSION.SDK_INT >= 23) {
                return CompoundButtonApi23.getButtonDrawable(button)
            }
            if (!buttonDrawableFieldResolved) {
                try {
                    val field = CompoundButton::class.java.getDeclaredField("mButtonDrawable")
                    buttonDrawableField = field
                    field.isAccessible = true
                } catch (_: NoSuchFieldException) {
                }
                buttonDrawableFieldResolved = true
            }
            val field = buttonDrawableField
            if (field != null) {
                try {
                    return field.get(button) as Drawable?
                } catch (_: IllegalAccessException) {
                    buttonDrawableField = null
                    return null
                }
            }
            return null
        }

        // Not @JvmStatic: a static bridge would take stackTrace[1] instead of the caller.
        fun getLocation(): String {
            // Index 1 of a fresh Throwable's stack trace is the method that called this one; the
            // result has the form ".(File.kt:N) method()".
            val element = Throwable().stackTrace[1]
            return ".(" + element.fileName + ":" + element.lineNumber + ") " + element.methodName + "()"
        }

        // Not @JvmStatic: a static bridge would take stackTrace[1] instead of the caller.
        fun getLoc(): String {
            // Reads the same caller frame as getLocation but leaves out the method name.
            val element = Throwable().stackTrace[1]
            return ".(" + element.fileName + ":" + element.lineNumber + ")"
        }

        @JvmStatic
        fun getName(context: Context, resId: Int): String {
            // An id of -1 gives "UNKNOWN", and an id that resources cannot name gives "?" followed
            // by the id.
            return try {
                if (resId != -1) {
                    context.resources.getResourceEntryName(resId)
                } else {
                    "UNKNOWN"
                }
            } catch (_: Exception) {
                "?$resId"
            }
        }

        @JvmStatic
        fun viewResourceName(view: View): String =
            try { view.context.resources.getResourceEntryName(view.id) } catch (_: Exception) { "UNKNOWN" }

        @JvmStatic
        fun resourceNameOf(resId: Int, view: ResourceView): String =
            if (resId == -1) "UNDEFINED" else view.context.resources.getResourceEntryName(resId)

        @JvmStatic
        fun getWrappedDatabase(refHolder: DatabaseRefHolder, sqLiteDatabase: SQLiteDatabase): DatabaseHelper {
            var wrapped = refHolder.db
            if (wrapped == null || wrapped.delegate != sqLiteDatabase) {
                wrapped = DatabaseHelper(sqLiteDatabase)
                refHolder.db = wrapped
            }
            return wrapped
        }

        @JvmStatic
        fun launchPeriodic(scope: CoroutineScope, intervalMs: Long = 15000L, action: Function1<*, *>) {
            scope.launch(block = PeriodicLaunchBlock(intervalMs, WorkMode.PERIODIC, action, null))
        }
    }
}
