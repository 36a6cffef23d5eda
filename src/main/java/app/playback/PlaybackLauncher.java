/*
 * Checks that a playback target carries usable ids, reads source URLs back out of a player intent,
 * brings a running player task to the front, and builds the intent that starts PlayerActivity.
 * Static fields on PlayerActivity are the shared state here. bringPlayerToFront reads
 * activeInstanceCount and activePlayerTaskId. clearPlayerState lowers the count and, once it
 * reaches zero, resets the task id and the picture-in-picture fields. startPlayer writes both the
 * legacy url keys and the source url keys, and parseSourceUrls reads them back with the source
 * keys taking precedence.
 */
package app.playback;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.dralera.client.ui.live.PlayerActivity;

import app.errors.InvalidActionException;
import app.remote.fetch.DetailKey;
import app.remote.fetch.EmptyRequest;
import app.remote.fetch.EpisodeKey;
import app.remote.fetch.ObjectRequest;
import app.remote.fetch.PlaybackTarget;
import app.remote.fetch.RangeRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Playback target validation, player task lookup and player-intent construction for PlayerActivity.
 */
public final class PlaybackLauncher {

    /**
     * Accepts a target only when its ids are positive, though seekToSec may be zero. For example,
     * an EpisodeKey with vodId 5 and id 0 is rejected, while an EmptyRequest with channelId 3 and
     * seekToSec 0 passes.
     */
    public static final boolean isValid(PlaybackLauncher launcher, PlaybackTarget playbackTarget) {
        if (playbackTarget instanceof ObjectRequest) {
            ObjectRequest objectRequest = (ObjectRequest) playbackTarget;
            return objectRequest.id > 0;
        }
        if (playbackTarget instanceof EmptyRequest) {
            EmptyRequest emptyRequest = (EmptyRequest) playbackTarget;
            return emptyRequest.channelId > 0 && emptyRequest.seekToSec >= 0;
        }
        if (playbackTarget instanceof DetailKey) {
            DetailKey detailKey = (DetailKey) playbackTarget;
            return detailKey.id > 0;
        }
        if (playbackTarget instanceof EpisodeKey) {
            EpisodeKey episodeKey = (EpisodeKey) playbackTarget;
            return episodeKey.vodId > 0 && episodeKey.id > 0;
        }
        if (playbackTarget instanceof RangeRequest) {
            RangeRequest rangeRequest = (RangeRequest) playbackTarget;
            return rangeRequest.channelId > 0 && rangeRequest.programId > 0;
        }
        // Any other subtype reaches this throw instead of returning false, and so does a null
        // target, because instanceof is false for null.
        throw new InvalidActionException(false);
    }

    public static final PlaybackAddress parseSourceUrls(PlaybackLauncher launcher, Intent intent) {
        // hasExtra is true even when the stored value is null, so an intent holding
        // primary_source_url with a null value yields null here and does not fall back to url;
        // intents built by startPlayer always carry that key.
        String primaryUrl = intent.getStringExtra(intent.hasExtra("primary_source_url") ? "primary_source_url" : "url");
        // A whitespace-only value, such as a string of spaces, is treated the same as an absent
        // one.
        if (primaryUrl == null || StringsKt.isBlank(primaryUrl)) {
            primaryUrl = null;
        }
        // The backup address follows the same precedence, with backup_source_url taking priority
        // over backup_url.
        String backupUrl = intent.getStringExtra(intent.hasExtra("backup_source_url") ? "backup_source_url" : "backup_url");
        if (backupUrl == null || StringsKt.isBlank(backupUrl)) {
            backupUrl = null;
        }
        return new app.playback.PlaybackAddress(primaryUrl, backupUrl);
    }

