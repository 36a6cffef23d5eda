/*
 * Polls the player every 5 s and treats a position frozen while buffering for at least 20 s as a
 * stall. On a stall it records a transient failure, then moves to the next candidate or schedules
 * a retry, and stops. It also stops when playback ends, the session changes, eco mode engages or
 * the view has no player.
 */
package app.player

import android.os.SystemClock
import androidx.media3.common.Player
import com.dralera.client.ui.live.PlayerActivity
import kotlinx.coroutines.delay

/**
 * 播放卡顿监视。
 *
 * 行为契约：
 * 1. 每 5s 轮询当前播放位置。
 * 2. 如果 player 状态 STATE_BUFFERING 且位置连续 20s 不前进 →
 *    判为 stall：记录失败 + 切下一个 stream 候选；没有候选时安排重试。
 * 3. 构造时传入 `sessionSeq`，循环内每圈与 activity.playSessionSeq 比对，不一致立即退出。
 * 4. **退出条件**（任意触发即 break）：
 *    - activity.playbackStopped；
 *    - sessionSeq 与 activity.playSessionSeq 不一致；
 *    - ecoController 处于节能状态；
 *    - activity.binding.playerView.player == null。
 */
class PlaybackStallWatcher(
    private val activity: PlayerActivity,
    private val sessionSeq: Long,
) {
    suspend fun watch() {
        var lastPosition = activity.playerEngine?.currentPositionMs() ?: 0L
        // Example: a position frozen while buffering from the start reaches 20 000 ms on the
        // fourth poll, at 20 s.
        var stallSince = SystemClock.elapsedRealtime()
        while (true) {
            delay(5_000)
            if (activity.playbackStopped || sessionSeq != activity.playSessionSeq) break
            if (activity.ecoController.engaged) break
            val player = activity.binding.playerView.player ?: break
            val pos = player.currentPosition
            // Any movement or any state other than buffering, such as ready or ended, restarts the
            // stall clock.
            if (pos != lastPosition || player.playbackState != Player.STATE_BUFFERING) {
                lastPosition = pos
                stallSince = SystemClock.elapsedRealtime()
                continue
            }
            if (SystemClock.elapsedRealtime() - stallSince < 20_000) continue
            activity.recordPlaybackFailure(FailureKind.TRANSIENT)
            activity.lastPositionMs = pos
            // With 3 candidates, index 2 has no successor, so the retry delay is used instead.
            if (activity.edgeIdx + 1 < activity.candidates.size) {
                activity.edgeIdx++
                activity.startPlayback(activity.candidates[activity.edgeIdx], fromSubNode = true)
            } else {
                activity.schedulePlaybackRetry(activity.playbackRetryPolicy.nextDelay())
            }
            // Exits after handling a single stall, so this instance never handles a second one.
            break
        }
    }
}
