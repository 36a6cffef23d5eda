package app.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import app.network.IpFetchScope
import com.dralera.client.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The public IP the diagnostics overlay shows; [changeCount] counts the different answers. */
class DebugPublicIpState {
    @JvmField var ip: String? = null
    @JvmField var changeCount = 0

    fun formatted(): String = "IP: ${ip ?: "-"}"
}

/**
 * The player's diagnostics overlay: the player's state, its buffer against [bufferTargetMs], the
 * bitrate, the session time and the bytes received, the public IP (asked every 5 s through
 * [ipLookup] while monitoring is on) and the time of the last refresh. The expanded form adds the
 * stream address and the lines of [primaryInfo] and [secondaryInfo] that are not null.
 */
class DebugOverlayView(
    context: Context,
    private val player: () -> Any?,
    private val bufferTargetMs: () -> Any?,
    private val sessionMs: () -> Any?,
    private val receivedBytes: () -> Any?,
    private val primaryInfo: () -> Any?,
    private val secondaryInfo: () -> Any?,
    @JvmField val publicIpState: DebugPublicIpState,
    private val ipLookup: () -> Any?,
) : LinearLayout(context) {
    @JvmField val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    @JvmField val prefs = context.getSharedPreferences("debug_overlay", Context.MODE_PRIVATE)
    @JvmField var requestsExpanded = prefs.getBoolean("requests_expanded", false)
    private val titleText = line()
    @JvmField val statsText = line()
    @JvmField val ipText = line()
    private val updatedText = line()
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            updateLayout()
            handler.postDelayed(this, 1_000L)
        }
    }
    private var ipJob: Job? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(0xA0000000.toInt())
        setPadding(16, 12, 16, 12)
        isFocusable = false
        titleText.setText(R.string.debug_overlay_title)
        ipText.text = context.getString(R.string.debug_ip_unknown)
    }

    private fun line() = TextView(context).apply {
        setTextColor(-1)
        textSize = 14f
        this@DebugOverlayView.addView(this)
    }

    /**
     * Shows the overlay and keeps it fresh, or hides it and stops its refresh and IP lookups; a
     * repeated call leaves the running lookups alone.
     */
    fun setMonitoringEnabled(enabled: Boolean) {
        visibility = if (enabled) VISIBLE else GONE
        if (enabled == (ipJob != null)) return
        handler.removeCallbacks(ticker)
        ipJob?.cancel()
        ipJob = null
        if (!enabled) return
        ticker.run()
        val scope = ipLookup() as IpFetchScope
        val onIp = LabelFormatter(this, 0)
        scope.onResult = { ip -> if (ip != null) onIp.invoke(ip) }
        scope.onError = { ipText.text = context.getString(R.string.debug_ip_unknown) }
        ipJob = CoroutineScope(Dispatchers.Main).launch { retryLoop(scope) }
    }

    /** Shows or hides the expanded lines and remembers the choice. */
    fun toggleExpanded() {
        requestsExpanded = !requestsExpanded
        prefs.edit().putBoolean("requests_expanded", requestsExpanded).apply()
        updateExpandedState()
    }

    fun updateExpandedState() = updateLayout()

    fun updateLayout() {
        val exo = player() as ExoPlayer
        val state = when (exo.playbackState) {
            2 -> "BUFFERING"
            3 -> if (exo.isPlaying) "PLAYING" else "READY"
            4 -> "ENDED"
            else -> "IDLE"
        }
        val bitrate = exo.videoFormat?.bitrate?.takeIf { it > 0 } ?: exo.audioFormat?.bitrate?.takeIf { it > 0 }
        val lines = mutableListOf(
            state,
            "Buffer: ${exo.totalBufferedDuration / 1000}s / ${(bufferTargetMs() as Long) / 1000}s",
            "Bitrate: ${bitrate?.let { "${it / 1000} kbps" } ?: "-"}",
            "Session: ${(sessionMs() as Long) / 1000}s",
            "Received: ${(receivedBytes() as Long) / 1024} KiB",
        )
        if (requestsExpanded) {
            lines += exo.currentMediaItem?.localConfiguration?.uri?.toString() ?: "-"
            listOfNotNull(primaryInfo(), secondaryInfo()).forEach { lines += it.toString() }
        }
        statsText.text = lines.joinToString("\n")
        updatedText.text = LabelFormatter(this, 1).invoke(System.currentTimeMillis()) as String
    }

    override fun onDetachedFromWindow() {
        setMonitoringEnabled(false)
        super.onDetachedFromWindow()
    }
}
