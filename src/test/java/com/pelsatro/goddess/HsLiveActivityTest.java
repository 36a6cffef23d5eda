package com.pelsatro.goddess;

import static com.pelsatro.goddess.GoddessTestSupport.awaitStream;
import static com.pelsatro.goddess.GoddessTestSupport.hold;
import static com.pelsatro.goddess.GoddessTestSupport.keys;
import static com.pelsatro.goddess.GoddessTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.HsLiveActivity;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The qualifiers give a 960x540dp landscape television configuration, so the screen loads its TV
 * layouts.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class HsLiveActivityTest {
    /**
     * A new instance is made for every test, so commands recorded by one test never reach another.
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
        HsLiveActivity activity = GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live");

        press(activity, KeyEvent.KEYCODE_4);
        // Moves virtual time forward three seconds so any work the screen posted with a delay
        // after the digit runs before the stream is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        // this screen counts down with DOWN (and up with UP)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        // Starting from channel 4, one DOWN gives 4 - 1 = 3, the channel the next line expects.
        awaitStream(activity, "hbo");
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }

    @Test
    public void theTvKeyGoesBackToTheChannelWatchedBefore() throws Exception {
        HsLiveActivity activity = GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live");
        press(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");

        // With cartoon (4) playing after the first channel (1), TV must return to cctv1 and number
        // 1.
        press(activity, KeyEvent.KEYCODE_TV);
        awaitStream(activity, "cctv1");
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }

    @Test
    public void aChannelChosenWithTheGuideOpenPlaysThoughTheListMovesOnBeforeItsGuideAnswers() throws Exception {
        HsLiveActivity activity = GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live");
        // guides answer late: OK on World Report, and UP back to City News before any answer
        CompletableFuture<Void> guide = new CompletableFuture<>();
        // Every /api/live/epg answer waits until this future completes at the step below.
        standIn.held.put("/api/live/epg", guide);
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        hold(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // A held RIGHT must open the guide column even while the guide data is still pending.
        assertTrue(activity.findViewById(R.id.lv_premonitory).isShown());
        // DOWN highlights World Report, OK picks it, and UP moves the highlight back to City News,
        // all before any guide answer.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guide.complete(null);
        // The channel that was picked (cctv2) must play, not the one highlighted when the guide
        // answers.
        awaitStream(activity, "cctv2");
    }

    @Test
    public void okShowsTheGroupAndChannelLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsLiveActivity.class)
                .putExtra("userBean", GoddessTestSupport.user(standIn))
                .putExtra("appType", "live");
        HsLiveActivity activity = Robolectric.buildActivity(HsLiveActivity.class, intent).setup().get();
        GoddessTestSupport.await(() -> !standIn.commands.isEmpty());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.findViewById(R.id.ll_left_programss).isShown());
        ListView channels = activity.findViewById(R.id.lv_program);
        assertTrue(channels.isShown());
        // The first group holds two channels.
        assertEquals(2, channels.getAdapter().getCount());
    }

    /** The live screen with its channel list opened by OK and the group column by a held LEFT. */
    private HsLiveActivity startWithTheGroupColumnOpen() throws Exception {
        HsLiveActivity activity = GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live");
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        hold(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // Lets the list and column animations or delayed layout settle for one second of virtual
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void heldLeftShowsTheGroupsBesideTheChannelsAndRightGoesToAnotherGroupsChannels() throws Exception {
        HsLiveActivity activity = startWithTheGroupColumnOpen();
        ListView channels = activity.findViewById(R.id.lv_program);
        assertTrue(activity.findViewById(R.id.lv_column).isShown());
        assertTrue(channels.isShown());

        // DOWN moves the group column to its second group, and RIGHT moves focus into that group's
        // channels.
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(channels, activity.getWindow().getCurrentFocus());
        // Film One is the selected channel of that second group.
        assertEquals("Film One", ((Channel) channels.getSelectedItem()).getName());
    }

    @Test
    public void theLockedGroupAsksItsPasswordThenListsItsChannels() throws Exception {
        HsLiveActivity activity = startWithTheGroupColumnOpen();
        ListView channels = activity.findViewById(R.id.lv_program);
        // Adult, the third group, is locked (8888)
        keys(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        View password = activity.findViewById(R.id.et_password);
        assertTrue(password.isShown());
        assertSame(password, activity.getWindow().getCurrentFocus());

        // the screen hides the keyboard through the activity's focus, which Robolectric keeps apart from the window's
        shadowOf(activity).setCurrentFocus(password);
        // Types the four-digit code from the comment above; a correct code alone makes the group's
        // channel list appear.
        keys(activity, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(channels.isShown());
        // Late Night is the first channel of the unlocked group.
        assertEquals("Late Night", ((Channel) channels.getAdapter().getItem(0)).getName());
    }

    @Test
    public void okReopensTheChannelListWithFocusAfterItClosedItself() throws Exception {
        GoddessTestSupport.assertOkReopensTheChannelListWithFocus(GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live"));
    }

    @Test
    public void rechargeInTheMenuOpensTheRechargeScreen() throws Exception {
        HsLiveActivity activity = GoddessTestSupport.startLive(standIn, HsLiveActivity.class, "live");

        keys(activity, KeyEvent.KEYCODE_MENU);
        // Gives the menu one second to appear so the following OK lands on its first entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Robolectric records started intents instead of launching them, so the next one is read
        // and checked here.
        Intent recharge = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
    }
}
