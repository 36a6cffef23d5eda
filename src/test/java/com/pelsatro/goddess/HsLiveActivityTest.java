package com.pelsatro.goddess;

import static com.pelsatro.goddess.GoddessTestSupport.awaitStream;
import static com.pelsatro.goddess.GoddessTestSupport.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.HsLiveActivity;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class HsLiveActivityTest {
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        awaitStream(activity, "cartoon");
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        // this screen counts down with DOWN (and up with UP)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitStream(activity, "hbo");
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }

    @Test
    public void okShowsTheGroupAndChannelLists() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsLiveActivity.class)
                .putExtra("userBean", GoddessTestSupport.user(standIn))
                .putExtra("appType", "live");
        HsLiveActivity activity = Robolectric.buildActivity(HsLiveActivity.class, intent).setup().get();
        // the last channel watched plays (the channel store keeps it from test to test)
        GoddessTestSupport.await(() -> !standIn.commands.isEmpty());

        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.findViewById(R.id.ll_left_programss).isShown());
        ListView channels = activity.findViewById(R.id.lv_program);
        assertTrue(channels.isShown());
        assertEquals(2, channels.getAdapter().getCount());
    }
}
