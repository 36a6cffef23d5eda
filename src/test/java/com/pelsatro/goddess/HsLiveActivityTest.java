package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelsatro.goddess.live.activity.HsLiveActivity;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.servers.HttpGet;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class, qualifiers = "w960dp-h540dp-land-television")
public class HsLiveActivityTest {
    private GoddessStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new GoddessStandIn();
        Config.serverHost = standIn.url();
    }

    @After
    public void tearDown() {
        standIn.close();
    }

    private static void press(HsLiveActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheFirstChannelThenZapsWithDigitsAndTheDpad() throws Exception {
        UserBean user = UserBean.fromJson(new JSONObject(HttpGet.get(standIn.url() + "/api/user?mac=00:11:22:33:44:55")).getJSONObject("data"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HsLiveActivity.class)
                .putExtra("userBean", user)
                .putExtra("appType", "live");
        HsLiveActivity activity = Robolectric.buildActivity(HsLiveActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((IVideoView) activity.findViewById(R.id.videoView));

        // the plan's groups load, the first channel's guide and stream follow, the proxy switches to it
        GoddessTestSupport.await(() -> "http://127.0.0.1:9906/cctv1.ts".equals(video.getVideoPath()));
        assertEquals("cctv1", standIn.commands.get(0).get("id"));
        assertEquals("City News", ((TextView) activity.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("Now: Morning News", ((TextView) activity.findViewById(R.id.tv_channel_now)).getText().toString());
        assertEquals("Next: Weather", ((TextView) activity.findViewById(R.id.tv_channel_parade)).getText().toString());

        press(activity, KeyEvent.KEYCODE_4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GoddessTestSupport.await(() -> "http://127.0.0.1:9906/cartoon.ts".equals(video.getVideoPath()));
        assertTrue(standIn.commands.stream().anyMatch(c -> "cartoon".equals(c.get("id"))));

        // this screen counts down with DOWN (and up with UP)
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        GoddessTestSupport.await(() -> "http://127.0.0.1:9906/hbo.ts".equals(video.getVideoPath()));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_channel_number_now)).getText().toString());
    }
}