    /**
     * Returns true only when some app task was actually moved to the front. It first tries the
     * remembered task id, then falls back to a scan of all app tasks for one whose top or base
     * activity is PlayerActivity.
     */
    public static boolean bringPlayerToFront(Context context) {
        // With no live player instance, the task list is never queried.
        if (PlayerActivity.activeInstanceCount <= 0) {
            return false;
        }
        // If the manager or its task list is unavailable, the scans below run over EmptyList.INSTANCE
        // instead.
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
        List<ActivityManager.AppTask> appTasks = activityManager != null ? activityManager.getAppTasks() : null;
        if (appTasks == null) {
            appTasks = (List) EmptyList.INSTANCE;
        }
        int size = appTasks.size();
        boolean moved = false;
        // A task id of -1, as left by clearPlayerState, skips the targeted lookup and goes
        // straight to the scan below.
        if (PlayerActivity.activePlayerTaskId > 0) {
            ActivityManager.AppTask appTask = null;
            Iterator<ActivityManager.AppTask> iterator = appTasks.iterator();
            while (iterator.hasNext()) {
                ActivityManager.AppTask candidate = iterator.next();
                ActivityManager.RecentTaskInfo taskInfo = candidate.getTaskInfo();
                // A task whose info is unavailable is passed over rather than treated as a match.
                if (taskInfo != null && taskInfo.taskId == PlayerActivity.activePlayerTaskId) {
                    appTask = candidate;
                    break;
                }
            }
            if (appTask != null) {
                ActivityManager.RecentTaskInfo taskInfo2 = appTask.getTaskInfo();
                ComponentName topActivity;
                ComponentName baseActivity;
                String topClass;
                String baseClass;
                if (taskInfo2 == null || (topActivity = taskInfo2.topActivity) == null) {
                    topClass = null;
                } else {
                    topClass = topActivity.getClassName();
                }
                if (taskInfo2 == null || (baseActivity = taskInfo2.baseActivity) == null) {
                    baseClass = null;
                } else {
                    baseClass = baseActivity.getClassName();
                }
                // A matching id alone is not enough: the task must still show PlayerActivity at
                // its top or base, otherwise it is only logged and left where it is.
                if (Intrinsics.areEqual(topClass, PlayerActivity.class.getName())
                        || Intrinsics.areEqual(baseClass, PlayerActivity.class.getName())) {
                    // A moveToFront failure of any kind is caught and leaves moved false, which
                    // lets the scan below try again.
                    try {
                        appTask.moveToFront();
                        moved = true;
                    } catch (Throwable e) {
                        moved = false;
                    }
                } else {
                    Log.w("PlayerActivity", "bringToFrontIfRunning taskId=" + PlayerActivity.activePlayerTaskId + " is not player task top=" + topClass + " base=" + baseClass);
                }
            }
        }
        // Runs when the targeted lookup was skipped, found nothing, rejected its task or failed to
        // move it; this scan may pick the same task again.
        if (!moved) {
            ActivityManager.AppTask foundTask = null;
            Iterator<ActivityManager.AppTask> iterator2 = appTasks.iterator();
            while (iterator2.hasNext()) {
                ActivityManager.AppTask candidate = iterator2.next();
                ActivityManager.RecentTaskInfo taskInfo3 = candidate.getTaskInfo();
                if (taskInfo3 == null) {
                    continue;
                }
                String topClass2 = null;
                if (taskInfo3.topActivity != null) {
                    topClass2 = taskInfo3.topActivity.getClassName();
                }
                String baseClass2 = null;
                if (taskInfo3.baseActivity != null) {
                    baseClass2 = taskInfo3.baseActivity.getClassName();
                }
                // The first task in list order that has PlayerActivity at its top or base is the
                // one chosen.
                if (Intrinsics.areEqual(topClass2, PlayerActivity.class.getName())
                        || Intrinsics.areEqual(baseClass2, PlayerActivity.class.getName())) {
                    foundTask = candidate;
                    break;
                }
            }
            if (foundTask != null) {
                try {
                    foundTask.moveToFront();
                    moved = true;
                } catch (Throwable e) {
                    moved = false;
                }
            }
        }
        // Reached only when both passes failed; the warning records the task id that was tried.
        if (!moved) {
            Log.w("PlayerActivity", "bringToFrontIfRunning failed: player task not found taskId=" + PlayerActivity.activePlayerTaskId);
        }
        return moved;
    }

    /**
     * Accounts for one player instance going away. The count never drops below zero, and the
     * shared state is reset whenever the count ends at zero. From 2 it drops to 1 and nothing else
     * changes. From 1 or from 0 it ends at 0, the task id becomes -1, and the picture-in-picture
     * flag and snapshot are cleared.
     */
    public static void clearPlayerState() {
        if (PlayerActivity.activeInstanceCount > 0) {
            PlayerActivity.activeInstanceCount -= 1;
        }
        if (PlayerActivity.activeInstanceCount == 0) {
            PlayerActivity.pipPlaybackActive = false;
            PlayerActivity.activePlayerTaskId = -1;
            PlayerActivity.inMemoryPipSnapshot = null;
        }
    }

