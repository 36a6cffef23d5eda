/*
 * Value identifying what playback feedback refers to: a content type, a content id and an optional
 * sub id, with value equality and a colon-separated string key.
 */
package app.playback;

import app.model.ContentType;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackFeedbackTarget {

    public final ContentType type;
    public final long contentId;
    public final Long subId;

    public PlaybackFeedbackTarget(ContentType type, long contentId, Long l) {
        this.type = type;
        this.contentId = contentId;
        this.subId = l;
    }

    public final String toKey() {
        ContentType contentType = this.type;
        Long l = this.subId;
        // A null subId is written as 0. For a type whose key is "v", id 42 and no sub id, the key
        // is "v:42:0", the same as with subId 0, even though equals tells those two targets apart.
        return contentType.key + ":" + this.contentId + ":" + (l != null ? l.longValue() : 0L);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlaybackFeedbackTarget)) {
            return false;
        }
        PlaybackFeedbackTarget playbackFeedbackTarget = (PlaybackFeedbackTarget) obj;
        return this.type == playbackFeedbackTarget.type && this.contentId == playbackFeedbackTarget.contentId && Intrinsics.areEqual(this.subId, playbackFeedbackTarget.subId);
    }

    @Override
    public final int hashCode() {
        int typeHash = this.type.hashCode() * 31;
        long id = this.contentId;
        // Folds the long id into an int by XORing its high and low halves, then combines the
        // fields with factor 31; a null subId adds 0.
        int result = (typeHash + ((int) (id ^ (id >>> 32)))) * 31;
        Long l = this.subId;
        return result + (l == null ? 0 : l.hashCode());
    }

    @Override
    public final String toString() {
        return "PlaybackFeedbackTarget(type=" + this.type + ", contentId=" + this.contentId + ", subId=" + this.subId + ")";
    }
}
