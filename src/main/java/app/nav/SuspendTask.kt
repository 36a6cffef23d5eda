/*
 * Suspend helpers that connect screens to the backend and local repositories. Two of them build
 * JSON bodies for playback progress and feedback, adding optional fields only when they hold
 * usable values, and post them through an api object. The VOD and Aurora loaders show cached data
 * first when nothing is on screen yet, then load fresh data and update the view only when it is
 * needed. The KTV loaders turn the state of a song list into a page request, and the last helper
 * fetches remote config for the current update channel.
 */
package app.nav

import android.util.Log
import app.auth.AuthConfig
import app.auth.ConfigService
import app.di.AppContainer
import app.model.FeedbackReport
import app.model.ListRequest
import app.model.RecommendPage
import app.model.SearchRequest
import app.player.PlaybackSession
import app.player.ProgressReport
import app.stream.StreamingEngine
import app.ui.RefreshScheduler
import app.ui.SuccessResult
import app.vod.VodViewModel
import com.google.android.material.snackbar.Snackbar
import com.dralera.client.R
import com.dralera.client.ui.MainActivity
import com.dralera.client.ui.itv.AuroraHotActivity
import com.dralera.client.ui.itv.HotPosterItem
import com.dralera.client.ui.itv.ItvHomeActivity
import com.dralera.client.ui.ktv.DownloadRequest
import com.dralera.client.ui.ktv.KtvHomeSongList
import com.dralera.client.ui.ktv.SongListPage
import com.dralera.client.ui.live.PlayerActivity
import com.dralera.client.ui.vod.VodFragment
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Like runCatching, but rethrows cancellation and only catches Exception.
private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> = try {
    Result.success(block())
} catch (error: CancellationException) {
    // This catch has to stay above the Exception catch, because CancellationException is itself an
    // Exception and would otherwise come back as a failure instead of stopping the coroutine.
    throw error
} catch (error: Exception) {
    Result.failure(error)
}

internal suspend fun reportProgress(session: PlaybackSession, report: ProgressReport) {
    // A negative delta is sent as 0, so -5 becomes 0 while 12 stays 12.
    val watchedDeltaSeconds = if (report.watchedDeltaSeconds >= 0) report.watchedDeltaSeconds else 0
    val body = JSONObject()
        .put("client_session_id", report.clientSessionId)
        .put("watched_delta_seconds", watchedDeltaSeconds)
        .put("ended", report.ended)
    val positionSeconds = report.positionSeconds
    // The position is left out when it is null or negative, but 0 is still sent.
    if (positionSeconds != null && positionSeconds >= 0) {
        body.put("position_seconds", positionSeconds)
    }
    session.content.api.request("POST", "/api/box/v1/playback/progress", body)
}

internal suspend fun reportPlaybackFeedback(
    activity: PlayerActivity,
    report: FeedbackReport,
) {
    val feedbackBody = JSONObject()
    feedbackBody.put("content_type", "vod")
    feedbackBody.put("content_id", report.contentId)
    // A sub id of 0 or less is treated as absent, so the key is left out rather than sent as 0.
    val orderId = report.subId?.takeIf { it > 0L }
    orderId?.let {
        feedbackBody.put("sub_id", it)
    }
    feedbackBody.put("reason", report.reason.code)
    feedbackBody.put("trigger", report.trigger.code)
    // Null and negative positions are left out, but 0 is kept as a real playback position.
    val elapsedSec = report.positionSec?.takeIf { it >= 0L }
    elapsedSec?.let {
        feedbackBody.put("position_sec", it)
    }
    val errorCode = report.errorCode?.takeIf { it.isNotBlank() }
    errorCode?.let {
        // The error code is cut to its first 64 characters, so a 100-character code is sent as 64.
        feedbackBody.put("error_code", it.take(64))
    }
    val errorDetail = report.errorDetail?.takeIf { it.isNotBlank() }
    errorDetail?.let {
        // The detail is cut to 255 characters in the same way.
        feedbackBody.put("error_detail", it.take(255))
    }
    val httpStatus = report.httpStatus
    // The HTTP status has no range check and is sent whenever it is non-null.
    httpStatus?.let {
        feedbackBody.put("http_status", it)
    }
    val edgeHost = report.edgeHost?.takeIf { it.isNotBlank() }
    edgeHost?.let {
        feedbackBody.put("edge_host", it)
    }
    val edgeLine = report.edgeLine?.takeIf { it.isNotBlank() }
    edgeLine?.let {
        feedbackBody.put("edge_line", it)
    }
    val clientSessionId = report.clientSessionId?.takeIf { it.isNotBlank() }
    clientSessionId?.let {
        feedbackBody.put("client_session_id", it)
    }
    feedbackBody.put("client_kind", "apk")
    AppContainer.from(activity).api.request("POST", "/api/box/v1/playback/feedback", feedbackBody)
}

