package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.model.VocalChannel;

import com.dralera.client.R;
import com.dralera.client.data.KtvSong;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class KtvPlayerActivityTest {

    private static void settle(KtvPlayback playback) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (playback.loadJob == null || playback.loadJob.isCompleted()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private static void key(KtvPlayerActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void playerPlaysTheQueueAndItsMenuSwitchesVocalKeyVolumeAndSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.RIGHT);
        KtvQueueStore store = new KtvQueueStore(app, "acc:");
        store.queue.entries.add(new KtvQueueEntry("a", new KtvSong(1, "First", Collections.singletonList("A"), null, null)));
        store.queue.entries.add(new KtvQueueEntry("b", new KtvSong(2, "Second", Collections.singletonList("B"), null, null)));
        store.saveQueue();

        ActivityController<KtvPlayerActivity> controller = Robolectric.buildActivity(KtvPlayerActivity.class).setup();
        KtvPlayerActivity activity = controller.get();
        KtvPlayback playback = activity.playback;
        settle(playback);
        assertEquals(Long.valueOf(1), playback.currentTrackId);
        assertEquals(AudioChannelMode.LEFT, playback.channelSelector.channelMode);
        assertTrue(activity.statusView.getText().toString().contains("First"));
        assertTrue(activity.statusView.getText().toString().contains("Second"));

        // Any remote key brings up the menu; its buttons drive the playback.
        View menu = activity.findViewById(R.id.ktv_player_menu);
        assertEquals(View.GONE, menu.getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, menu.getVisibility());
        activity.findViewById(R.id.ktv_action_vocal).performClick();
        assertEquals(AudioChannelMode.RIGHT, playback.channelSelector.channelMode);
        activity.findViewById(R.id.ktv_action_pitch_up).performClick();
        activity.findViewById(R.id.ktv_action_volume_down).performClick();
        assertEquals(1, playback.pitchSteps);
        assertEquals(9, playback.volumeStep);
        assertTrue(activity.statusView.getText().toString().contains("+1"));

        activity.findViewById(R.id.ktv_action_next).performClick();
        settle(playback);
        assertEquals(Long.valueOf(2), playback.currentTrackId);
        assertFalse(playback.channelSwapped);

        // The menu hides itself when no key comes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(KtvPlayerActivity.MENU_HIDE_MS + 10));
        assertEquals(View.GONE, menu.getVisibility());
        controller.pause().stop().destroy();
    }
}
