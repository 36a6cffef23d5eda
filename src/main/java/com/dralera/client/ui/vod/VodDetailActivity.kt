/*
 * Reads vod_id, loads the detail and the episode list together, then binds the texts, the poster,
 * one button per episode and the download state. Play and download do nothing until the detail has
 * loaded. The favourite button's text comes from the ids read at start. The download manager's
 * listener is added in onCreate and removed in onDestroy, so the button text follows download
 * progress while the screen exists.
 */
package com.dralera.client.ui.vod

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import app.databinding.ActivityVodDetailBinding
import app.di.AppContainer
import app.di.contentRepository
import app.model.VodDetail
import app.model.VodEpisode
import app.repo.EpisodeTarget
import app.repo.MovieTarget
import app.vod.DownloadStatus
import app.vod.PlaybackRequest
import app.vod.VodDownloadManager
import app.vod.VodFavorites
import app.vod.VodHelper
import app.vod.VodPosterCallback
import app.vod.toggleVodFavorite
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

/**
 * The VOD detail screen, started with the extra `vod_id` by the VOD page, the category playlists
 * and the history: poster, title, meta line, description, cast, episodes, play and favourite.
 */
class VodDetailActivity : AppCompatActivity() {
    lateinit var binding: ActivityVodDetailBinding
    /**
     * Another name for binding.
     */
    val b: ActivityVodDetailBinding get() = binding
    /**
     * Null until the load succeeds; play and downloadRequest return without acting before then.
     */
    var detail: VodDetail? = null
    var episodes: List<VodEpisode> = emptyList()
    var favoriteVodIds: Set<Long> = emptySet()
    /**
     * -1 when the intent has no vod_id.
     */
    private var vodId: Long = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVodDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        vodId = intent.getLongExtra("vod_id", -1L)
        // Stored ids become longs, so an Int 42 matches 42L; entries that are not numbers are
        // dropped.
        favoriteVodIds = VodFavorites.getFavoriteIds(this).mapNotNull { (it as? Number)?.toLong() }.toSet()
        updateFavoriteButtonState(vodId)
        binding.playButton.setOnClickListener { play(null) }
        binding.favoriteButton.setOnClickListener {
            // Passes the wanted state: true to add when this id is not a favourite yet.
            lifecycleScope.launch { toggleVodFavorite(vodId, vodId !in favoriteVodIds) }
        }
        binding.downloadButton.setOnClickListener { download() }
        // The same lambda instance is removed in onDestroy, which is why it is kept in a property.
        VodDownloadManager.getInstance(this).listeners.add(downloadListener)
        loadDetail()
    }

    private val downloadListener: () -> Unit = { updateDownloadButtonState() }

    override fun onDestroy() {
        VodDownloadManager.getInstance(this).listeners.remove(downloadListener)
        super.onDestroy()
    }

    /**
     * The request this screen downloads: the movie, or the first episode of a series (an
     * episode's own play address is what the server authorises).
     */
    fun downloadRequest(): PlaybackRequest? {
        val vod = detail ?: return null
        val episode = episodes.firstOrNull()
        return if (episode == null) {
            // A movie has no episode, so episode id 0 and a MovieTarget are used.
            PlaybackRequest(vod.id, 0L, null, vod.title, vod.title, vod.posterUrl, MovieTarget(vod.id), null, 0L)
        } else {
            // A series downloads its first episode, labelled with its episode number.
            PlaybackRequest(vod.id, episode.id, episode.episode, getString(R.string.vod_detail_episode, episode.episode), vod.title,
                vod.posterUrl, EpisodeTarget(vod.id, episode.id), episode.title, 0L)
        }
    }

    private fun download() {
        // Nothing is queued before the detail has loaded.
        val request = downloadRequest() ?: return
        VodDownloadManager.getInstance(this).enqueue(listOf(request))
        updateDownloadButtonState()
    }

    /** The button tells whether this item is downloaded, downloading (with its percentage) or failed. */
    fun updateDownloadButtonState() {
        val request = downloadRequest() ?: return
        val manager = VodDownloadManager.getInstance(this)
        // Tasks are read under the manager's lock.
        val task = synchronized(manager.lock) { manager.tasks[request.key()] }
        // A failed task wins, then any other task shows its progress, then a finished download;
        // otherwise the plain download text shows.
        binding.downloadButton.text = when {
            task?.status == DownloadStatus.FAILED -> getString(R.string.vod_detail_download_failed)
            task != null -> getString(R.string.vod_detail_downloading, task.progress)
            manager.downloadedItems().any { it.key() == request.key() } -> getString(R.string.vod_detail_downloaded)
            else -> getString(R.string.vod_detail_download)
        }
    }

    private fun loadDetail() {
        val repository = AppContainer.from(this).contentRepository
        lifecycleScope.launch {
            // Detail and episodes are fetched one after the other; if either fails, the screen
            // shows the load failure, while cancellation is rethrown.
            val loaded = runCatching { repository.getVodDetail(vodId) to repository.getVodEpisodes(vodId) }.onFailure { if (it is CancellationException) throw it }
            val (vod, list) = loaded.getOrNull() ?: run {
                binding.statusText.setText(R.string.vod_detail_load_failed)
                return@launch
            }
            detail = vod
            // Episodes must be set before bindDetail and the download state, which read them for
            // the episode count and the first episode.
            episodes = list
            bindDetail(vod)
            renderEpisodeRows()
            updateDownloadButtonState()
        }
    }

    private fun bindDetail(vod: VodDetail) {
        binding.tvTitle.text = vod.title
        // The count is passed only for a series; an empty list passes null.
        binding.tvMeta.text = VodHelper.buildDetailMetaLine(this, vod, episodes.size.takeIf { it > 0 })
        binding.tvDescription.text = vod.description.orEmpty()
        val cast = vod.cast.orEmpty().joinToString(", ") { it.name }
        binding.tvCast.text = if (cast.isEmpty()) "" else getString(R.string.vod_detail_cast, cast)
        binding.statusText.visibility = View.GONE
        // Focus moves to play only after a successful load.
        binding.playButton.requestFocus()
        loadPoster(vod.posterUrl)
    }

    /** The poster is cropped to its frame once loaded; a failed load shows the placeholder. */
    @Suppress("UNCHECKED_CAST")
    private fun loadPoster(url: String?) {
        // A missing or blank URL leaves the poster view as it is.
        if (url.isNullOrBlank()) return
        binding.ivPoster.load(url) {
            listener(
                onError = VodPosterCallback(this@VodDetailActivity, 1) as (ImageRequest, ErrorResult) -> Unit,
                onSuccess = VodPosterCallback(this@VodDetailActivity, 0) as (ImageRequest, SuccessResult) -> Unit,
            )
        }
    }

    fun renderEpisodeRows() {
        val row = binding.episodeRangeList
        // Rebuilt from episodes on each call.
        row.removeAllViews()
        episodes.forEach { episode ->
            row.addView(Button(this).apply {
                text = getString(R.string.vod_detail_episode, episode.episode)
                setBackgroundResource(R.drawable.vod_detail_button)
                setTextColor(0xFFFFFFFF.toInt())
                setOnClickListener { play(episode) }
            })
        }
    }

    fun updateFavoriteButtonState(vodId: Long) {
        binding.favoriteButton.setText(
            if (vodId in favoriteVodIds) R.string.vod_detail_favorite_remove else R.string.vod_detail_favorite_add,
        )
    }

    /**
     * Opens the player on what VodHelper.resolvePlaybackTarget picks: the remembered episode and
     * position, else the first episode, else the movie itself; a clicked episode is played from
     * its start.
     */
    private fun play(episode: VodEpisode?) {
        val vod = detail ?: return
        // The remembered position is used only for the play button; a clicked episode skips it.
        val memory = if (episode == null) VodHelper.loadPlaybackMemory(this, vod.id) else null
        // A clicked episode narrows the list to just that episode; when no target results, the
        // status line shows the empty-playback text.
        val playback = VodHelper.resolvePlaybackTarget(vod, episode?.let { listOf(it) } ?: episodes, memory) ?: run {
            binding.statusText.setText(R.string.vod_playback_empty)
            binding.statusText.visibility = View.VISIBLE
            return
        }
        // The episode number is looked up by id in the loaded episodes and stays null for a movie
        // target.
        val episodeNumber = (playback.target as? EpisodeTarget)?.let { t -> episodes.firstOrNull { it.id == t.episodeId }?.episode }
        PlayerActivity.launch(
            this, playback.target, playback.title, playback.url, startPositionMs = playback.startPositionMs,
            posterUrl = vod.posterUrl, episodeNumber = episodeNumber, vodBaseTitle = vod.title,
        )
    }
}
