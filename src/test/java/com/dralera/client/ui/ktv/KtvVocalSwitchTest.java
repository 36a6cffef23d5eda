/*
 * Feeds interleaved 16-bit stereo samples through StereoChannelSelector and checks which channel
 * reaches each output. Left untouched, it passes samples through as they come. LEFT copies each
 * left sample over its right neighbour, and RIGHT does the reverse. A mono format leaves the
 * selector inactive.
 */
package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KtvVocalSwitchTest {

    /**
     * Packs the samples into a direct buffer in native order, flips it for reading, queues it,
     * then unpacks whatever output the selector returns as shorts.
     */
    private static short[] run(StereoChannelSelector selector, short... samples) throws Exception {
        ByteBuffer in = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.nativeOrder());
        for (short s : samples) {
            in.putShort(s);
        }
        in.flip();
        selector.queueInput(in);
        ByteBuffer out = selector.getOutput();
        short[] result = new short[out.remaining() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = out.getShort();
        }
        return result;
    }

    @Test
    public void leftOrRightChannelIsPlayedOnBothOutputs() throws Exception {
        StereoChannelSelector selector = new StereoChannelSelector();
        selector.configure(new AudioProcessor.AudioFormat(44100, 2, C.ENCODING_PCM_16BIT));
        // An AudioProcessor applies a configured format only after flush, so input is queued after
        // this call.
        selector.flush();
        assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(run(selector, (short) 1, (short) 2, (short) 3, (short) 4)));
        selector.channelMode = AudioChannelMode.LEFT;
        // Frames are (1, 2) and (3, 4): LEFT keeps 1 and 3 on both sides.
        assertEquals("[1, 1, 3, 3]", java.util.Arrays.toString(run(selector, (short) 1, (short) 2, (short) 3, (short) 4)));
        selector.channelMode = AudioChannelMode.RIGHT;
        assertEquals("[2, 2, 4, 4]", java.util.Arrays.toString(run(selector, (short) 1, (short) 2, (short) 3, (short) 4)));
    }

    @Test
    public void monoInputIsNotHandled() throws Exception {
        StereoChannelSelector selector = new StereoChannelSelector();
        selector.configure(new AudioProcessor.AudioFormat(44100, 1, C.ENCODING_PCM_16BIT));
        assertFalse(selector.isActive());
    }
}
