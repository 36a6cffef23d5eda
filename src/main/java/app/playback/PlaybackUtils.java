/*
 * Stateless playback helpers. They convert a PlaybackTarget into the PlaybackFeedbackTarget used
 * for feedback, choose a string resource id for a status, and share an http(s) URL regex.
 */
package app.playback;

import app.error.InvalidActionException;

import app.model.ContentType;
import app.model.PlaybackStatus;

import app.remote.fetch.DetailKey;
import app.remote.fetch.EmptyRequest;
import app.remote.fetch.EpisodeKey;
import app.remote.fetch.ObjectRequest;
import app.remote.fetch.PlaybackTarget;
import app.remote.fetch.RangeRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

/**
 * 播放相关的共享工具：反馈目标映射、状态文案、URL 模式。
 */
public abstract class PlaybackUtils {

    /** 匹配 http(s) URL 的正则，遇到空白及 , ; ) ] " ' 时结束。 */
    public static final Regex urlPattern = new Regex("https?://[^\\s,;)\\]\"']+");

    /**
     * DetailKey and EpisodeKey give VOD, ObjectRequest gives LIVE, and RangeRequest and
     * EmptyRequest give CATCHUP. Only EpisodeKey and RangeRequest carry their sub id over.
     */
    public static final PlaybackFeedbackTarget toFeedbackTarget(PlaybackTarget k) {
        Intrinsics.checkNotNullParameter(k, "<this>");
        PlaybackFeedbackTarget ans;
        if (k instanceof DetailKey) {
            ans = new PlaybackFeedbackTarget(ContentType.VOD, ((DetailKey) k).contentId, null);
        } else if (k instanceof EpisodeKey) {
            EpisodeKey episode = (EpisodeKey) k;
            ans = new PlaybackFeedbackTarget(ContentType.VOD, episode.contentId, episode.subId);
        } else if (k instanceof ObjectRequest) {
            ans = new PlaybackFeedbackTarget(ContentType.LIVE, ((ObjectRequest) k).contentId, null);
        } else if (k instanceof RangeRequest) {
            RangeRequest range = (RangeRequest) k;
            ans = new PlaybackFeedbackTarget(ContentType.CATCHUP, range.contentId, range.subId);
        } else if (k instanceof EmptyRequest) {
            ans = new PlaybackFeedbackTarget(ContentType.CATCHUP, ((EmptyRequest) k).contentId, null);
        } else {
            // Any other PlaybackTarget subclass fails here with InvalidActionException until it
            // gets its own branch.
            throw new InvalidActionException(false);
        }
        return ans;
    }

    /**
     * Switches on enum ordinals, so reordering the constants of PlaybackStatus or ContentType
     * changes the resource returned. Status ordinals outside 0 to 6 throw InvalidActionException.
     */
    public static final int getStatusStringRes(PlaybackStatus status, ContentType type) {
        Intrinsics.checkNotNullParameter(status, "<this>");
        Intrinsics.checkNotNullParameter(type, "type");
        int ans;
        switch (status.ordinal()) {
            case 0:
                ans = 2131951869;
                break;
            case 1:
                ans = 2131951872;
                break;
            case 2:
                ans = 2131951870;
                break;
            case 3:
                ans = 2131951873;
                break;
            case 4:
                // Only status ordinal 4 depends on the content type, which must have ordinal 0, 1
                // or 2; any other type ordinal throws.
                switch (type.ordinal()) {
                    case 0:
                        ans = 2131951875;
                        break;
                    case 1:
                        ans = 2131951874;
                        break;
                    case 2:
                        ans = 2131951876;
                        break;
                    default:
                        throw new InvalidActionException(false);
                }
                break;
            case 5:
                ans = 2131951868;
                break;
            case 6:
                ans = 2131951871;
                break;
            default:
                throw new InvalidActionException(false);
        }
        return ans;
    }
}
