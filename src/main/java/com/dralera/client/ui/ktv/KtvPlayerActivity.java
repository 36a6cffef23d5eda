package com.dralera.client.ui.ktv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.dralera.client.R;
import com.dralera.client.data.KtvSong;

import java.util.ArrayList;

/**
 * The KTV player: the queue head full screen, the now/next line on top and, on any key, a menu bar
 * for the vocal/backing switch, key (pitch), volume, replay, pause, next song, the queue and fill
 * screen; MENU opens the side menu (KtvMenuPanel: monitors, decoder, track pickers, fill screen).
 * Playback goes on in KtvPlayback, which this screen retains while it is started.
 */
public final class KtvPlayerActivity extends AppCompatActivity {
    /** The menu bar hides itself after this long without a key. */
    static final long MENU_HIDE_MS = 6000L;

    public KtvPlayback playback;
    public PlayerView playerView;
    public KtvMarqueeView statusView;
    public LinearLayout menu;
    public KtvPlayerDialog queueDialog;
    /** The side menu (monitors, decoder, track pickers, fill screen), built when MENU first opens it. */
    public KtvMenuPanel settings;
    /** Closes the side menu on back while it shows. */
    public final KtvBackPressCallback settingsBack = new KtvBackPressCallback(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final KtvActivityRunnable hideMenu = new KtvActivityRunnable(this, 0);
    public final KtvActivityRunnable hideQueue = new KtvActivityRunnable(this, 1);
    public final CompletionCallback playbackListener = () -> j(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_player);
        this.playback = KtvPlayback.get(this);
        this.playerView = findViewById(R.id.ktv_player_view);
        this.statusView = findViewById(R.id.ktv_player_status);
        this.menu = findViewById(R.id.ktv_player_menu);
        int[] actions = {R.id.ktv_action_vocal, R.id.ktv_action_pitch_down, R.id.ktv_action_pitch_up,
                R.id.ktv_action_volume_down, R.id.ktv_action_volume_up, R.id.ktv_action_replay, R.id.ktv_action_pause,
                R.id.ktv_action_next, R.id.ktv_action_queue, R.id.ktv_action_fill, R.id.ktv_action_close};
        for (int i = 0; i < actions.length; i++) {
            findViewById(actions[i]).setOnClickListener(new KtvActionClickListener(this, i));
        }
        this.playerView.setPlayer(this.playback.player);
        applyFillScreen();
        getOnBackPressedDispatcher().addCallback(this, this.settingsBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.playback.listeners.add(this.playbackListener);
        this.playback.retain();
        // Starts the queue head unless it is already the current song.
        this.playback.refreshQueue();
        j(this);
    }

    @Override
    protected void onStop() {
        this.playback.listeners.remove(this.playbackListener);
        this.playback.release();
        this.handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        this.playerView.setPlayer(null);
        if (this.settings != null) {
            this.settings.hide();
            this.settings.handler.removeCallbacksAndMessages(null);
        }
        if (this.queueDialog != null) {
            this.queueDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            if (event.getRepeatCount() == 0) {
                new KtvMenuActions(this, 1).invoke();
            } else if (event.getRepeatCount() == 1 && (Boolean) new KtvMenuActions(this, 0).invoke()) {
                // In ops mode, MENU held over the diagnostics overlay expands or collapses it; the
                // side menu that its first press opened closes again.
                new KtvMenuActions(this, 2).invoke();
            }
            return true;
        }
        if (this.settings != null && this.settings.isVisible()) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            if (this.menu.getVisibility() != View.VISIBLE) {
                setMenuVisible(true);
                return true;
            }
            scheduleMenuHide();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (this.menu.getVisibility() == View.VISIBLE) {
            setMenuVisible(false);
            return;
        }
        super.onBackPressed();
    }

    public final void setMenuVisible(boolean visible) {
        this.menu.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            this.menu.getChildAt(0).requestFocus();
            scheduleMenuHide();
        } else {
            this.handler.removeCallbacks(this.hideMenu);
        }
    }

    /** Ops mode (unlocked on the Me page) lets MENU, held, expand the diagnostics overlay. */
    public final boolean opsModeEnabled() {
        return getApplicationContext().getSharedPreferences("ops_mode", MODE_PRIVATE).getBoolean("enabled", false);
    }

    /** Opens the side menu over the player, its rows showing the current values, or closes it. */
    public final void toggleSettingsPanel() {
        if (this.settings == null) {
            this.settings = new KtvMenuPanel(this, findViewById(R.id.ktv_player_root), this.playback, this.playerView, new KtvMenuActions(this, 3));
            j(this);
        }
        if (this.settings.isVisible()) {
            this.settings.hide();
            return;
        }
        setMenuVisible(false);
        for (Object row : this.settings.rowStates) {
            ((kotlin.jvm.functions.Function0) row).invoke();
        }
        this.settings.scrollView.setVisibility(View.VISIBLE);
        ((View) this.settings.focusableViews.get(0)).requestFocus();
        this.settingsBack.setEnabled(true);
    }

