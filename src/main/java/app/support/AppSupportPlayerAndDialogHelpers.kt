// The app's own AppSupport helpers cut out of AppSupport.kt whose types the tree does not have: the recent
// player-session store (PipSnapshot), the info-panel dialog (PanelBinding, InfoPanelController), the renew
// dialog's styled input and focusable button and the localized title (LocalizedTitle). This file stays out of the build.
package app.support

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBindings
import java.util.Locale
import app.repo.CatchupTarget
import app.repo.EpisodeTarget
import app.repo.LiveTarget
import app.repo.MovieTarget
import app.repo.PlaybackTarget
import app.repo.TimeshiftTarget
import app.player.PipSnapshot
import app.playback.listener.ExoPlayerEngine
import app.settings.AppConfig
import app.settings.DismissListener
import app.settings.ExitOnFocusLostListener
import app.settings.FocusBackgroundListener
import app.settings.KeyListener
import app.input.TouchListener
import app.model.LocalizedTitle
import app.databinding.PanelBinding
import app.account.DismissClickListener
import app.panel.InfoPanelController

/**
 * Holds no fields, so each function works only on the context, views or preferences it is given.
 * The three session functions share the private preferences file last_player_session and its key
 * names, so a key renamed in saveRecentPlayerSession must also be renamed in readPlayerSession.
 */
object AppSupport {

    /**
     * Builds a centred input that fills its parent's width at the given height. It has white 26sp
     * text, a separate hint colour and a rounded translucent background, with padding on the left
     * and right only. The touch, key and focus listeners each receive the view and the context,
     * and the focus listener also gets the focused and normal backgrounds.
     */
    fun createStyledEditText(
        context: Context,
        padding: Int,
        height: Int,
        hintRes: Int,
        inputType: Int
    ): EditText {
        return EditText(context).apply {
            this.inputType = inputType
            hint = SpannableString(context.getString(hintRes)).apply {
                // The true flag makes 14 density-independent, keeping the hint smaller than the
                // 26sp entered text.
                setSpan(AbsoluteSizeSpan(14, true), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            setTextColor(0xFFFFFFFF.toInt())
            setHintTextColor(0xFF8A8F99.toInt())
            textSize = 26f
            gravity = Gravity.CENTER

            // Pixel sizes are dp times density, and toInt truncates the strokes. At density 1.5
            // the corner radius is 7.5 px, the normal stroke is 1 px (1.5 truncated) and the
            // focused stroke is 3 px (3.75 truncated). Both states use the 0x26FFFFFF fill, so
            // focus changes only the stroke.
            val normalBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE; cornerRadius = 5 * context.resources.displayMetrics.density
                setColor(0x26FFFFFF.toInt())
                setStroke(
                    (1 * context.resources.displayMetrics.density).toInt(), 0x66FFFFFF.toInt()
                )
            }
            val focusBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE; cornerRadius = 5 * context.resources.displayMetrics.density
                setColor(0x26FFFFFF.toInt())
                setStroke(
                    (2.5f * context.resources.displayMetrics.density).toInt(),
                    0xFFFFFFFF.toInt()
                )
            }
            background = normalBg; isFocusable = true; isFocusableInTouchMode = true; J2.a_2.l(this)
            if (Build.VERSION.SDK_INT >= 26) G3.h.x(this)
            // Clearing the background tint keeps a theme tint from recolouring the
            // GradientDrawable backgrounds set above.
            ViewCompat.setBackgroundTintList(
                this, null
            )
            setOnTouchListener(TouchListener(this, 5, context))
            setOnKeyListener(KeyListener(this, 0, context))
            setOnFocusChangeListener(ExitOnFocusLostListener(focusBg, normalBg, this, context, 0))
            setPadding(padding, 0, padding, 0)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }
    }

