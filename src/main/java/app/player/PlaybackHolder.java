/*
 * A value holder for one playback assignment. It holds an engine, a source PlayerView, a channel
 * id, the candidate URLs, a stream type, a DisplayMode, and optional primary and backup URLs.
 * equals, hashCode and toString cover all eight fields, so two holders are equal only when every
 * field matches.
 */
package app.player;

import androidx.media3.ui.PlayerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackHolder {
    public final String backupUrl;
    public final long channelId;
    public final DisplayMode destination;
    public final PlayerEngine engine;
    public final String primaryUrl;
    public final PlayerView sourceView;
    public final List urls;
    public final String streamType;

    /**
     * The constructor parameter names differ from the fields; the arguments map in order to
     * engine, sourceView, channelId, urls, streamType, destination, primaryUrl and backupUrl.
     */
    public PlaybackHolder(PlayerEngine player, PlayerView view, long timelineIndex, List mediaItem, String currentHlsManifest, DisplayMode displayMode, String interceptor, String dataSourceFactory) {
        // engine, sourceView, urls and streamType fail fast here when null; destination,
        // primaryUrl and backupUrl are not checked.
        Intrinsics.checkNotNullParameter(player, "engine");
        Intrinsics.checkNotNullParameter(view, "sourceView");
        Intrinsics.checkNotNullParameter(mediaItem, "urls");
        Intrinsics.checkNotNullParameter(currentHlsManifest, "streamType");
        this.engine = player;
        this.sourceView = view;
        this.channelId = timelineIndex;
        this.urls = mediaItem;
        this.streamType = currentHlsManifest;
        this.destination = displayMode;
        this.primaryUrl = interceptor;
        this.backupUrl = dataSourceFactory;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlaybackHolder)) {
            return false;
        }
        PlaybackHolder other2 = (PlaybackHolder) other;
        // destination is compared with ==, by reference, while the other object fields use
        // null-aware equals.
        return Intrinsics.areEqual(this.engine, other2.engine) && Intrinsics.areEqual(this.sourceView, other2.sourceView) && this.channelId == other2.channelId && Intrinsics.areEqual(this.urls, other2.urls) && Intrinsics.areEqual(this.streamType, other2.streamType) && this.destination == other2.destination && Intrinsics.areEqual(this.primaryUrl, other2.primaryUrl) && Intrinsics.areEqual(this.backupUrl, other2.backupUrl);
    }

    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order engine, sourceView, channelId, urls,
        // streamType, destination, primaryUrl, backupUrl. The long channelId is first reduced to
        // an int by xoring its high and low halves.
        int viewSize = (this.sourceView.hashCode() + (this.engine.hashCode() * 31)) * 31;
        long j2 = this.channelId;
        int coefficient2 = (((this.urls.hashCode() + (viewSize + ((int) (j2 ^ (j2 >>> 32))) * 31) * 31) * 31) + this.streamType.hashCode()) * 31;
        String str2 = this.primaryUrl;
        int coefficient4 = (this.destination.hashCode() + coefficient2) * 31;
        int result;
        // A null primaryUrl or backupUrl contributes 0 rather than throwing.
        if (str2 == null) {
            result = 0;
        } else {
            result = str2.hashCode();
        }
        int result2 = 0;
        String propId = this.backupUrl;
        if (propId != null) {
            result2 = propId.hashCode();
        }
        return (coefficient4 + result) * 31 + result2;
    }

    public final String toString() {
        StringBuilder recommendHandler = new StringBuilder("Holder(engine=");
        recommendHandler.append(this.engine);
        recommendHandler.append(", sourceView=");
        recommendHandler.append(this.sourceView);
        recommendHandler.append(", channelId=");
        recommendHandler.append(this.channelId);
        recommendHandler.append(", urls=");
        recommendHandler.append(this.urls);
        recommendHandler.append(", streamType=");
        recommendHandler.append(this.streamType);
        recommendHandler.append(", destination=");
        recommendHandler.append(this.destination);
        recommendHandler.append(", primaryUrl=");
        recommendHandler.append(this.primaryUrl);
        recommendHandler.append(", backupUrl=");
        recommendHandler.append(this.backupUrl);
        recommendHandler.append(")");
        return recommendHandler.toString();
    }
}
