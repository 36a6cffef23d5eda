/*
 * Opens PlayerActivity for one of five target kinds by packing the target and its playback options
 * into Intent extras. parseSourceUrls reads the source URLs back from such an intent. The other
 * methods read and update static fields on PlayerActivity: the live instance count, the recorded
 * player task id, the picture-in-picture flag and the picture-in-picture snapshot.
 * bringPlayerToFront only looks for a task while the count is positive, and releasePlayerInstance
 * lowers the count and clears the rest once it reaches zero.
 */
package app.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.repo.CatchupTarget;
import app.repo.EpisodeTarget;
import app.repo.LiveTarget;
import app.repo.MovieTarget;
import app.repo.PlaybackTarget;
import app.repo.TimeshiftTarget;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import kotlin.text.StringsKt;

/**
 * 播放器启动与播放器 task 管理（{@link PlayerActivity} 的伴生对象）。
 */
public class PlayerLauncher {
    /**
     * 启动 {@link PlayerActivity} 播放指定目标。
     *
     * @param streamType 直播流类型，仅对 LiveTarget 生效；为空或空白时使用 "hls"。
     * @param startPositionMs 起播位置（ms），负数按 0 处理。
     * @param defaultsMask 按位标记哪些参数取默认值；primarySourceUrl 默认沿用 url，
     *   backupSourceUrl 默认沿用 backupUrl。
     */
    public static void launch(PlayerLauncher launcher, @NonNull Context ctx, @NonNull PlaybackTarget target,
    @NonNull String title, @Nullable String url, @Nullable String backupUrl, boolean timeshift,
    @Nullable String initialCategoryKey, boolean initialCategoryLocked, long startPositionMs,
    @Nullable String posterUrl, boolean returnToItvHome,
    @Nullable String streamType, @Nullable Integer episodeNumber, @Nullable String vodBaseTitle,
    @Nullable String primarySourceUrl, @Nullable String backupSourceUrl, int defaultsMask) {
        // Each set bit in defaultsMask replaces one argument with its default before the intent is
        // built. For example, mask 0x8100 gives startPositionMs 0 and primarySourceUrl equal to
        // url. The two source defaults are applied after backupUrl may have been cleared, so a
        // mask with both 0x10 and 0x10000 set leaves backupSourceUrl null.
        if ((defaultsMask & 0x10) != 0) backupUrl = null;
        if ((defaultsMask & 0x20) != 0) timeshift = false;
        if ((defaultsMask & 0x40) != 0) initialCategoryKey = null;
        if ((defaultsMask & 0x80) != 0) initialCategoryLocked = false;
        if ((defaultsMask & 0x100) != 0) startPositionMs = 0L;
        if ((defaultsMask & 0x200) != 0) posterUrl = null;
        if ((defaultsMask & 0x800) != 0) returnToItvHome = false;
        if ((defaultsMask & 0x1000) != 0) streamType = null;
        if ((defaultsMask & 0x2000) != 0) episodeNumber = null;
        if ((defaultsMask & 0x4000) != 0) vodBaseTitle = null;
        if ((defaultsMask & 0x8000) != 0) primarySourceUrl = url;
        if ((defaultsMask & 0x10000) != 0) backupSourceUrl = backupUrl;
        Intent intent = new Intent(ctx, PlayerActivity.class);
        // 复用已有的播放器实例；非 Activity 上下文启动时需要新 task
        int flags = 0;
        // Starting an activity from a context that is not an Activity requires NEW_TASK. CLEAR_TOP
        // together with SINGLE_TOP delivers the intent to a PlayerActivity already on the back
        // stack instead of stacking a second one.
        if (!(ctx instanceof Activity)) flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
        flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.addFlags(flags);
        intent.putExtra("title", title);
        intent.putExtra("vod_base_title", vodBaseTitle);
        // A null episode number is sent as 0.
        intent.putExtra("vod_episode_number", episodeNumber != null ? episodeNumber.intValue() : 0);
        intent.putExtra("url", url);
        intent.putExtra("backup_url",  backupUrl);
        intent.putExtra("primary_source_url", primarySourceUrl);
        intent.putExtra("backup_source_url",  backupSourceUrl);
        // Only live targets get a stream_type extra. The value is trimmed and lower-cased, and a
        // blank result falls back to "hls". For example, " DASH " becomes "dash", while "   " or
        // null becomes "hls".
        if (target instanceof LiveTarget) {
            String normalizedLiveStreamType = "hls";
            if (streamType != null) {
                String trimmed = StringsKt.trim(streamType).toString();
                String lower = trimmed.toLowerCase(Locale.ROOT);
                if (StringsKt.isBlank(lower)) lower = null;
                normalizedLiveStreamType = lower != null ? lower : "hls";
            }
            intent.putExtra("stream_type", normalizedLiveStreamType);
        }
        intent.putExtra("vod_poster_url", posterUrl);
        intent.putExtra("timeshift",       timeshift);
        intent.putExtra("initial_category_key", initialCategoryKey);
        intent.putExtra("initial_category_locked", initialCategoryLocked);
        // The open time comes from elapsedRealtime, a monotonic clock since boot, so changes to
        // the wall clock do not affect it.
        intent.putExtra("open_triggered_at_ms", SystemClock.elapsedRealtime());
        // A negative start position is clamped, so -500 is sent as 0.
        intent.putExtra("start_position_ms", Math.max(0L, startPositionMs));
        intent.putExtra("keep_welcome_until_enter_live_window", false);
        intent.putExtra("return_to_itv_home", returnToItvHome);
        // The meaning of "id" depends on the kind: it holds the channelId for channel, the vodId
        // for movie and the episodeId for episode. Timeshift and catchup use channel_id instead. A
        // target of any other subtype gets no kind extra at all.
        if (target instanceof LiveTarget) {
            intent.putExtra("kind", "channel");
        intent.putExtra("id",   ((LiveTarget) target).channelId);
        } else if (target instanceof TimeshiftTarget) {
            intent.putExtra("kind",       "timeshift");
        intent.putExtra("channel_id", ((TimeshiftTarget) target).channelId);
        intent.putExtra("seek_to_sec",((TimeshiftTarget) target).seekToSec);
        } else if (target instanceof MovieTarget) {
            intent.putExtra("kind", "movie");
        intent.putExtra("id",   ((MovieTarget) target).vodId);
        } else if (target instanceof EpisodeTarget) {
            intent.putExtra("kind",       "episode");
        intent.putExtra("vod_id",((EpisodeTarget) target).vodId);
        intent.putExtra("id",    ((EpisodeTarget) target).episodeId);
        } else if (target instanceof CatchupTarget) {
            intent.putExtra("kind",       "catchup");
        intent.putExtra("channel_id", ((CatchupTarget) target).channelId);
        intent.putExtra("program_id", ((CatchupTarget) target).programId);
        }
        ctx.startActivity(intent);
        // The open animation is turned off only for movie and episode targets, and only when the
        // caller is an Activity.
        if ((target instanceof MovieTarget || target instanceof EpisodeTarget) && (ctx instanceof Activity)) {
            ((Activity) ctx).overridePendingTransition(0, 0);
        }
    }

