package com.pelsatro.goddess;

import static com.pelsatro.goddess.GoddessTestSupport.awaitStream;
import static com.pelsatro.goddess.GoddessTestSupport.keys;
import static com.pelsatro.goddess.GoddessTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.MagieLiveActivity;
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

/**
 * Runs on a 960x540dp landscape television configuration, with a plain Application as the
 * application object.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class MagieLiveActivityTest {
    /**
     * One per test: it is set in setUp and closed in tearDown, and the tests read its commands and
     * fill its held map.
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
    public void playsTheFirstChannelThenZapsWithDigitsAndTheDpad() throws Exception {
        MagieLiveActivity activity = GoddessTestSupport.startLive(standIn, MagieLiveActivity.class, "magie");

        press(activity, KeyEvent.KEYCODE_4);
        // Robolectric's paused main looper runs delayed tasks only when idled, so this moves its
        // clock three seconds ahead before the stream is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // UP from channel 4 goes to channel 3, hbo, which the number label then confirms as "3".
        awaitStream(activity, "hbo");
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }

    @Test
    public void downAndUpMoveInTheChannelListAndDownTurnsThePageAtItsLastChannel() throws Exception {
        MagieLiveActivity activity = GoddessTestSupport.startLive(standIn, MagieLiveActivity.class, "magie");
        ListView channels = activity.findViewById(R.id.lv_program);
        // OK opens the list on the first channel, City News; DOWN moves the selection to the
        // second.
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("World Report", ((Channel) channels.getSelectedItem()).getName());
        keys(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("City News", ((Channel) channels.getSelectedItem()).getName());
        // News has one page of two: DOWN on its last channel turns to the (same) page's first
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("City News", ((Channel) channels.getSelectedItem()).getName());
    }

    @Test
    public void aChannelChosenInTheListPlaysThoughTheListMovesOnBeforeItsGuideAnswers() throws Exception {
        MagieLiveActivity activity = GoddessTestSupport.startLive(standIn, MagieLiveActivity.class, "magie");
        // guides answer late: OK on World Report, and UP back to City News before any answer
        CompletableFuture<Void> guide = new CompletableFuture<>();
        // Requests to the guide path wait on this future, so no guide answer arrives before the
        // future is completed.
        standIn.held.put("/api/live/epg", guide);
        // OK opens the list, DOWN reaches World Report, OK chooses it, and UP moves to City News,
        // all while the guide is still unanswered.
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Completing the future lets the held guide requests answer.
        guide.complete(null);
        // cctv2 is World Report, the channel chosen, not City News, where the selection moved
        // afterwards.
        awaitStream(activity, "cctv2");
    }

    @Test
    public void okReopensTheChannelListWithFocusAfterItClosedItself() throws Exception {
        // The check is shared through GoddessTestSupport and is also used by MLLiveActivityTest.
        GoddessTestSupport.assertOkReopensTheChannelListWithFocus(GoddessTestSupport.startLive(standIn, MagieLiveActivity.class, "magie"));
    }
}
