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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.MLLiveActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class MLLiveActivityTest {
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
        MLLiveActivity activity = GoddessTestSupport.startLive(standIn, MLLiveActivity.class, "live");

        press(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        awaitStream(activity, "hbo");
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }

    @Test
    public void okReopensTheChannelListWithFocusAfterItClosedItself() throws Exception {
        GoddessTestSupport.assertOkReopensTheChannelListWithFocus(GoddessTestSupport.startLive(standIn, MLLiveActivity.class, "live"));
    }

    @Test
    public void okAfterAZapOrANumberOpensTheListOnThePlayingChannelsGroupWithItHighlighted() throws Exception {
        MLLiveActivity activity = GoddessTestSupport.startLive(standIn, MLLiveActivity.class, "live");
        // DOWN, DOWN: World Report, then Film One, the first channel of Movies (the second group)
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitStream(activity, "hbo");
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTheListShows(activity, "Movies", "Film One");
        // BACK closes the list; a later OK reaches the picture's view: UP goes back to World Report (News)
        closeTheList(activity);
        keys(activity, KeyEvent.KEYCODE_DPAD_UP);
        awaitStream(activity, "cctv2");
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTheListShows(activity, "News", "World Report");
        // 4 is Kids (Movies)
        closeTheList(activity);
        keys(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTheListShows(activity, "Movies", "Kids");
    }

    /** Opens the screen again: its first channel is stream, the channel watched before, and it plays. */
    private ActivityController<MLLiveActivity> reopen(String stream) throws Exception {
        int before = standIn.commands.size();
        ActivityController<MLLiveActivity> screen = GoddessTestSupport.liveScreen(standIn, MLLiveActivity.class, "live");
        screen.setup();
        screen.windowFocusChanged(true);
        GoddessTestSupport.await(() -> standIn.commands.size() > before);
        assertEquals(stream, standIn.commands.get(before).get("id"));
        awaitStream(screen.get(), stream);
        return screen;
    }

    /** The group column (one group a page) shows group on its selected row; its channels show, channel selected. */
    private static void assertTheListShows(MLLiveActivity activity, String group, String channel) {
        ListView groups = activity.findViewById(R.id.lv_column);
        assertEquals(group, ((ChannelGroud) groups.getItemAtPosition(0)).getGroupName());
        assertEquals(0, groups.getSelectedItemPosition());
        ListView channels = activity.findViewById(R.id.lv_program);
        assertTrue(channels.isShown());
        assertEquals(channel, ((Channel) channels.getSelectedItem()).getName());
    }

    @Test
    public void aChannelOfTheLockedGroupWatchedBeforeIsNotPlayedOnReopening() throws Exception {
        ActivityController<MLLiveActivity> screen = GoddessTestSupport.liveScreen(standIn, MLLiveActivity.class, "live");
        watchLateNight(GoddessTestSupport.startLive(standIn, screen));
        screen.pause().stop().destroy();

        int watched = standIn.commands.size();
        GoddessTestSupport.startLive(standIn, MLLiveActivity.class, "live");
        assertFalse(standIn.commands.subList(watched, standIn.commands.size()).stream().anyMatch(c -> "sport-1".equals(c.get("id"))));
    }

    @Test
    public void aChannelZappedToFromTheUnlockedGroupPlaysOnReopening() throws Exception {
        ActivityController<MLLiveActivity> screen = GoddessTestSupport.liveScreen(standIn, MLLiveActivity.class, "live");
        GoddessTestSupport.startLive(standIn, screen);
        // DOWN, DOWN (past the locked group): City News, then World Report
        screen = zapFromLateNightAndReopen(screen, KeyEvent.KEYCODE_DPAD_DOWN, "cctv2");
        assertEquals("World Report", ((TextView) screen.get().findViewById(R.id.tv_channel_name)).getText().toString());
        // the same by UP: City News, then Kids (Movies)
        zapFromLateNightAndReopen(screen, KeyEvent.KEYCODE_DPAD_UP, "cartoon");
    }

    /** Watches Late Night, closes the list, presses key twice to zap to stream, closes the screen and opens it again on stream. */
    private ActivityController<MLLiveActivity> zapFromLateNightAndReopen(ActivityController<MLLiveActivity> screen, int key, String stream) throws Exception {
        MLLiveActivity activity = screen.get();
        watchLateNight(activity);
        closeTheList(activity);
        keys(activity, key, key);
        awaitStream(activity, stream);
        screen.pause().stop().destroy();
        return reopen(stream);
    }

    /** BACK closes the channel list. */
    private static void closeTheList(MLLiveActivity activity) {
        keys(activity, KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** OK opens the channel list; RIGHT turns the group column (one group shown) to Movies, then to Adult: 8888, OK on Late Night. */
    private static void watchLateNight(MLLiveActivity activity) throws Exception {
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        View password = activity.findViewById(R.id.et_password);
        assertTrue(password.isShown());
        // the screen hides the keyboard through the activity's focus, which Robolectric keeps apart from the window's
        shadowOf(activity).setCurrentFocus(password);
        keys(activity, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        ListView channels = activity.findViewById(R.id.lv_program);
        assertEquals("Late Night", ((Channel) channels.getSelectedItem()).getName());
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        awaitStream(activity, "sport-1");
    }
}
