/*
 * Adapts one object to two callback roles chosen by its two constructor values. As a media3
 * MediaCodecSelector it returns the platform's decoders for a MIME type, sorted by
 * HistoryComparator(2) only when sortEnabled is set. As the k_2 callback, c passes sortEnabled on
 * to a PlaybackUiListener.
 */
package app.playback.listener;

import app.repo.HistoryComparator;

import androidx.media3.common.util.k_2;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import media.core.PlaybackUiListener;

public final class DecoderInfoFilter implements MediaCodecSelector, k_2 {
    /**
     * In c, 1 selects applySort and every other value selects applyUnsorted.
     */
    public final int type;
    /**
     * Passed unchanged to the listener in c, and decides in getDecoderInfos whether the list is
     * re-ordered.
     */
    public final boolean sortEnabled;

    public DecoderInfoFilter(int type, boolean sortEnabled) {
        this.type = type;
        this.sortEnabled = sortEnabled;
    }

    @Override // androidx.media3.common.util.k_2
    public void c(Object obj) {
        switch (this.type) {
            case 1:
                ((PlaybackUiListener) obj).applySort(this.sortEnabled);
                break;
            default:
                ((PlaybackUiListener) obj).applyUnsorted(this.sortEnabled);
                break;
        }
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        // A null MIME type throws NullPointerException here, before any decoder query runs.
        Intrinsics.checkNotNullParameter(mimeType, "mimeType");
        List decoderInfos = MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
        Intrinsics.checkNotNullExpressionValue(decoderInfos, "getDecoderInfos(...)");
        // sortedWith builds a new sorted list and leaves the queried one as it is. With sorting
        // off, the queried list itself is returned.
        return this.sortEnabled ? CollectionsKt.sortedWith(decoderInfos, new HistoryComparator(2)) : decoderInfos;
    }
}