    /** The side menu closed: back again closes the menu bar or the screen. */
    public final void updateSettingsEntry() {
        this.settingsBack.setEnabled(false);
    }

    public final void scheduleMenuHide() {
        this.handler.removeCallbacks(this.hideMenu);
        this.handler.postDelayed(this.hideMenu, MENU_HIDE_MS);
    }

    /** The queue dialog closes itself after the same idle time as the menu. */
    public final void scheduleQueueHide() {
        this.handler.removeCallbacks(this.hideQueue);
        this.handler.postDelayed(this.hideQueue, MENU_HIDE_MS);
    }

    public final void applyFillScreen() {
        this.playerView.setResizeMode(this.playback.fillScreen ? AspectRatioFrameLayout.RESIZE_MODE_FILL : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /** Shows the queue; choosing a song moves it to the front and plays it. */
    public final void showQueue() {
        ArrayList<String> titles = new ArrayList<>();
        for (KtvSong song : this.playback.playQueue.queue.songs()) {
            titles.add(song.title + "  " + song.artistLabel());
        }
        if (titles.isEmpty()) {
            Toast.makeText(this, R.string.ktv_queue_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            this.playback.playAt(position);
            runPostedAction1(this);
        });
        KtvPlayerDialog dialog = new KtvPlayerDialog(this);
        dialog.setTitle(R.string.ktv_queue_title);
        dialog.setContentView(list);
        dialog.setOnDismissListener(d -> {
            if (this.queueDialog == d) {
                this.queueDialog = null;
            }
        });
        this.queueDialog = dialog;
        dialog.show();
        scheduleQueueHide();
    }

    /** Playback changed: the now/next line and the key and volume levels. */
    public static void j(KtvPlayerActivity activity) {
        KtvPlayback playback = activity.playback;
        String status = playback.statusText != null ? playback.statusText : playback.getStatusText();
        activity.statusView.setText(status + "          " + activity.getString(R.string.ktv_player_levels, playback.pitchSteps, playback.volumeStep));
        // The side menu's monitors show while a song plays; its fill-screen row takes effect here.
        activity.applyFillScreen();
        if (activity.settings != null) {
            activity.settings.playing = playback.player.isPlaying();
            activity.settings.refresh();
        }
    }

    /** Vocal / backing: plays the other channel of the song. */
    public static void onActionClick0(KtvPlayerActivity activity, View view) {
        KtvPlayback playback = activity.playback;
        playback.channelSwapped = !playback.channelSwapped;
        playback.applyChannel();
        playback.notifyListeners();
    }

    public static void onActionClick1(KtvPlayerActivity activity, View view) {
        activity.playback.transpose(-1);
    }

    public static void onActionClick2(KtvPlayerActivity activity, View view) {
        activity.playback.transpose(1);
    }

    public static void onActionClick3(KtvPlayerActivity activity, View view) {
        activity.playback.adjustVolume(-1);
    }

    public static void onActionClick4(KtvPlayerActivity activity, View view) {
        activity.playback.adjustVolume(1);
    }

    /** Sings the current song again from the start, keeping the channel and key. */
    public static void onActionClick5(KtvPlayerActivity activity, View view) {
        activity.playback.playTrack(-9223372036854775807L, true, true);
    }

    public static void onActionClick6(KtvPlayerActivity activity, View view) {
        androidx.media3.exoplayer.ExoPlayer player = activity.playback.player;
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public static void onActionClick7(KtvPlayerActivity activity, View view) {
        activity.playback.playNext();
    }

    public static void onActionClick8(KtvPlayerActivity activity, View view) {
        activity.showQueue();
    }

    public static void onActionClick9(KtvPlayerActivity activity, View view) {
        KtvPlayback playback = activity.playback;
        playback.fillScreen = !playback.fillScreen;
        playback.prefs.edit().putBoolean("fill_screen", playback.fillScreen).apply();
        activity.applyFillScreen();
    }

    public static void onActionClick10(KtvPlayerActivity activity, View view) {
        activity.finish();
    }

    public static void runPostedAction0(KtvPlayerActivity activity) {
        activity.setMenuVisible(false);
    }

    public static void runPostedAction1(KtvPlayerActivity activity) {
        KtvPlayerDialog dialog = activity.queueDialog;
        activity.queueDialog = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void runPostedAction2(KtvPlayerActivity activity) {
        j(activity);
    }
}
