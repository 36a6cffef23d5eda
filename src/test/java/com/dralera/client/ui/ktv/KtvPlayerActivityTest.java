/*
 * Tests KtvPlayerActivity on a landscape television screen. Each test saves a queue through
 * KtvQueueStore before building the activity, which then plays through the shared KtvPlayback.
 * Remote keys open a bottom menu bar whose buttons change channel, pitch, volume and song. One
 * test checks that D-pad focus reaches every button and that each button is drawn whole. Side-menu
 * tests play a locally written two-minute WAV file, open the side menu with MENU and click its
 * rows by index. The tonePlayer field keeps that activity so the @After method can tear it down.
 */
package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.C;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.model.VocalChannel;
import app.ui.AppSettings;
import app.ui.MenuItemAction;

import com.dralera.client.R;
import com.dralera.client.data.KtvSong;
import com.dralera.client.ui.login.Screens;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.BoxStubServer;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class KtvPlayerActivityTest {

    private static void settle(KtvPlayback playback) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (playback.loadJob == null || playback.loadJob.isCompleted()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Sends down then up straight to the activity, bypassing the view hierarchy's focus handling.
     */
    private static void key(KtvPlayerActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void playerPlaysTheQueueAndItsMenuSwitchesVocalKeyVolumeAndSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The vocal is on the right, so the backing track starts on the left channel.
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.RIGHT);
        KtvQueueStore store = new KtvQueueStore(app, "acc:");
        store.queue.entries.add(new KtvQueueEntry("a", new KtvSong(1, "First", Collections.singletonList("A"), null, null)));
        store.queue.entries.add(new KtvQueueEntry("b", new KtvSong(2, "Second", Collections.singletonList("B"), null, null)));
        store.saveQueue();

        // setup runs create, start and resume, which starts the queue loading.
        ActivityController<KtvPlayerActivity> controller = Robolectric.buildActivity(KtvPlayerActivity.class).setup();
        KtvPlayerActivity activity = controller.get();
        KtvPlayback playback = activity.playback;
        settle(playback);
        assertEquals(Long.valueOf(1), playback.currentTrackId);
        assertEquals(AudioChannelMode.LEFT, playback.channelSelector.channelMode);
        // The status line names the current song and the next one.
        assertTrue(activity.statusView.getText().toString().contains("First"));
        assertTrue(activity.statusView.getText().toString().contains("Second"));

        // Any remote key brings up the menu; its buttons drive the playback.
        View menu = activity.findViewById(R.id.ktv_player_menu);
        assertEquals(View.GONE, menu.getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Swapping to the vocal side moves the channel from LEFT to RIGHT.
        activity.findViewById(R.id.ktv_action_vocal).performClick();
        assertEquals(AudioChannelMode.RIGHT, playback.channelSelector.channelMode);
        activity.findViewById(R.id.ktv_action_pitch_up).performClick();
        activity.findViewById(R.id.ktv_action_volume_down).performClick();
        assertEquals(1, playback.pitchSteps);
        // One press each moves pitch from 0 to 1 and volume step from 10 to 9.
        assertEquals(9, playback.volumeStep);
        // The status shows the pitch with its sign.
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

    /**
     * Goes through ViewRootImpl so focus search and D-pad navigation run, unlike key, and then
     * idles to apply them.
     */
    private static void press(KtvPlayerActivity activity, int code) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyButtonOfTheMenuBarShowsWholeAndTheDpadReachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.RIGHT);
        KtvQueueStore store = new KtvQueueStore(app, "acc:");
        store.queue.entries.add(new KtvQueueEntry("a", new KtvSong(1, "First", Collections.singletonList("A"), null, null)));
        store.saveQueue();
        // Outside touch mode, D-pad presses move focus between the buttons.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<KtvPlayerActivity> controller = Robolectric.buildActivity(KtvPlayerActivity.class).setup();
        // The window needs focus before key events move view focus.
        controller.windowFocusChanged(true);
        KtvPlayerActivity activity = controller.get();
        // The first DOWN opens the menu and puts focus on a button.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        java.util.Set<Integer> reached = new java.util.HashSet<>();
        reached.add(activity.getWindow().getCurrentFocus().getId());
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT};
        // Six presses each of RIGHT, DOWN and LEFT. Every focused id is collected, so each button
        // must be reachable along that path.
        for (int key : keys) {
            for (int i = 0; i < 6; i++) {
                press(activity, key);
                reached.add(activity.getWindow().getCurrentFocus().getId());
            }
        }
        int[] buttons = {R.id.ktv_action_vocal, R.id.ktv_action_pitch_down, R.id.ktv_action_pitch_up, R.id.ktv_action_volume_down,
            R.id.ktv_action_volume_up, R.id.ktv_action_replay, R.id.ktv_action_pause, R.id.ktv_action_next, R.id.ktv_action_queue,
            R.id.ktv_action_fill, R.id.ktv_action_close};
        int screenWidth = activity.getWindow().getDecorView().getWidth();
        for (int id : buttons) {
            android.widget.TextView button = activity.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " reached", reached.contains(id));
            float text = button.getPaint().measureText(button.getText().toString());
            // The button is at least as wide as its measured label plus padding, so the text is
            // not cut off.
            assertTrue(name + " wide enough", button.getWidth() >= text + button.getTotalPaddingLeft() + button.getTotalPaddingRight());
            android.graphics.Rect shown = new android.graphics.Rect();
            // The visible rectangle must span the whole button width and end within the screen.
            assertTrue(name + " shown", button.getGlobalVisibleRect(shown) && shown.width() == button.getWidth() && shown.right <= screenWidth);
        }
        controller.pause().stop().destroy();
    }

    private ActivityController<KtvPlayerActivity> tonePlayer;

    @After
    public void closeTonePlayer() {
        if (tonePlayer != null) {
            tonePlayer.pause().stop().destroy();
            // After the activity is destroyed, the playback's player is also released.
            tonePlayer.get().playback.player.release();
        }
    }

    /**
     * Waits until the player plays. The player's clock moves only as the test moves it, 1 ms a
     * step, and stops once it plays, so the tone does not run to its end under the test.
     */
    private static void waitPlaying(KtvPlayerActivity activity) throws InterruptedException {
        // A 30 s wall-clock limit. Each round moves the looper clock by just 1 ms.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && !activity.playback.player.isPlaying()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
            Thread.sleep(10);
        }
        assertTrue(activity.playback.player.isPlaying());
    }

    /** The player playing a two-minute tone from a local file, its side menu opened with MENU. */
    private KtvPlayerActivity playToneWithSideMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.RIGHT);
        File wav = File.createTempFile("tone", ".wav", app.getFilesDir());
        // 8000 samples a second × 2 bytes × 120 s = 1,920,000 data bytes, all left at zero.
        int bytes = 8000 * 2 * 120;
        ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte RIFF header: the file size minus 8, a 16-byte PCM format block (mono, 8000 Hz,
        // 16000 bytes/s, 2-byte frames, 16 bits) and the data length.
        b.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000 * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(wav)) {
            out.write(b.array());
        }
        KtvQueueStore store = new KtvQueueStore(app, "acc:");
        store.queue.entries.add(new KtvQueueEntry("a", new KtvSong(1, "Tone", Collections.singletonList("A"), null, wav.getPath())));
        store.saveQueue();
        // media3 hands the player's audio session id to its renderers through the main looper; one
        // that lands after the tone's audio track is made has the sink drop that track, and the
        // player then stays buffering. The test lets it land first.
        KtvPlayback playback = KtvPlayback.get(app);
        // Waits up to 30 s for the session id before the activity builds the tone's audio track.
        Screens.INSTANCE.waitUntil(30_000, "the audio session id", 0, () -> playback.player.getAudioSessionId() != C.AUDIO_SESSION_ID_UNSET);
        tonePlayer = Robolectric.buildActivity(KtvPlayerActivity.class).setup();
        KtvPlayerActivity activity = tonePlayer.get();
        waitPlaying(activity);
        // A MENU press on the playing player opens the side menu.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(activity.settings.isVisible());
        return activity;
    }

    /**
     * Rows by position in the side menu. These tests use 1 for network monitor, 3 for decoder, 4
     * for audio track and 6 for fill screen.
     */
    private static View row(KtvPlayerActivity activity, int index) {
        return (View) activity.settings.focusableViews.get(index);
    }

    @Test
    public void sideMenuNetworkMonitorShowsTheDiagnosticsOverlayWithThePublicIp() throws Exception {
        // The server from StandIn.start runs while the overlay looks up the address, and it is
        // closed at the end.
        BoxStubServer server = StandIn.start(RuntimeEnvironment.getApplication());
        KtvPlayerActivity activity = playToneWithSideMenu();
        // The first click turns the network_monitor setting on and shows the overlay. The second
        // click turns it off.
        row(activity, 1).performClick();
        assertTrue(activity.getSharedPreferences("vod_player_ui_settings", 0).getBoolean("network_monitor", false));
        assertEquals(View.VISIBLE, activity.settings.monitorView.getVisibility());
        Screens.INSTANCE.waitUntil(30_000, "the public IP", 0, () -> activity.settings.monitorView.ipText.getText().toString().contains("127.0.0.1"));
        row(activity, 1).performClick();
        assertEquals(View.GONE, activity.settings.monitorView.getVisibility());
        // Back closes the side menu, not the player.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.settings.isVisible());
        assertFalse(activity.isFinishing());
        server.close();
    }

    @Test
    public void inOpsModeMenuHeldOverTheDiagnosticsOverlayExpandsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity sees both settings when it starts.
        app.getSharedPreferences("ops_mode", 0).edit().putBoolean("enabled", true).commit();
        app.getSharedPreferences("vod_player_ui_settings", 0).edit().putBoolean("network_monitor", true).commit();
        KtvPlayerActivity activity = playToneWithSideMenu();
        assertTrue(activity.settings.monitorView.isShown());
        assertFalse(activity.settings.monitorView.requestsExpanded);
        // The press opened the side menu; held, MENU closes it and expands the overlay.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 1));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU, 2));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertFalse(activity.settings.isVisible());
        assertEquals(View.GONE, activity.menu.getVisibility());
        assertTrue(activity.settings.monitorView.requestsExpanded);
    }

    @Test
    public void sideMenuSwitchesTheDecoderAndKeepsTheSongPlaying() throws Exception {
        KtvPlayerActivity activity = playToneWithSideMenu();
        // Switching the decoder must leave the same track playing once playback resumes.
        row(activity, 3).performClick();
        assertEquals(MenuItemAction.SOFTWARE_FIRST, AppSettings.getDecoderMode(activity));
        assertEquals(activity.getString(R.string.decoder_software_first), ((android.widget.TextView) row(activity, 3).findViewById(R.id.state_text)).getText().toString());
        waitPlaying(activity);
        assertEquals(Long.valueOf(1), activity.playback.currentTrackId);
    }

    @Test
    public void sideMenuAudioTrackPickerSelectsTheTrack() throws Exception {
        KtvPlayerActivity activity = playToneWithSideMenu();
        row(activity, 4).performClick();
        AlertDialog dialog = activity.settings.dialog;
        // The mono WAV offers exactly one audio track.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(0, activity.playback.selectedChannel.index);
        // Picking that track plays both channels.
        assertEquals(AudioChannelMode.STEREO, activity.playback.channelSelector.channelMode);
    }

    @Test
    public void sideMenuFillScreenStretchesTheVideo() throws Exception {
        KtvPlayerActivity activity = playToneWithSideMenu();
        // The fill row sets the fill_screen setting and switches the view to fill resize mode.
        row(activity, 6).performClick();
        assertTrue(activity.playback.prefs.getBoolean("fill_screen", false));
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, activity.playerView.getResizeMode());
        assertEquals(activity.getString(R.string.ktv_display_fill), ((android.widget.TextView) row(activity, 6).findViewById(R.id.state_text)).getText().toString());
    }
}