internal suspend fun loadGroupedVod(
    viewModel: VodViewModel,
    mediaId: Long,
) {
    // The cache is read only while the view has no successful content, so a refresh never puts
    // older cached sections over data already shown. Any failure here is ignored, and the forced
    // fetch below still runs.
    if (viewModel.contentState.value !is SuccessResult) {
        runCatchingCancellable {
            viewModel.contentSource.getGroupedVodCached(mediaId, allowRemote = true)
        }.getOrNull()?.let { cachedVod ->
            viewModel.handleSections(cachedVod.sections as ArrayList)
        }
    }
    // The fresh fetch always runs. On success it replaces the sections and clears the pending
    // state. On failure the error goes to the view model and is then rethrown by getOrThrow, so
    // the caller sees it as well.
    runCatchingCancellable {
        viewModel.contentSource.fetchGroupedVod(mediaId, forceRefresh = true)
    }.onSuccess { vod ->
        viewModel.handleSections(vod.sections as ArrayList)
        viewModel.pendingState.publish(null)
    }.onFailure { error ->
        viewModel.handleError(error)
    }.getOrThrow()
}

internal suspend fun loadAuroraMenus(
    state: Ref.ObjectRef<Long?>,
    activity: AuroraHotActivity,
) {
    // The state holds the id of the category that is open. While it is null, the cached menus are
    // opened first so the screen has content before the refresh finishes.
    if (state.element == null) {
        AppContainer.from(activity).vodRepository.getVodListForScope()
            ?.let { cachedMenus ->
                state.element = activity.openFirstCategory(cachedMenus)
            }
    }
    val vodMenus = AppContainer.from(activity).vodRepository.getVodSnapshot(forceRefresh = true)
    val bundle = activity.firstBundle(vodMenus)
    val bundleId = bundle?.id
    val vodFragment =
        activity.supportFragmentManager.findFragmentById(R.id.aurora_child_container) as? VodFragment
    // The first category is opened again when the fresh menus have no first bundle, when its id
    // differs from the one open, or when no VodFragment is in the container. Otherwise the current
    // view stays as it is.
    if (bundleId == null || bundleId != state.element || vodFragment == null) {
        state.element = activity.openFirstCategory(vodMenus)
    }
}

internal suspend fun loadKtvSongPage(
    resources: KtvHomeSongList,
    requestedArtist: DownloadRequest?,
): SongListPage {
    val songContext = resources.filter
    if (songContext == null) {
        // Without a filter, the first source that applies is used, in this order: the requested
        // artist, then a page token, then a keyword search (50 per page), then a category query.
        val songPage = when {
            requestedArtist != null ->
                StreamingEngine.loadSongs(resources.api, requestedArtist.artistId, requestedArtist.page)

            resources.pageToken != null ->
                StreamingEngine.loadSongs(resources.api, resources.pageToken, resources.nextPage)

            resources.keyword != null ->
                resources.api.searchSongs(resources.keyword, resources.nextPage, 50)

            else -> resources.api.querySongs(
                SearchRequest(
                    page = resources.nextPage,
                    artist = resources.artistName,
                    categoryId = resources.categoryId,
                    name = resources.categoryName,
                ),
            )
        }
        // Unfiltered results go in the first list, and the third stays empty.
        return SongListPage(songPage.songs, songPage.total, emptyList())
    }
    val artistFilter = resources.artistFilter?.get(resources.totalCount)
    val songPage = resources.api.listSongs(
        ListRequest(
            page = resources.nextPage,
            categoryId = songContext.categoryId,
            languageId = artistFilter,
            yearId = songContext.yearId,
            area = songContext.area,
        ),
    )
    // Filtered results go in the third list and the first stays empty, so callers can tell which
    // mode produced the page.
    return SongListPage(emptyList(), songPage.total, songPage.songs)
}

internal suspend fun loadKtvArtistPage(
    resources: KtvHomeSongList,
    request: Ref.IntRef,
): RecommendPage = resources.api.listSongs(
    ListRequest(
        page = request.element,
        categoryId = 200,
    ),
)

/**
 * The channel is read from the current AuthConfig on each call, so a channel change applies to the
 * next fetch.
 */
suspend fun fetchConfigFor(
    service: ConfigService,
    appKey: String,
) = service.api.fetchConfig(
    appKey = appKey,
    versionCode = 2026112812,
    updateChannel = AuthConfig.current.get().channel,
)