    /**
     * Keys are shared with readPlayerSession. Each kind removes the id keys that other kinds use,
     * so a stale id from an earlier session cannot leak into the next read. Passing null to
     * putString removes that key, so reads fall back to their defaults.
     */
    fun saveRecentPlayerSession(
        context: Context,
        target: PlaybackTarget,
        title: String?,
        selectedUrl: String?,
        fallbackUrl: String?,
        streamType: String,
        timeshift: Boolean,
        categoryKey: String?,
        restricted: Boolean,
        primaryUrl: String?,
        backupUrl: String?
    ) {
        // The core-ktx edit block ends with apply(), so every key below lands in one batch and the
        // write to disk happens asynchronously.
        context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE).edit {
            // Each kind keeps exactly the id keys that readPlayerSession reads for it. Channel and
            // movie use id, and timeshift uses channel_id plus id for the stream. Episode uses id
            // plus vod_id for the series, and catchup uses channel_id plus program_id.
            when (target) {
                is LiveTarget -> {
                    putString("kind", "channel")
                    putLong("id", target.channelId)
                    remove("vod_id")
                    remove("channel_id")
                    remove("program_id")
                }
                is TimeshiftTarget -> {
                    putString("kind", "timeshift")
                    putLong("channel_id", target.channelId)
                    putLong("id", target.streamId)
                    remove("vod_id")
                    remove("program_id")
                }
                is MovieTarget -> {
                    putString("kind", "movie")
                    putLong("id", target.movieId)
                    remove("vod_id")
                    remove("channel_id")
                    remove("program_id")
                }
                is EpisodeTarget -> {
                    putString("kind", "episode")
                    putLong("id", target.episodeId)
                    putLong("vod_id", target.seriesId)
                    remove("channel_id")
                    remove("program_id")
                }
                is CatchupTarget -> {
                    putString("kind", "catchup")
                    putLong("channel_id", target.channelId)
                    putLong("program_id", target.programId)
                    remove("id")
                    remove("vod_id")
                }
            }
            putString("title", title)
            putString("url", selectedUrl)
            putString("backup_url", fallbackUrl)
            putString("primary_source_url", primaryUrl)
            putString("backup_source_url", backupUrl)
            // Records carrying this flag store dedicated source URLs. Records without it make the
            // reader fall back to url and backup_url.
            putBoolean("has_address_sources", true)
            putString("stream_type", streamType)
            putBoolean("timeshift", timeshift)
            putString("category_key", categoryKey)
            putBoolean("category_locked", restricted)
            // A saved_at of zero or less is treated by the loaders as "no session".
            putLong("saved_at", System.currentTimeMillis())
        }
    }

    /**
     * Unlike loadRecentPlayerSession, this applies no age limit and never clears the record.
     */
    fun loadLastPlayerSession(context: Context): PipSnapshot? {
        val preferences = context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE)
        val savedAt = preferences.getLong("saved_at", 0L)
        if (savedAt <= 0L) return null

        return readPlayerSession(preferences, savedAt)
    }

    /**
     * Returns the session only if it was saved within the last 5 minutes. The age test is strict,
     * so a record exactly 300,000 ms old is still read and one 300,001 ms old is wiped. clear()
     * removes every key in the file, including saved_at, so loadLastPlayerSession also returns
     * null afterwards.
     */
    fun loadRecentPlayerSession(context: Context): PipSnapshot? {
        val preferences = context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE)
        val savedAt = preferences.getLong("saved_at", 0L)
        if (savedAt <= 0L) return null
        // Sessions older than 5 minutes (300,000 ms) are wiped and ignored. A clock set backwards
        // gives a negative age, so the record is kept.
        if (System.currentTimeMillis() - savedAt > 5L * 60L * 1000L) {
            context.getSharedPreferences("last_player_session", Context.MODE_PRIVATE)
                .edit { clear() }
            return null
        }
        return readPlayerSession(preferences, savedAt)
    }

    /**
     * Turns the stored keys back into a snapshot, taking savedAt from the caller; both loaders
     * check it before calling. Records written without has_address_sources read primaryUrl and
     * backupUrl from url and backup_url. For example, url "a" and backup_url "b" give primaryUrl
     * "a" and backupUrl "b", the same values as selectedUrl and fallbackUrl.
     */
    fun readPlayerSession(
        preferences: SharedPreferences,
        savedAt: Long
    ): PipSnapshot? {
        // A missing or unknown kind yields null. Missing ids read as -1, except the timeshift
        // stream id, which defaults to 0.
        val reference = when (preferences.getString("kind", null)) {
            "channel" -> LiveTarget(preferences.getLong("id", -1L))
            "timeshift" -> TimeshiftTarget(
                preferences.getLong("channel_id", -1L),
                preferences.getLong("id", 0L)
            )
            "movie" -> MovieTarget(preferences.getLong("id", -1L))
            "episode" -> EpisodeTarget(
                preferences.getLong("vod_id", -1L),
                preferences.getLong("id", -1L)
            )
            "catchup" -> CatchupTarget(
                preferences.getLong("channel_id", -1L),
                preferences.getLong("program_id", -1L)
            )
            else -> null
        } ?: return null

        // Missing strings read as null, with two exceptions: title becomes an empty string, and
        // streamType becomes "hls" when it is absent, empty or only whitespace. Missing booleans
        // read as false.
        return PipSnapshot(
            reference = reference,
            title = preferences.getString("title", "").orEmpty(),
            selectedUrl = preferences.getString("url", null),
            fallbackUrl = preferences.getString("backup_url", null),
            streamType = preferences.getString("stream_type", "hls").orEmpty().ifBlank { "hls" },
            timeshift = preferences.getBoolean("timeshift", false),
            categoryKey = preferences.getString("category_key", null),
            categoryRestricted = preferences.getBoolean("category_locked", false),
            savedAt = savedAt,
            primaryUrl = preferences.getString(
                if (preferences.getBoolean("has_address_sources", false)) "primary_source_url" else "url",
                null
            ),
            backupUrl = preferences.getString(
                if (preferences.getBoolean("has_address_sources", false)) "backup_source_url" else "backup_url",
                null
            )
        )
    }

    /**
     * Returns null when the controller fails to bind, before any dialog exists. A missing view
     * throws a NullPointerException naming the ID that missingId recorded.
     */
    fun showInfoPanelDialog(activity: AppCompatActivity): Dialog? {
        // Inflates the layout with no parent and looks up the required views by resource ID.
        // missingId holds the ID of the lookup in progress, so the exception after the nested ifs
        // names whichever view was not found.
        val inflater = LayoutInflater.from(activity)
        val root = inflater.inflate(2131558471, null, false)
        var missingId = 2131361923
        val closeButton = ViewBindings.findChildViewById(root, 2131361923) as TextView?
        if (closeButton != null) {
            missingId = 2131362470
            val panelView = ViewBindings.findChildViewById(root, 2131362470)
            if (panelView != null) {
                val panel = PanelBinding.bind(panelView)
                // The inflated root is cast to ScrollView and later becomes the dialog's content.
                // Any other root type throws ClassCastException here.
                val scrollView = root as ScrollView
                val controller = InfoPanelController(activity, panel, androidx.lifecycle.T_2.f(activity))
                if (!controller.bind(null)) {
                    return null
                }
                // Restyles the panel for the dialog. Its first child is hidden, and the second
                // child gets zero start and top margins with its content centred horizontally. The
                // child casts use as?, so a child of an unexpected type is left unstyled rather
                // than throwing.
                val panelRoot = panel.root as LinearLayout
                panelRoot.visibility = View.VISIBLE
                panelRoot.getChildAt(0)?.visibility = View.GONE
                val content = panelRoot.getChildAt(1) as? ViewGroup
                if (content != null) {
                    val params = content.layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null) {
                        params.marginStart = 0
                        params.topMargin = 0
                        content.layoutParams = params
                    }
                    (content as? LinearLayout)?.gravity = Gravity.CENTER_HORIZONTAL
                    (content.getChildAt(0) as? LinearLayout)?.gravity = Gravity.CENTER_HORIZONTAL
                    (content.getChildAt(1) as? TextView)?.gravity = Gravity.CENTER_HORIZONTAL
                }
                // Both title labels get 24sp bold white text and keep their current typeface
                // family. The message below uses 19sp text at alpha 0xE6, which is about 90%
                // opaque white.
                for (label in listOf(panel.titleText as TextView, panel.subtitleText as TextView)) {
                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    label.setTypeface(label.typeface, Typeface.BOLD)
                    label.setTextColor(Color.WHITE)
                }
                val message = panel.messageText as TextView
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                message.setTextColor(Color.parseColor("#E6FFFFFF"))
                val dialog = Dialog(activity)
                dialog.setContentView(scrollView)
                // A transparent window background leaves only the layout's own drawing visible.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(true)
                closeButton.setOnClickListener(DismissClickListener(dialog, 0))
                dialog.setOnDismissListener(DismissListener(2, controller))
                // The close button and dismiss listeners are attached before show(), so they are
                // in place when the dialog appears.
                dialog.show()
                val displayMetrics = activity.resources.displayMetrics
                // For example, 1920 px wide at density 2 gives min(1520, 1766) = 1520 px.
                val width = Math.min(
                    (760 * displayMetrics.density).toInt(),
                    (displayMetrics.widthPixels * 0.92f).toInt()
                )
                dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Focusing the close button gives key navigation a starting view inside the
                // dialog.
                closeButton.requestFocus()
                return dialog
            }
        }
        // Reached only when a required view lookup returned null. getResourceName turns missingId
        // into the resource's name for the message.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Makes the button focusable by touch as well as keys and clears any background tint so the
     * drawable shows its own colours. It then passes both drawables to the focus listener, focused
     * one first.
     */
    fun setupFocusableButton(button: Button, drawable: GradientDrawable, focusedDrawable: GradientDrawable) {
        button.isFocusable = true
        button.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= 26) {
            G3.h.w(button)
        }
        ViewCompat.setBackgroundTintList(button, null)
        button.background = drawable
        button.onFocusChangeListener = FocusBackgroundListener(focusedDrawable, 0, drawable)
    }

    /**
     * The language ordinal picks the localized title, and a null or blank one falls back to title.
     * Ordinals above 2 throw.
     */
    fun LocalizedTitle.resolveTitle(context: Context): String? {
        // Example: at ordinal 1, a secondLocaleTitle of "  " is blank, so title is returned. At
        // ordinal 0, a firstLocaleTitle of "Hi" returns "Hi" whatever title holds.
        val localized = when (AppConfig.language(context).ordinal) {
            0 -> firstLocaleTitle
            1 -> secondLocaleTitle
            2 -> thirdLocaleTitle
            else -> throw G1.c_2(false)
        }
        return localized?.takeIf { !it.isBlank() } ?: title
    }
}
