/*
 * Audio processor that either keeps a stereo PCM stream as it is or copies one side to both
 * channels, according to channelMode. onConfigure accepts only 2-channel input with encoding 2 or
 * 4 and reports the format and that verdict to listener. It returns NOT_SET for anything else, so
 * the processor stays inactive. queueInput then rewrites each frame into an output buffer of the
 * same size.
 */
package com.dralera.client.ui.ktv;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StereoChannelSelector extends BaseAudioProcessor {
    /**
     * Volatile, so another thread can switch modes; queueInput reads it once per buffer, so one
     * buffer is never split between two modes.
     */
    public volatile AudioChannelMode channelMode = AudioChannelMode.STEREO;

    public Function2 listener;

    @Override
    public final void queueInput(ByteBuffer buffer) {
        int i = inputAudioFormat.encoding;
        // Encoding 4 is handled as 4-byte floats and anything else as 16-bit shorts, so a frame is
        // 4 or 8 bytes; 4096 bytes of 16-bit input hold 1024 frames, while 4098 bytes throw.
        int bytesPerSample = i == 4 ? 4 : 2;
        int bytesPerFrame = bytesPerSample * 2;
        if (buffer.remaining() % bytesPerFrame == 0) {
            ByteBuffer output = replaceOutputBuffer(buffer.remaining());
            Intrinsics.checkNotNullExpressionValue(output, "replaceOutputBuffer(...)");
            AudioChannelMode mode = this.channelMode;
            ByteOrder nativeOrder = ByteOrder.nativeOrder();
            // Both buffers are set to the same native order, so each sample is written back in the
            // order it was read.
            buffer.order(nativeOrder);
            output.order(nativeOrder);
            // LEFT copies the left sample to both channels, RIGHT the right one, STEREO keeps both.
            while (buffer.remaining() >= bytesPerFrame) {
                if (bytesPerSample == 2) {
                    short left = buffer.getShort();
                    short right = buffer.getShort();
                    output.putShort(mode == AudioChannelMode.RIGHT ? right : left);
                    output.putShort(mode == AudioChannelMode.LEFT ? left : right);
                } else {
                    float left = buffer.getFloat();
                    float right = buffer.getFloat();
                    output.putFloat(mode == AudioChannelMode.RIGHT ? right : left);
                    output.putFloat(mode == AudioChannelMode.LEFT ? left : right);
                }
            }
            ((Buffer) output).flip();
        } else {
            throw new IllegalArgumentException(
                "KTV PCM input must contain complete stereo frames".toString());
        }
    }

    @Override
    protected final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat format) {
        boolean z;
        if (format.channelCount == 2) {
            int encoding = format.encoding;
            if (encoding == 2 || encoding == 4) {
                z = true;
            } else {
                z = false;
            }
        } else {
            z = false;
        }
        Function2 l = this.listener;
        if (l != null) {
            l.invoke(format, Boolean.valueOf(z));
        }
        if (!z) {
            format = AudioProcessor.AudioFormat.NOT_SET;
            Intrinsics.checkNotNullExpressionValue(format, "NOT_SET");
        }
        return format;
    }
}
