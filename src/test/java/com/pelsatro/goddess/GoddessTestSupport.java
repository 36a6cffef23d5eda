package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.dralera.client.ui.itv.HomeKeys;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.servers.HttpGet;
import com.pelsatro.goddess.publics.servers.UserServer;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.standin.GoddessStandIn;
import com.pelsatro.sll.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Waits for work that the older screens do on other threads, running the paused main looper 10 ms
 * of its clock per round; starts a live screen as the stand-in's account and presses its keys.
 */
final class GoddessTestSupport {
    private GoddessTestSupport() {}

    /** Starts the stand-in and points the screens' backend setting at it; no channel has been watched yet. */
    static GoddessStandIn startStandIn() throws Exception {
        java.lang.reflect.Field store = ChannelStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        java.lang.reflect.Field context = TVApplication.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        UserServer.getInstance().setUser(null);
        GoddessStandIn standIn = new GoddessStandIn();
        helperSharedPreferences.putValue("server_host", standIn.url(), RuntimeEnvironment.getApplication());
        return standIn;
    }

    /** Waits up to about 10 s (counted in rounds: the sandbox's clocks may be paused). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int round = 0; !condition.getAsBoolean(); round++) {
            if (round > 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10L);
        }
    }

    static void press(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a screen with the intent its opener built, its window focused so that keys reach it as on a TV. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Presses the remote's keys in turn, each down and up through the window as on a TV. */
    static void keys(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            HomeKeys.INSTANCE.press(activity, keyCode);
        }
    }

    /** Holds the remote's key down until it repeats as a long press, then lets it go, through the window as on a TV. */
    static void hold(Activity activity, int keyCode) {
        android.view.View root = activity.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 500, KeyEvent.ACTION_DOWN, keyCode, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 600, KeyEvent.ACTION_UP, keyCode, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves Late Night, the channel of the plan's locked third group (Adult, 8888), as the last channel watched,
     * saved as DreamTV saves it after the group was unlocked (its column lists every group: Adult is the third).
     */
    static void lastWatchedLockedChannel(String appType) throws Exception {
        Channel channel = Channel.fromJson(new JSONObject("{\"id\":105,\"channelNumber\":5,\"name\":\"Late Night\"}"), 3, 13);
        Page page = new Page();
        page.setPage(1);
        page.setColumnArraryId(2);
        page.setColumnid(13);
        channel.setPage(page);
        ChannelStore.getInstance(RuntimeEnvironment.getApplication()).saveChannel(appType, channel);
    }

    /** The stand-in's account as the server reports it. */
    static UserBean user(GoddessStandIn standIn) throws Exception {
        return UserBean.fromJson(new JSONObject(HttpGet.get(standIn.url() + "/api/user?mac=00:11:22:33:44:55")).getJSONObject("data"));
    }

    /**
     * Starts a live screen for the stand-in's user and waits until the plan's groups, the first channel's guide
     * and its stream have loaded and the proxy has switched to it.
     */
    static <T extends Activity> T startLive(GoddessStandIn standIn, Class<T> screen, String appType) throws Exception {
        return startLive(standIn, liveScreen(standIn, screen, appType));
    }

    /** A live screen for the stand-in's user, not started yet: a test that closes the screen keeps this. */
    static <T extends Activity> ActivityController<T> liveScreen(GoddessStandIn standIn, Class<T> screen, String appType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userBean", user(standIn))
                .putExtra("appType", appType);
        return Robolectric.buildActivity(screen, intent);
    }

    /** Starts the live screen as {@link #startLive(GoddessStandIn, Class, String)} does. */
    static <T extends Activity> T startLive(GoddessStandIn standIn, ActivityController<T> controller) throws Exception {
        controller.setup();
        controller.windowFocusChanged(true);
        T activity = controller.get();
        awaitStream(activity, "cctv1");
        assertEquals("cctv1", standIn.commands.get(0).get("id"));
        assertEquals("City News", ((TextView) activity.findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("Now: Morning News", ((TextView) activity.findViewById(R.id.tv_channel_now)).getText().toString());
        assertEquals("Next: Weather", ((TextView) activity.findViewById(R.id.tv_channel_parade)).getText().toString());
        return activity;
    }

    /** Waits until the screen's video view plays channel id through the loopback proxy. */
    static void awaitStream(Activity activity, String id) throws InterruptedException {
        ShadowVideoView video = shadowOf((IVideoView) activity.findViewById(R.id.videoView));
        await(() -> ("http://127.0.0.1:9906/" + id + ".ts").equals(video.getVideoPath()));
    }

    /**
     * OK shows the channel list; after it closed itself (10 s), the next OK opens it again with
     * focus, so DOWN and OK work by remote.
     */
    static void assertOkReopensTheChannelListWithFocus(Activity activity) {
        ListView channels = activity.findViewById(R.id.lv_program);
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(channels.isShown());
        keys(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(channels.isShown());
        assertSame(channels, activity.getWindow().getCurrentFocus());
    }
}
