/*
 * Builds ExoPlayer renderers whose audio sink passes all decoded audio through the owning player's
 * channel selector as its only added processor. Float output and AudioTrack playback parameters
 * are switched off whatever the caller asks for. Leaving the parameters to the processor chain
 * means the pitch changes set by the player are applied there and not by the platform track.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

public final class PlaybackRenderersFactory extends DefaultRenderersFactory {
    /**
     * The owning player, whose channelSelector is assigned before this factory is created.
     */
    public final KtvPlayback this$0;

    public PlaybackRenderersFactory(KtvPlayback ktvPlayback, Context context) {
        super(context);
        this.this$0 = ktvPlayback;
    }

    @Override
    protected final AudioSink buildAudioSink(Context context, boolean enableFloatOutput, boolean enableAudioTrackPlaybackParams) {
        DefaultAudioSink.Builder sinkBuilder = new DefaultAudioSink.Builder(context);
        sinkBuilder.setEnableFloatOutput(false);
        sinkBuilder.setEnableAudioTrackPlaybackParams(false);
        // Route audio through the channel selector so left/right can be isolated.
        AudioProcessor[] processors = {this.this$0.channelSelector};
        sinkBuilder.setAudioProcessorChain(new DefaultAudioSink.DefaultAudioProcessorChain(processors));
        return sinkBuilder.build();
    }
}
