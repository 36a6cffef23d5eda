/*
 * Fetches playback info with a 10-second timeout and reports it through a callback, dropping any
 * result or error that arrives after a newer request changed the view model's generation.
 */
package app.player

import app.box.api.WorkMode
import java.util.concurrent.CancellationException
import app.repo.PlaybackFetcher
import app.repo.PlaybackInfo
import app.repo.PlaybackTarget
import work.ChecksumVerifier

/**
 * 启动播放：按 userInitiated 选择工作模式（用户主动 / 播放），在后台拉取播放信息。
 *
 * 结果投递前核对 [generation]：若期间已不一致（已有新的请求），结果丢弃，不再回调。
 */
private suspend fun PlayerViewModel.startPlayback(
    target: PlaybackTarget,
    url: String,
    userInitiated: Boolean,
    onSuccess: (PlaybackInfo) -> Unit,
    onError: (Throwable) -> Unit
) {
    // Snapshot taken before suspending; comparing it with this.generation afterwards detects a
    // newer request.
    val generation = generation
    val mode = if (userInitiated) WorkMode.USER_INITIATED else WorkMode.PLAYBACK
    val fetcher = PlaybackFetcher(this, target, url)
    val timeoutMs = 10_000L
    try {
        val result = ChecksumVerifier.verify(mode, timeoutMs = timeoutMs, maxTimeoutMs = Long.MAX_VALUE, block = fetcher)
        if (generation != this.generation) return  // 期间已被新请求取代，丢弃
        // A null result from the verifier is reported as an error, never as success.
        if (result != null) onSuccess(result) else onError(IllegalStateException("内容暂不可播放"))
    } catch (e: CancellationException) {
        // 协程被取消：让取消向上传播，不投递 onError
        throw e
    } catch (e: Exception) {
        // Same check as on success, so a stale request's failure is dropped silently.
        if (generation == this.generation) onError(e)
    }
}