    /**
     * Every id must be positive. The timeshift seek offset may be 0. A PlaybackTarget subtype not
     * listed here throws NoWhenBranchMatchedException instead of returning false.
     */
    public static final boolean isValidTarget(PlayerLauncher launcher, PlaybackTarget target) {
        if (target instanceof LiveTarget) {
            return ((LiveTarget) target).channelId > 0;
        } else if (target instanceof TimeshiftTarget) {
            return ((TimeshiftTarget) target).channelId > 0 && ((TimeshiftTarget) target).seekToSec >= 0;
        } else if (target instanceof MovieTarget) {
            return ((MovieTarget) target).vodId > 0;
        } else if (target instanceof EpisodeTarget) {
            return ((EpisodeTarget) target).vodId > 0 && ((EpisodeTarget) target).episodeId > 0;
        } else if (target instanceof CatchupTarget) {
            return ((CatchupTarget) target).channelId > 0 && ((CatchupTarget) target).programId > 0;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    public static final PlaybackAddressSources parseSourceUrls(PlayerLauncher launcher, Intent intent) {
        // The newer key wins whenever it is present, even if its value is null or blank; in that
        // case the result is null and there is no fallback to "url". Because launch always puts
        // primary_source_url, the "url" fallback only applies to intents built some other way.
        String extra = intent.getStringExtra(intent.hasExtra("primary_source_url") ? "primary_source_url" : "url");
        String primaryUrl;
        if (extra != null && !StringsKt.isBlank(extra)) {
            primaryUrl = extra;
        } else {
            primaryUrl = null;
        }
        String extra2 = intent.getStringExtra(intent.hasExtra("backup_source_url") ? "backup_source_url" : "backup_url");
        // A blank or missing backup URL is returned as null, in the same way as the primary URL.
        return new PlaybackAddressSources(primaryUrl, (extra2 == null || StringsKt.isBlank(extra2)) ? null : extra2);
    }

    public static boolean bringPlayerToFront(@NonNull Context ctx) {
        // A count of zero means no PlayerActivity is alive, so the method returns false without
        // querying ActivityManager or logging.
        if (PlayerActivity.activeInstanceCount <= 0) {
            return false;
        }
        Object systemService = ctx.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List<ActivityManager.AppTask> appTasks = activityManager != null ? activityManager.getAppTasks() : null;
        if (appTasks == null) {
            appTasks = Collections.emptyList();
        }
        appTasks.size();
        boolean moved = false;
        // The first pass only runs when a task id has been recorded. Even when that task is found,
        // it is moved only if its top or base activity is PlayerActivity, which guards against a
        // stale or reused id.
        if (PlayerActivity.activePlayerTaskId > 0) {
            // 先按记录的播放器 taskId 查找
            ActivityManager.AppTask activeTask = null;
            for (ActivityManager.AppTask task : appTasks) {
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo != null && taskInfo.taskId == PlayerActivity.activePlayerTaskId) {
                    activeTask = task;
                    break;
                }
            }
            if (activeTask != null) {
                ActivityManager.RecentTaskInfo taskInfo = activeTask.getTaskInfo();
                ComponentName topActivity = taskInfo != null ? taskInfo.topActivity : null;
                String className = topActivity != null ? topActivity.getClassName() : null;
                ComponentName baseActivity = taskInfo != null ? taskInfo.baseActivity : null;
                String className2 = baseActivity != null ? baseActivity.getClassName() : null;
                if (Objects.equals(className, PlayerActivity.class.getName())
                        || Objects.equals(className2, PlayerActivity.class.getName())) {
                    // If moveToFront throws, the exception is caught and moved stays false, so the
                    // fallback search below still runs.
                    try {
                        activeTask.moveToFront();
                        moved = true;
                    } catch (Throwable th) {
                        moved = false;
                    }
                } else {
                    Log.w("PlayerActivity", "bringToFrontIfRunning taskId=" + PlayerActivity.activePlayerTaskId + " is not player task top=" + className + " base=" + className2);
                }
            }
        }
        boolean result = false;
        // The fallback moves the first app task whose top or base activity is PlayerActivity,
        // whatever its id.
        if (!moved) {
            // 退而查找任意以播放器为顶部或根部的 task
            ActivityManager.AppTask playerTask = null;
            for (ActivityManager.AppTask task : appTasks) {
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                ComponentName componentName = taskInfo.topActivity;
                String className = componentName != null ? componentName.getClassName() : null;
                ComponentName componentName2 = taskInfo.baseActivity;
                String className2 = componentName2 != null ? componentName2.getClassName() : null;
                if (Objects.equals(className, PlayerActivity.class.getName()) || Objects.equals(className2, PlayerActivity.class.getName())) {
                    playerTask = task;
                    break;
                }
            }
            if (playerTask != null) {
                try {
                    playerTask.moveToFront();
                    result = true;
                } catch (Throwable th) {
                    result = false;
                }
            }
        } else {
            result = true;
        }
        // One warning covers both the case where no player task was found and the case where
        // moveToFront failed.
        if (!result) {
            Log.w("PlayerActivity", "bringToFrontIfRunning failed: player task not found taskId=" + PlayerActivity.activePlayerTaskId);
        }
        return result;
    }

    public static void releasePlayerInstance() {
        // The decrement stops at zero, so extra calls cannot push the count negative.
        if (PlayerActivity.activeInstanceCount > 0) {
            PlayerActivity.activeInstanceCount--;
        }
        // This reset also runs when the count was already zero. It clears the picture-in-picture
        // state and sets the task id to -1, which makes bringPlayerToFront skip its task-id pass.
        if (PlayerActivity.activeInstanceCount == 0) {
            PlayerActivity.pipPlaybackActive = false;
            PlayerActivity.activePlayerTaskId = -1;
            PlayerActivity.inMemoryPipSnapshot = null;
        }
    }

}
