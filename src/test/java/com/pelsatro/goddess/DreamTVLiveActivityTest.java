/*
 * Drives DreamTVLiveActivity with key presses, launched by GoddessTestSupport.startLive against a
 * fresh GoddessStandIn per test. It covers D-pad and digit zapping, the channel list opened by OK,
 * and a channel picked while its guide request is held. It also covers locked-group channels that
 * neither digits nor the saved last channel may start. awaitStream waits for a given channel's
 * stream to play, and standIn.commands records each switch command the proxy received, keyed by
 * channel id. After each digit press, the tests idle the main looper for three seconds before
 * checking what plays.
 */
package com.pelsatro.goddess;

import static com.pelsatro.goddess.GoddessTestSupport.awaitStream;
import static com.pelsatro.goddess.GoddessTestSupport.keys;
import static com.pelsatro.goddess.GoddessTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.DreamTVLiveActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class DreamTVLiveActivityTest {
    /**
     * Created per test and closed in tearDown, so its command log and held requests never carry
     * over between tests.
     */
    private GoddessStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GoddessTestSupport.startStandIn();
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    @Test
    public void playsTheFirstChannelThenZapsWithTheDpadAndDigits() throws Exception {
        DreamTVLiveActivity activity = GoddessTestSupport.startLive(standIn, DreamTVLiveActivity.class, "dreamtv");

        // DOWN from the first channel moves to channel 2.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitStream(activity, "cctv2");
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());

        // The three idle seconds that follow let the typed 4 take effect.
        press(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        // the settings drawer names the decoder in use (the system player by default)
        assertEquals("(hardware)", ((TextView) activity.findViewById(R.id.tv_decode_status)).getText().toString());

        // OK opens the channel list at the playing channel's group
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The list opened at the playing channel's group holds two entries, and the entry at index
        // 1 is named Kids.
        GridView channels = activity.findViewById(R.id.lv_program);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("Kids", ((Channel) channels.getAdapter().getItem(1)).getName());
    }

    @Test
    public void aChannelChosenInTheListPlaysThoughTheListMovesOnBeforeItsGuideAnswers() throws Exception {
        DreamTVLiveActivity activity = GoddessTestSupport.startLive(standIn, DreamTVLiveActivity.class, "dreamtv");
        press(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");

        // guides answer late: the list opens at Kids; OK on Film One, and DOWN back to Kids before any answer
        CompletableFuture<Void> guide = new CompletableFuture<>();
        // Holds the /api/live/epg answer until the future completes, so the guide reply arrives
        // only after the list has moved on.
        standIn.held.put("/api/live/epg", guide);
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // UP reaches Film One, OK plays it, and DOWN moves the list back to Kids. The chosen
        // channel must still play, not the one the list ends on.
        keys(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guide.complete(null);
        awaitStream(activity, "hbo");
    }

    @Test
    public void aChannelNumberOfALockedGroupIsNotPlayed() throws Exception {
        // an app type of its own: the channel store keeps the last channel of each type
        DreamTVLiveActivity activity = GoddessTestSupport.startLive(standIn, DreamTVLiveActivity.class, "dreamtv-numbers");

        // 5 is Late Night, in the Adult group (password 8888): the number finds no open channel
        press(activity, KeyEvent.KEYCODE_5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The toast is the only visible result. The command log then shows that the locked
        // channel's stream, sport-1, was never requested.
        assertEquals("No such channel", ShadowToast.getTextOfLatestToast());
        assertFalse(standIn.commands.stream().anyMatch(c -> "sport-1".equals(c.get("id"))));
    }

    @Test
    public void aSavedChannelOfTheLockedGroupIsNotPlayedAtStart() throws Exception {
        // Saves a channel of the locked group as the last one watched for app type dreamtv, before
        // the activity starts.
        GoddessTestSupport.lastWatchedLockedChannel("dreamtv");
        GoddessTestSupport.startLive(standIn, DreamTVLiveActivity.class, "dreamtv");
        assertFalse(standIn.commands.stream().anyMatch(c -> "sport-1".equals(c.get("id"))));
    }
}
