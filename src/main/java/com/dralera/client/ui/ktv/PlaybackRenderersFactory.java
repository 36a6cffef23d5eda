package com.dralera.client.ui.ktv;

import android.content.Context;

public final class PlaybackRenderersFactory extends androidx.media3.exoplayer.m_2 {
    public final KtvPlayback this$0;

    public PlaybackRenderersFactory(KtvPlayback ktvPlayback, Context context) {
        super(context);
        this.this$0 = ktvPlayback;
    }

    /**
     * Installs this KtvPlayback's own channelSelector as the sink's only processor, so modes set
     * later by applyChannel reach this player's audio.
     */
    @Override
    public final androidx.media3.exoplayer.audio.M_2 a(Context context) {
        androidx.media3.exoplayer.audio.D_2 sinkBuilder = new androidx.media3.exoplayer.audio.D_2(context);
        sinkBuilder.a = false;
        sinkBuilder.b = false;
        // Route audio through the channel selector so left/right can be isolated.
        r0.d_2[] processors = {this.this$0.channelSelector};
        sinkBuilder.f = new B0.o_2(processors);
        return sinkBuilder.a();
    }
}
