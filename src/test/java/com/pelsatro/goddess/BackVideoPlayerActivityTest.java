/*
 * Checks catch-up playback and the recharge screen against a GoddessStandIn that
 * GoddessTestSupport starts before each test and that tearDown closes after it. The first test
 * starts BackVideoPlayerActivity with one program and a proxy address, then waits for the video
 * view to get a path. It then reads the switch command the proxy received and advances the main
 * looper past the trial, to reach a stopped video and the recharge dialog. The second test types a
 * card number and password into RechargeActivity with keys, then reads the recharge the server
 * recorded and the error text.
 */
package com.pelsatro.goddess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;


import com.pelsatro.goddess.catchUpTV.activity.BackVideoPlayerActivity;
import com.pelsatro.goddess.catchUpTV.model.BackProgram;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.standin.GoddessStandIn;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class BackVideoPlayerActivityTest {
    /**
     * Records proxy commands and recharges as lists that the tests read from index 0. A new
     * instance per test keeps them separate.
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
    public void catchUpTrialEndsWithStoppedPlaybackAndRechargeDialog() throws Exception {
        ArrayList<BackProgram> programs = new ArrayList<>();
        // filmId news-0800 is the id that both the proxy command and the stream path carry, and
        // vodId 801 reappears in the command's userid.
        BackProgram program = new BackProgram();
        program.setName("2026-12-16 08:00:00");
        program.setTitle("Morning news");
        program.setFilmId("news-0800");
        program.setVodId(801);
        programs.add(program);
        FipsBean fips = new FipsBean();
        fips.setIp("127.0.0.1");
        fips.setPort(GoddessStandIn.PROXY_PORT);
        // userid must contain channelid=2, columnid=100:2 and vodid=801. Changing comboId,
        // video_type or the program's vodId therefore changes what this test expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackVideoPlayerActivity.class)
                .putExtra("video_type", 2)
                .putExtra("BackChannel", programs)
                .putExtra("position", 0)
                .putExtra("comboId", 2)
                .putExtra("channelGroudId", 5)
                .putExtra("fipsBean", fips);
        ActivityController<BackVideoPlayerActivity> controller =
                Robolectric.buildActivity(BackVideoPlayerActivity.class, intent).setup();
        BackVideoPlayerActivity activity = controller.get();
        // The cast to IVideoView lets shadowOf return its ShadowVideoView, which records the path
        // and the play state.
        ShadowVideoView video = shadowOf((IVideoView) activity.findViewById(com.pelsatro.sll.R.id.ivideovview));

        // the account loads, the switch command reaches the proxy and the proxied stream plays
        GoddessTestSupport.await(() -> video.getVideoPath() != null);
        Map<String, String> command = standIn.commands.get(0);
        assertEquals("news-0800", command.get("id"));
        assertEquals("127.0.0.1:9906", command.get("server"));
        // contains rather than equals, because the userid goes on past key= with a value the test
        // does not pin.
        assertTrue(command.get("userid").contains("$channelid=2$columnid=100:2$vodid=801$key="));
        assertEquals("http://127.0.0.1:9906/news-0800.ts", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // the catch-up plan is a 60 s trial
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Once 60 s have passed, the activity stops the video itself and shows the recharge
        // dialog.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The catch-up trial is over. Recharge to keep watching.",
                shadowOf(dialog).getMessage().toString());
        // Back leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button starts RechargeActivity, and the player must not finish as it does
        // so.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rechargeSendsTheCardAndTheRefusalShows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("sign", 1);
        RechargeActivity activity = GoddessTestSupport.open(RechargeActivity.class, intent);
        TextView result = activity.findViewById(com.pelsatro.sll.R.id.tv_error);

        // The digits type 123 into the first field, and DOWN moves on to the password 99. A second
        // DOWN and CENTER then submit.
        GoddessTestSupport.keys(activity, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // The error text stays empty until the server answers, so waiting for any text waits for
        // the reply.
        GoddessTestSupport.await(() -> result.getText().length() > 0);
        assertEquals("123", standIn.recharges.get(0).get("number"));
        assertEquals("99", standIn.recharges.get(0).get("password"));
        // the stand-in's cards are all used up
        assertEquals("Recharge failed", result.getText().toString());
    }
}