    /** Bits in {@code defaultsMask} mark parameters that fall back to their defaults. */
    public static void startPlayer(PlaybackLauncher launcher, Context context, PlaybackTarget playbackTarget, String title, String url, String backupUrl, boolean timeshift, String initialCategoryKey, boolean initialCategoryLocked, long startPositionMs, String vodPosterUrl, boolean returnToItvHome, String streamType, Integer episodeNumber, String vodBaseTitle, String primarySourceUrl, String backupSourceUrl, int defaultsMask) {
        // Each set bit replaces its argument with a default. For example, a mask of 0x18010 clears
        // backupUrl, copies url into the primary source url, and copies the already cleared backup
        // url, so the backup source url ends up null too.
        final String resolvedBackupUrl = (defaultsMask & 0x10) != 0 ? null : backupUrl;
        final boolean resolvedTimeshift = (defaultsMask & 0x20) != 0 ? false : timeshift;
        final String resolvedCategoryKey = (defaultsMask & 0x40) != 0 ? null : initialCategoryKey;
        final boolean resolvedCategoryLocked = (defaultsMask & 0x80) != 0 ? false : initialCategoryLocked;
        final long resolvedStartPositionMs = (defaultsMask & 0x100) != 0 ? 0L : startPositionMs;
        final String resolvedPosterUrl = (defaultsMask & 0x200) != 0 ? null : vodPosterUrl;
        final boolean resolvedReturnToItvHome = (defaultsMask & 0x800) != 0 ? false : returnToItvHome;
        final String resolvedStreamType = (defaultsMask & 0x1000) != 0 ? null : streamType;
        final Integer resolvedEpisodeNumber = (defaultsMask & 0x2000) != 0 ? null : episodeNumber;
        final String resolvedBaseTitle = (defaultsMask & 0x4000) != 0 ? null : vodBaseTitle;
        final String resolvedPrimarySourceUrl = (defaultsMask & 0x8000) != 0 ? url : primarySourceUrl;
        // This line must come after resolvedBackupUrl is computed, because it copies that resolved
        // value rather than the raw argument.
        final String resolvedBackupSourceUrl = (defaultsMask & 0x10000) != 0 ? resolvedBackupUrl : backupSourceUrl;
        Intent intent = new Intent(context, PlayerActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses a PlayerActivity already in the task and
        // removes any activities above it, instead of stacking a second player.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // Activity, such as an application or service context.
        final boolean fromActivity = context instanceof Activity;
        if (!fromActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        intent.putExtra("vod_base_title", resolvedBaseTitle);
        // A null episode number is stored as 0, so this extra is always present as an int.
        intent.putExtra("vod_episode_number", resolvedEpisodeNumber != null ? resolvedEpisodeNumber.intValue() : 0);
        intent.putExtra("url", url);
        intent.putExtra("backup_url", resolvedBackupUrl);
        intent.putExtra("primary_source_url", resolvedPrimarySourceUrl);
        intent.putExtra("backup_source_url", resolvedBackupSourceUrl);
        // Only channel targets get a stream_type extra.
        final boolean isChannel = playbackTarget instanceof ObjectRequest;
        if (isChannel) {
            String normalizedStreamType;
            if (resolvedStreamType != null) {
                // The value is trimmed and lowercased with Locale.ROOT so the result does not
                // depend on the device locale: " DASH " becomes "dash", and null or blank input
                // becomes "hls".
                normalizedStreamType = StringsKt.trim(resolvedStreamType).toString().toLowerCase(Locale.ROOT);
                if (StringsKt.isBlank(normalizedStreamType)) {
                    normalizedStreamType = "hls";
                }
            } else {
                normalizedStreamType = "hls";
            }
            intent.putExtra("stream_type", normalizedStreamType);
        }
        intent.putExtra("vod_poster_url", resolvedPosterUrl);
        intent.putExtra("timeshift", resolvedTimeshift);
        intent.putExtra("initial_category_key", resolvedCategoryKey);
        intent.putExtra("initial_category_locked", resolvedCategoryLocked);
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the stamp
        // stays comparable with later elapsedRealtime readings.
        intent.putExtra("open_triggered_at_ms", SystemClock.elapsedRealtime());
        // A negative start position is clamped to zero, so -500 becomes 0.
        intent.putExtra("start_position_ms", RangesKt.coerceAtLeast(resolvedStartPositionMs, 0L));
        intent.putExtra("keep_welcome_until_enter_live_window", false);
        intent.putExtra("return_to_itv_home", resolvedReturnToItvHome);
        // The kind extra tells which id extras follow. Channel and movie use id, timeshift uses
        // channel_id and seek_to_sec, episode uses vod_id and id, and catchup uses channel_id and
        // program_id. A target of any other type gets no kind extra.
        if (isChannel) {
            intent.putExtra("kind", "channel");
            intent.putExtra("id", ((ObjectRequest) playbackTarget).id);
        } else if (playbackTarget instanceof EmptyRequest) {
            intent.putExtra("kind", "timeshift");
            EmptyRequest emptyRequest = (EmptyRequest) playbackTarget;
            intent.putExtra("channel_id", emptyRequest.channelId);
            intent.putExtra("seek_to_sec", emptyRequest.seekToSec);
        } else if (playbackTarget instanceof DetailKey) {
            intent.putExtra("kind", "movie");
            intent.putExtra("id", ((DetailKey) playbackTarget).id);
        } else if (playbackTarget instanceof EpisodeKey) {
            intent.putExtra("kind", "episode");
            EpisodeKey episodeKey = (EpisodeKey) playbackTarget;
            intent.putExtra("vod_id", episodeKey.vodId);
            intent.putExtra("id", episodeKey.id);
        } else if (playbackTarget instanceof RangeRequest) {
            intent.putExtra("kind", "catchup");
            RangeRequest rangeRequest = (RangeRequest) playbackTarget;
            intent.putExtra("channel_id", rangeRequest.channelId);
            intent.putExtra("program_id", rangeRequest.programId);
        }
        // No isValid check runs before the start, so a caller that needs validation must call
        // isValid first.
        context.startActivity(intent);
        // The transition animation is suppressed only for movie and episode targets started from
        // an Activity; overridePendingTransition needs an Activity and must come right after
        // startActivity.
        if (fromActivity && (playbackTarget instanceof DetailKey || playbackTarget instanceof EpisodeKey)) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public PlaybackLauncher() {
    }
}
