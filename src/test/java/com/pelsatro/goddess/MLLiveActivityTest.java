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
    public void aChannelOfTheLockedGroupWatchedBeforeIsNotPlayedOnReopening() throws Exception {
        ActivityController<MLLiveActivity> screen = GoddessTestSupport.liveScreen(standIn, MLLiveActivity.class, "live");
        MLLiveActivity activity = GoddessTestSupport.startLive(standIn, screen);
        // OK opens the channel list; RIGHT turns the group column (one group shown) to Movies, then to Adult (8888)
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
        screen.pause().stop().destroy();

        int watched = standIn.commands.size();
        GoddessTestSupport.startLive(standIn, MLLiveActivity.class, "live");
        assertFalse(standIn.commands.subList(watched, standIn.commands.size()).stream().anyMatch(c -> "sport-1".equals(c.get("id"))));
    }
}
