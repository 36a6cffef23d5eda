/*
 * Plays either an on-demand film (video type 1) or a catch-up programme from a list (video type
 * 2), using one of two decoders picked from a stored preference: the Android video view or an
 * embedded VLC view. Starting an item is a chain: checkUser picks the user's plan matching the
 * video type and a server, prepareStream and startStream send a switch command to a local loopback
 * service on a worker thread, and on success a handler message starts the decoder on a loopback
 * .ts URL and begins a 1.5-second refresh loop. One main-looper handler carries all timed UI work
 * (hiding controls, applying batched seeks, the delayed spinner, plan expiry), so senders remove a
 * code before sending it again. Keys and touch gestures drive play/pause, seeking, volume and
 * brightness, and onDestroy removes every message code the handler switches on.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsatro.goddess.catchUpTV.model.BackProgram;
import com.pelsatro.goddess.live.activity.RechargeActivity;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.CommandServer;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.util.KeyGenerator;
import com.pelsatro.goddess.player.PlayerListener;
import com.pelsatro.goddess.player.VlcPlayerView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.model.PlayItem;
import com.pelsatro.goddess.publics.servers.UserServer;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.NoticeDialogBuilder;
import com.pelsatro.goddess.task.BackgroundTask;
import com.pelsatro.goddess.task.TaskExecutor;
import com.pelsatro.goddess.task.TaskManager;
import com.pelsatro.goddess.vod.db.HistoryDao;
import com.pelsatro.goddess.vod.model.VodEpisode;
import com.pelsatro.goddess.vod.model.VodHistory;
import com.pelsatro.goddess.vod.servers.VodInfoServer;
import com.pelsatro.goddess.vod.view.EpisodeSelectPopup;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.util.Logger;
import com.huishi.auxc.util.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;

/**
 * Acts as its own gesture, click, touch and VLC PlayerListener. The VLC callbacks below and the
 * Android MediaPlayer callbacks registered in initListeners handle the same events separately and
 * differ in places, so a change to one usually needs a matching change in the other.
 */
public class BackVideoPlayerActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, PlayerListener {
    private LinearLayout loadingLayout;
    private LinearLayout bottomController;
    private RelativeLayout bottomTouchView;
    private TextView startTimeText;
    private TextView lengthText;
    private TextView numberText;
    private TextView dateTimeText;
    private TextView nextToastText;
    private TextView seekTimeText;
    private LinearLayout seekTimeLayout;
    private RelativeLayout mainLayout;
    private FrameLayout vlcLayout;
    private SurfaceView surfaceView;
    private ImageView nextImage;
    /**
     * Set by onScroll and reset to 0 on finger lift in onTouch; once a mode is chosen
     * gestureActive is cleared, so a gesture keeps one mode until the finger is lifted.
     */
    private int gestureMode;
    public TextView selectText;
    private String mac;
    private String streamKey;
    /**
     * Program id of the item whose stream was last requested; StartStreamTask compares its own id
     * with this to drop results that arrive after another item was chosen.
     */
    private int vodId;
    /**
     * Read from the intent with default 1; the value 1 arms the plan-expiry timer in
     * prepareStream, and the value is sent as channelid and inside columnid.
     */
    private int comboId;
    private int channelGroupId;
    /**
     * Server whose ip and port go into the switch command; taken from the intent for catch-up,
     * otherwise chosen once in checkUser.
     */
    private FipsBean fipsBean;
    private String startedFilmId;
    private int screenWidth;
    private int screenHeight;
    private int maxVolume;
    private int currentVolume;
    /**
     * 1 for the system video view, 3 for VLC; it stays 0 for any other stored value, and then the
     * start, stop and seek methods do nothing and getCurrentPosition reports 0.
     */
    private int decodeMode;
    private ImageView playStateImage;
    private TextView errorText;
    public TextView settingText;
    protected long timeKnown;
    List<BackProgram> backChannelList;
    BackProgram currentBackChannel;
    private UserDataBean userData;
    private List<VodEpisode> vodList;
    private List<PlayItem> menuItems;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    private EpisodeSelectPopup selectPopup;
    private Context context;
    private VodHistory vodHistory;
    private AnimationDrawable loadingAnimation;
    private DisplayMetrics displayMetrics;
    private GestureDetector gestureDetector;
    private AudioManager audioManager;
    private VlcPlayerView vlcPlayer;
    private IVideoView videoView;
    private ImageView progressImage;
    private final String logTag;
    private String pendingLabel;
    private int defaultHeight;
    private Dialog networkDialog;
    private ImageView pausingImage;
    private TextView loadingSpeedText;
    private TextView centerSpeedText;
    private TextView titleText;
    private SeekBar seekBar;
    private String vodFilmId;
    private String vodDescription;
    private String title;
    private String episodeName;
    /**
     * Index into vodList or backChannelList; for catch-up, "next" and completion decrement it, so
     * the list is walked toward index 0.
     */
    private int position;
    /**
     * Milliseconds added up by seekBy during one burst of left/right presses, relative to
     * seekBasePosition; applySeek clears it.
     */
    private long seekOffset;
    /**
     * Playback position captured by the first press of a seek burst; every later press in the
     * burst adds to seekOffset instead.
     */
    private long seekBasePosition;
    private int seekThresholdDp;
    private int volumeThresholdDp;
    /**
     * Shared by two jobs: the resume position used when playback starts, and the drag target of a
     * touch seek; onTouch clears it on every finger lift and playProgram clears it for each new
     * item.
     */
    private long seekPosition;
    /**
     * Milliseconds; comes from the history or from fetchDuration and stays 0 until known, which is
     * why the progress and seek math checks it before dividing.
     */
    private long duration;
    private long lastSampleTime;
    private long lastRxBytes;
    /**
     * -1 means the base brightness is not yet captured; it is captured on the first brightness
     * swipe and kept for the rest of the activity, so every later swipe is measured from that same
     * base.
     */
    private float initialBrightness;
    /**
     * Together with seekStart, -1 means no seek is in flight; while both are set,
     * getCurrentPosition reports the target instead of the decoder's position.
     */
    private long seekTarget;
    private long seekStart;
    private int videoType;
    /**
     * Stays -1 until VLC reports buffering; getBufferProgress uses it to choose its VLC branch.
     */
    private int vlcBufferPercent;
    /**
     * False only until the first onStart, so that call does not start a second playback beside the
     * one InitThread starts.
     */
    private boolean playbackReady;
    /**
     * True when the next seekBy press starts a new burst and must capture seekBasePosition.
     */
    private boolean seekNotStarted;
    /**
     * False while buffering or while a key seek is being gathered; the play/pause key and button
     * are ignored until it is true again.
     */
    private boolean bufferReady;
    /**
     * Cleared when the user dismisses the no-network dialog, after which checkNetwork no longer
     * prompts.
     */
    private boolean networkPromptEnabled;
    /**
     * Set on each touch down and cleared once onScroll has picked a gesture mode.
     */
    private boolean gestureActive;
    /**
     * Set while a touch seek has moved seekPosition; onTouch applies the seek on finger lift and
     * clears this.
     */
    private boolean seekPending;
    /**
     * Set false in onDestroy so fetchDuration starts no background task afterwards.
     */
    private boolean isActive;
    private String probationMessage;
    /**
     * Film id of the current stream; both the switch command and the player URL are built from it.
     */
    private String streamId;
    private MediaPlayer.OnInfoListener infoListener;
    private final Handler handler;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * activity; it only runs speedRunnable.
     */
    private Handler speedHandler;
    private Runnable speedRunnable;
    private long lastBackPressTime;

    /**
     * All listeners and handlers are built here, but they use views found in initView, so none of
     * them may be triggered before onCreate has run initView.
     */
    public BackVideoPlayerActivity() {
        logTag = "VideoPlayerActivity";
        pendingLabel = null;
        defaultHeight = 720;
        networkDialog = null;
        pausingImage = null;
        loadingSpeedText = null;
        centerSpeedText = null;
        titleText = null;
        seekBar = null;
        vodFilmId = null;
        vodDescription = null;
        title = null;
        episodeName = null;
        position = 0;
        seekOffset = 0L;
        seekBasePosition = 0L;
        seekThresholdDp = 1;
        volumeThresholdDp = 1;
        seekPosition = 0L;
        duration = 0L;
        lastSampleTime = 0L;
        lastRxBytes = 0L;
        initialBrightness = -1.0F;
        seekTarget = -1L;
        seekStart = -1L;
        videoType = -1;
        vlcBufferPercent = -1;
        playbackReady = false;
        seekNotStarted = true;
        bufferReady = true;
        networkPromptEnabled = true;
        gestureActive = false;
        seekPending = false;
        isActive = true;
        probationMessage = null;
        streamId = "";
        // Registered on the Android MediaPlayer in onPrepared and does for the system decoder what
        // onBuffering does for VLC.
        infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer player, int what, int extra) {
                // 701 and 702 are the platform's MEDIA_INFO_BUFFERING_START and
                // MEDIA_INFO_BUFFERING_END codes.
                if (what == 701) {
                    // buffering started
                    BackVideoPlayerActivity.this.bufferReady = false;
                    // 8 is View.GONE. The spinner appears only if buffering still lasts 3 s later,
                    // because the end-of-buffering branch removes message 4102, so short stalls
                    // show nothing.
                    if (BackVideoPlayerActivity.this.loadingLayout.getVisibility() == 8) {
                        BackVideoPlayerActivity.this.handler.sendEmptyMessageDelayed(4102, 3000L);
                    }
                } else if (what == 702) {
                    // buffering finished
                    BackVideoPlayerActivity.this.bufferReady = true;
                    BackVideoPlayerActivity.this.pausingImage.setVisibility(8);
                    BackVideoPlayerActivity.this.handler.removeMessages(4102);
                    BackVideoPlayerActivity.this.hideLoading();
                    // 0 is View.VISIBLE; when the controls are on screen, their 5 s auto-hide is
                    // restarted from the end of buffering.
                    if (BackVideoPlayerActivity.this.bottomController.getVisibility() == 0) {
                        BackVideoPlayerActivity.this.handler.removeMessages(1000);
                        BackVideoPlayerActivity.this.handler.sendEmptyMessageDelayed(1000, 5000L);
                    }
                }
                return false;
            }
        };
        // Runs on the main looper, so every case may touch views. Each code is one timed UI step,
        // and senders usually remove a pending code before sending it again so only one of each
        // waits in the queue.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        {
                            // stream is ready on the local proxy
                            Logger.debug(message.obj);
                            // A null film id skips starting the decoder but still starts the
                            // refresh loop; startPlay records the id but builds its URL from
                            // streamId.
                            if (message.obj != null) {
                                BackVideoPlayerActivity.this.startPlay((String) message.obj);
                            }
                            // Starts the refresh cycle of case 2 without removing one that is
                            // already queued.
                            BackVideoPlayerActivity.this.handler.sendEmptyMessage(2);
                            break;
                        }
                    case 2:
                        {
                            // periodic refresh of clock, progress and network state
                            BackVideoPlayerActivity.this.updateDateTime();
                            BackVideoPlayerActivity.this.updateProgress();
                            // Queues itself 1.5 s ahead before checking the network, so the loop
                            // goes on while the no-network dialog is open; it ends only when code
                            // 2 is removed, as seekBy and onDestroy do.
                            Message next = BackVideoPlayerActivity.this.handler.obtainMessage(2);
                            BackVideoPlayerActivity.this.handler.sendMessageDelayed(next, 1500L);
                            BackVideoPlayerActivity.this.checkNetwork();
                            break;
                        }
                    // Auto-hide of the bottom controller and its touch strip; senders queue it 2 s
                    // or 5 s ahead, and togglePlay removes it while paused.
                    case 1000:
                        BackVideoPlayerActivity.this.bottomController.setVisibility(8);
                        BackVideoPlayerActivity.this.bottomTouchView.setVisibility(8);
                        break;
                    case 1001:
                        BackVideoPlayerActivity.this.pausingImage.setVisibility(8);
                        break;
                    case 1003:
                        // Runs 2 s after the last left/right key press, applying the whole batched
                        // offset in one seek.
                        BackVideoPlayerActivity.this.applySeek(BackVideoPlayerActivity.this.seekOffset);
                        break;
                    case 1004:
                        BackVideoPlayerActivity.this.bottomController.setVisibility(0);
                        break;
                    case 4102:
                        BackVideoPlayerActivity.this.showLoading();
                        break;
                    case 65559:
                        {
                            // probation time is over
                            Logger.debug("\u8bd5\u7528\u5230\u671f---------------->>>>>>");
                            // Playback stops before the dialog appears, and the dialog cannot be
                            // cancelled, so the user must choose recharge or leave the player.
                            BackVideoPlayerActivity.this.stopPlayer();
                            new NoticeDialogBuilder(BackVideoPlayerActivity.this.context)
                                    .setTitle(com.pelsatro.sll.R.string.system_notification)
                                    .setMessage(BackVideoPlayerActivity.this.probationMessage)
                                    .setPositiveButton(com.pelsatro.sll.R.string.recharge_user, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This activity stays in the back stack; when it returns,
                                    // onStart calls resumePlayback, which restarts the current
                                    // item.
                                    BackVideoPlayerActivity.this.openRecharge();
                                }
                            }).setNegativeButton(com.pelsatro.sll.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    BackVideoPlayerActivity.this.finish();
                                }
                            }).create().setCancelable(false).show();
                            break;
                        }
                    default:
                        break;
                }
                return true;
            }
        });
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress uses the same 0–1000 scale that updateProgress writes: progress 250
                    // of a 3 600 000 ms item seeks to 250 × 3 600 000 / 1000 = 900 000 ms.
                    if (progress > 0) {
                        bar.setProgress(progress);
                    }
                    // getBufferProgress already returns the 0–1000 scale, so the value is used as
                    // it comes.
                    bar.setSecondaryProgress(BackVideoPlayerActivity.this.getBufferProgress());
                    BackVideoPlayerActivity.this.seekToPosition((int) (progress * BackVideoPlayerActivity.this.getDuration() / 1000L));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {}

            @Override
            public void onStopTrackingTouch(SeekBar bar) {}
        };
        speedHandler = new Handler();
        // Samples the device's total received bytes every 1.5 s to show a download speed on the
        // loading overlay and the centre label.
        speedRunnable = new Runnable() {
            private long now = 0L;
            private long rxBytes = 0L;
            private long speed = 0L;
            String speedText = null;

            @Override
            public void run() {
                // Needs a first sample from startSpeedMonitor; when the time or byte count has not
                // changed, no new speed is computed and the last text is shown again.
                if (BackVideoPlayerActivity.this.lastSampleTime != 0L && BackVideoPlayerActivity.this.lastRxBytes != 0L) {
                    now = System.currentTimeMillis();
                    rxBytes = TrafficStats.getTotalRxBytes();
                    if (now - BackVideoPlayerActivity.this.lastSampleTime != 0L
                            && rxBytes - BackVideoPlayerActivity.this.lastRxBytes != 0L) {
                        // Bytes per millisecond, times 1000, over 1024 gives KiB per second: 3 072
                        // 000 bytes in 1 500 ms is 2048 bytes/ms, × 1000 / 1024 = 2000, shown as
                        // "1.95Mb/s". The division by milliseconds is integer, so fewer bytes than
                        // milliseconds reads 0Kb/s.
                        speed = (rxBytes - BackVideoPlayerActivity.this.lastRxBytes)
                                / (now - BackVideoPlayerActivity.this.lastSampleTime) * 1000L / 1024L;
                        // Above 1000 KiB/s the value is divided by 1024 again and shown with at
                        // most two decimals.
                        if (speed > 1000L) {
                            speedText = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
                        } else {
                            speedText = speed + "Kb/s";
                        }
                    }
                }
                // speedText is null until the first sample is computed, and keeps its previous
                // value when a tick computes none.
                BackVideoPlayerActivity.this.loadingSpeedText.setText(speedText);
                BackVideoPlayerActivity.this.centerSpeedText.setText(speedText);
                BackVideoPlayerActivity.this.lastRxBytes = rxBytes;
                BackVideoPlayerActivity.this.lastSampleTime = now;
                // Reschedules itself every 1.5 s until onDestroy removes the callback.
                BackVideoPlayerActivity.this.speedHandler.postDelayed(BackVideoPlayerActivity.this.speedRunnable, 1500L);
            }
        };
        lastBackPressTime = 0L;
    }

    /**
     * Order matters: views, listeners and the decoder are set up before the intent is read, so
     * seekPosition and duration are still 0 when initView looks at them; the start chain itself
     * begins in InitThread.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 128 is FLAG_KEEP_SCREEN_ON, keeping the screen on while this window is shown.
        getWindow().addFlags(128);
        Logger.debug("onCreate");
        context = this;
        setContentView(com.pelsatro.sll.R.layout.activity_videoplayer);
        vodHistory = new VodHistory();
        gestureDetector = new GestureDetector(context, this);
        displayMetrics = getResources().getDisplayMetrics();
        initView();
        initListeners();
        startSpeedMonitor();
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing video_type is treated as an on-demand film.
            videoType = intent.getIntExtra("video_type", 1);
            if (videoType == 1) {
                // The history extra must be present for type 1; its current episode supplies the
                // film id, names, index, duration and resume position.
                vodHistory = (VodHistory) intent.getSerializableExtra("history");
                vodList = vodHistory.getEpisodes();
                // With an empty episode list these fields stay unset and InitThread still runs,
                // with a null film id.
                if (vodList.size() > 0) {
                    VodEpisode episode = vodHistory.getCurrentEpisode();
                    vodFilmId = episode.getFilmId();
                    vodDescription = episode.getDescription();
                    title = vodHistory.getTitle();
                    episodeName = episode.getName();
                    position = episode.getIndex();
                    duration = vodHistory.getDuration();
                    seekPosition = vodHistory.getPosition();
                    updateTitle();
                }
                new InitThread().start();
            } else if (videoType == 2) {
                // The list and position must be present; get(position) throws if the position is
                // out of range.
                backChannelList = (List) intent.getSerializableExtra("BackChannel");
                position = intent.getIntExtra("position", 0);
                comboId = intent.getIntExtra("comboId", 1);
                // The extra is read under this exact key, so the sender must use the same
                // spelling.
                channelGroupId = intent.getIntExtra("channelGroudId", 0);
                // May be null; checkUser then picks a server from the user's data.
                fipsBean = (FipsBean) intent.getSerializableExtra("fipsBean");
                Logger.info("=-=-=-=---====---=--=comboId:" + comboId);
                Logger.info("=-=-=-=---====---=--=channelGroudId:" + channelGroupId);
                currentBackChannel = backChannelList.get(position);
                Logger.info("");
                new InitThread().start();
            }
        }
    }

    private void initData() {}

    private void initView() {
        mainLayout = (RelativeLayout) findViewById(com.pelsatro.sll.R.id.main_video);
        seekTimeText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_seek_time);
        seekBar = (SeekBar) findViewById(com.pelsatro.sll.R.id.seekbar);
        vlcLayout = (FrameLayout) findViewById(com.pelsatro.sll.R.id.videoViewlayout);
        surfaceView = (SurfaceView) findViewById(com.pelsatro.sll.R.id.player_surface);
        videoView = (IVideoView) findViewById(com.pelsatro.sll.R.id.ivideovview);
        loadingLayout = (LinearLayout) findViewById(com.pelsatro.sll.R.id.ll_progress_view);
        progressImage = (ImageView) findViewById(com.pelsatro.sll.R.id.iv_progress);
        // The progress image's background must be an AnimationDrawable or this cast throws;
        // showLoading and hideLoading start and stop it.
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        loadingSpeedText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_loading_kb);
        centerSpeedText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_center_kb);
        centerSpeedText.setVisibility(0);
        seekTimeLayout = (LinearLayout) findViewById(com.pelsatro.sll.R.id.ll_seekBar_time_ivew);
        selectText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_select);
        settingText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_setting);
        playStateImage = (ImageView) findViewById(com.pelsatro.sll.R.id.iv_play_state);
        nextImage = (ImageView) findViewById(com.pelsatro.sll.R.id.iv_play_next);
        pausingImage = (ImageView) findViewById(com.pelsatro.sll.R.id.pausing);
        pausingImage.setVisibility(8);
        bottomController = (LinearLayout) findViewById(com.pelsatro.sll.R.id.ll_bottom_controller);
        titleText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_title);
        startTimeText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_start_time);
        lengthText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_time_lenght);
        numberText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_number);
        dateTimeText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_datatime);
        nextToastText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_next_set_toast);
        bottomTouchView = (RelativeLayout) findViewById(com.pelsatro.sll.R.id.ll_bottom_touch_view);
        // Skipped when called from onCreate, since seekPosition is still 0 at that point.
        if (seekPosition > 0L) {
            seekBar.setProgress((int) (seekPosition * 1000L / duration));
        }
        errorText = (TextView) findViewById(com.pelsatro.sll.R.id.tv_error);
        // This MAC goes into the switch command sent by startStream.
        setMac(ChannelStore.getMacAddress());
        // Comes last because initVlcPlayer adds its view to vlcLayout, found above.
        initDecoder();
    }

    private void initDecoder() {
        int mode = helperSharedPreferences.getInt("decode", TVApplication.getContext());
        Logger.debug("decode:" + mode);
        // A stored 0 is replaced by 1 and written back, so the system player is used until the
        // preference says otherwise.
        if (mode == 0) {
            helperSharedPreferences.putValue("decode", Integer.valueOf(1), TVApplication.getContext());
            mode = helperSharedPreferences.getInt("decode", TVApplication.getContext());
        }
        // 1: system player, 3: VLC player
        if (mode == 1) {
            decodeMode = 1;
            initSystemPlayer();
        } else if (mode == 3) {
            decodeMode = 3;
            initVlcPlayer();
        }
    }

    /**
     * The VLC view is created in code and this activity becomes its listener, which receives the
     * VLC callbacks below.
     */
    private void initVlcPlayer() {
        vlcPlayer = new VlcPlayerView(this);
        vlcPlayer.setOnPlayListener(this);
        vlcLayout.addView(vlcPlayer);
        vlcLayout.setVisibility(0);
        videoView.setVisibility(8);
    }

    private void initSystemPlayer() {
        vlcLayout.setVisibility(8);
        videoView.setVisibility(0);
    }

    private void initListeners() {
        selectText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        playStateImage.setOnClickListener(this);
        mainLayout.setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        mainLayout.setOnTouchListener(this);
        // Goes through the attachBaseContext wrapper, which serves the audio service from the
        // application context.
        audioManager = (AudioManager) getSystemService("audio");
        // 3 is STREAM_MUSIC; the volume swipe moves within 0 and this maximum.
        maxVolume = audioManager.getStreamMaxVolume(3);
        currentVolume = audioManager.getStreamVolume(3);
        // Width and height are known only after the first layout pass; the listener removes itself
        // so it reads them once, and onScroll sees 0 for both until then.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                BackVideoPlayerActivity.this.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                BackVideoPlayerActivity.this.screenWidth = BackVideoPlayerActivity.this.mainLayout.getWidth();
                BackVideoPlayerActivity.this.screenHeight = BackVideoPlayerActivity.this.mainLayout.getHeight();
            }
        });
        // Callbacks of the system decoder, used only when decodeMode is 1.
        videoView.setMediaPlayerListener(new IVideoView.OnMediaPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                Logger.debug("-----android-onPrepared");
                BackVideoPlayerActivity.this.nextToastText.setVisibility(8);
                BackVideoPlayerActivity.this.hideLoading();
                BackVideoPlayerActivity.this.handler.removeMessages(1000);
                BackVideoPlayerActivity.this.handler.sendEmptyMessageDelayed(1000, 5000L);
                // The MediaPlayer exists only once it is prepared, so the buffering listener is
                // attached here.
                player.setOnInfoListener(BackVideoPlayerActivity.this.infoListener);
            }

            @Override
            public void onCompletion(MediaPlayer player) {
                Logger.debug("-----android-Complete");
                // Announces the next episode and sets it on the history but starts no playback.
                // Unlike the VLC onCompletion, reaching the end wraps position to 0 instead of
                // finishing.
                if (1 == BackVideoPlayerActivity.this.videoType) {
                    if (BackVideoPlayerActivity.this.vodList.size() == BackVideoPlayerActivity.this.position) {
                        BackVideoPlayerActivity.this.position = 0;
                        VodEpisode episode = BackVideoPlayerActivity.this.vodList.get(BackVideoPlayerActivity.this.position);
                        BackVideoPlayerActivity.this.vodHistory.setCurrentEpisode(episode);
                        BackVideoPlayerActivity.this.nextToastText.setVisibility(0);
                        BackVideoPlayerActivity.this.nextToastText.setText(BackVideoPlayerActivity.this.getResources()
                                .getString(com.pelsatro.sll.R.string.are_you_play) + episode.getName());
                    } else {
                        Logger.debug(Integer.valueOf(BackVideoPlayerActivity.this.position));
                        VodEpisode episode = BackVideoPlayerActivity.this.vodList.get(BackVideoPlayerActivity.this.position);
                        BackVideoPlayerActivity.this.vodHistory.setCurrentEpisode(episode);
                        BackVideoPlayerActivity.this.nextToastText.setVisibility(0);
                        BackVideoPlayerActivity.this.nextToastText.setText(BackVideoPlayerActivity.this.getResources()
                                .getString(com.pelsatro.sll.R.string.are_you_play) + episode.getName());
                    }
                } else if (2 == BackVideoPlayerActivity.this.videoType) {
                    // Catch-up moves one entry toward the start of the list and plays it through
                    // playProgram, which repeats the whole user check and stream switch; at index
                    // 0 the activity finishes.
                    if (BackVideoPlayerActivity.this.position == 0) {
                        BackVideoPlayerActivity.this.finish();
                    } else {
                        BackVideoPlayerActivity.this.position--;
                        Logger.debug(Integer.valueOf(BackVideoPlayerActivity.this.position));
                        BackProgram program = BackVideoPlayerActivity.this.backChannelList.get(BackVideoPlayerActivity.this.position);
                        BackVideoPlayerActivity.this.nextToastText.setVisibility(0);
                        BackVideoPlayerActivity.this.nextToastText.setText(BackVideoPlayerActivity.this.getResources()
                                .getString(com.pelsatro.sll.R.string.are_you_play) + program.getName());
                        BackVideoPlayerActivity.this.playProgram(program);
                    }
                }
            }

            @Override
            public void onError(MediaPlayer player, int what, int extra) {
                Logger.debug("----android-onError");
                BackVideoPlayerActivity.this.showToast(BackVideoPlayerActivity.this.getResources()
                        .getString(com.pelsatro.sll.R.string.player_failed));
                BackVideoPlayerActivity.this.finish();
            }
        });
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setFocusable(false);
        seekBar.setFocusableInTouchMode(false);
    }

    /**
     * Same steps as the Android onPrepared except the info listener; VLC reports buffering through
     * onBuffering.
     */
    @Override
    public void onPrepared(org.videolan.libvlc.MediaPlayer player) {
        Logger.debug("-----onPrepared");
        nextToastText.setVisibility(8);
        hideLoading();
        handler.removeMessages(1000);
        handler.sendEmptyMessageDelayed(1000, 5000L);
    }

    @Override
    public void onCompletion(org.videolan.libvlc.MediaPlayer player) {
        Logger.debug("-----Complete");
        // At the end of the episode list this finishes the activity; otherwise it only announces
        // the next episode, as the Android version does.
        if (1 == videoType) {
            if (vodList.size() == position) {
                finish();
            } else {
                Logger.debug(Integer.valueOf(position));
                VodEpisode episode = vodList.get(position);
                vodHistory.setCurrentEpisode(episode);
                nextToastText.setVisibility(0);
                nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.are_you_play) + episode.getName());
            }
        } else if (2 == videoType) {
            if (position == 0) {
                finish();
            } else {
                position--;
                Logger.debug(Integer.valueOf(position));
                BackProgram program = backChannelList.get(position);
                nextToastText.setVisibility(0);
                nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.are_you_play) + program.getName());
                playProgram(program);
            }
        }
    }

    /**
     * Receives VLC's buffer percentage; any value below 100 marks buffering and arms the delayed
     * spinner, and 100 clears it, as infoListener does for the system decoder.
     */
    @Override
    public void onBuffering(org.videolan.libvlc.MediaPlayer player, int buffer) {
        this.vlcBufferPercent = buffer;
        bufferReady = false;
        if (loadingLayout.getVisibility() == 8) {
            // Each call below 100 while the spinner is hidden queues another 4102, so several may
            // wait; removeMessages at 100 clears them all.
            handler.sendEmptyMessageDelayed(4102, 3000L);
        }
        if (buffer == 100) {
            bufferReady = true;
            pausingImage.setVisibility(8);
            handler.removeMessages(4102);
            hideLoading();
            if (bottomController.getVisibility() == 0) {
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000L);
            }
        }
    }

    @Override
    public void onError(org.videolan.libvlc.MediaPlayer player) {
        showToast(getResources().getString(com.pelsatro.sll.R.string.player_failed));
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {}

    /**
     * Used when the user has no plan for the video type; no stream is requested then and the
     * spinner from checkUser stays.
     */
    private void showError(String message) {
        errorText.setVisibility(0);
        errorText.setText(message);
    }

    /**
     * Called on every refresh tick; with no active or available network the dialog is shown while
     * prompting is enabled.
     */
    private void checkNetwork() {
        connectivityManager = (ConnectivityManager) getSystemService("connectivity");
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();
        } else {
            Logger.info("\u6ca1\u6709\u53ef\u7528\u7f51\u7edc");
            if (networkPromptEnabled) {
                showNoNetworkDialog();
            }
        }
    }

    /**
     * The dialog is built and shown only while networkDialog is null, and nothing here sets it
     * back to null, so it appears at most once per activity.
     */
    public void showNoNetworkDialog() {
        if (networkDialog == null) {
            networkDialog = new AlertDialog.Builder(this).setCancelable(false)
                    .setMessage(getResources().getString(com.pelsatro.sll.R.string.no_network))
                    .setPositiveButton(getResources().getString(com.pelsatro.sll.R.string.cancel),
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BackVideoPlayerActivity.this.networkPromptEnabled = false;
                    dialog.dismiss();
                }
            }).create();
            networkDialog.show();
        }
    }

    /**
     * Only films are saved, and only with a position above 0, so an item that never played does
     * not replace an earlier record. The episode name is read from numberText, which updateTitle
     * leaves empty for a single-episode film.
     */
    private void saveHistory() {
        Logger.debug("\u5386\u53f2\u8bb0\u5f55:" + getCurrentPosition() + ",type:" + videoType);
        if (1 == videoType) {
            vodHistory.setIndex(position);
            vodHistory.setDuration((int) getDuration());
            vodHistory.setPosition((int) getCurrentPosition());
            vodHistory.setEpisodeName(numberText.getText().toString());
            vodHistory.setSaveTime(TimeUtils.getCurrentTime());
            if (getCurrentPosition() > 0L) {
                HistoryDao.getInstance(TVApplication.getContext()).save(vodHistory);
                Logger.debug("\u4fdd\u5b58\u8bb0\u5f55\u6210\u529f");
            }
        }
    }

    /**
     * Looks up the saved record by title and takes its episode, index, duration and resume
     * position before a restart.
     */
    private void loadHistory() {
        if (1 == videoType) {
            VodHistory history = HistoryDao.getInstance(TVApplication.getContext()).find(title);
            if (history != null) {
                episodeName = history.getEpisodeName();
                position = history.getIndex();
                duration = history.getDuration();
                seekPosition = history.getPosition();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info("onStart");
        // Restarts playback on every start after the first; see resumePlayback.
        resumePlayback();
    }

    @Override
    protected void onPause() {
        Logger.info("onPause");
        super.onPause();
        TVApplication.onActivityPause(context);
        // The decoder is stopped, not paused, so coming back restarts the stream through onStart.
        pausePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("onStop");
    }

    @Override
    protected void onResume() {
        Logger.info("onResume");
        super.onResume();
        // 0 is SCREEN_ORIENTATION_LANDSCAPE.
        if (getRequestedOrientation() != 0) {
            setRequestedOrientation(0);
        }
        TVApplication.onActivityResume(context);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        // Cleared first so no duration query starts once the activity is going away.
        isActive = false;
        // Ends the speed sampling loop, which otherwise reschedules itself forever.
        speedHandler.removeCallbacks(speedRunnable);
        handler.removeMessages(2);
        handler.removeMessages(4102);
        handler.removeMessages(1003);
        handler.removeMessages(1000);
        handler.removeMessages(1004);
        handler.removeMessages(1);
        handler.removeMessages(1001);
        handler.removeMessages(65559);
        // Clears tasks kept by the shared TaskManager.
        TaskManager.getInstance().clear();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                // the audio service is taken from the application context
                return "audio".equals(name) ? getApplicationContext().getSystemService(name) : super.getSystemService(name);
            }
        });
    }

    /**
     * VLC is only stopped; the system view uses stopPlayback.
     */
    private void stopPlayer() {
        if (decodeMode == 3) {
            if (vlcPlayer != null) {
                vlcPlayer.stop();
            }
        } else if (decodeMode == 1) {
            videoView.stopPlayback();
        }
    }

    /**
     * The same as stopPlayer for VLC; the system view is released rather than stopped.
     */
    private void releasePlayer() {
        if (decodeMode == 3) {
            if (vlcPlayer != null) {
                vlcPlayer.stop();
            }
        } else if (decodeMode == 1) {
            videoView.release();
        }
    }

    /**
     * Pausing the activity stops the stream entirely; resumePlayback restarts it.
     */
    private void pausePlayer() {
        stopPlayer();
    }

    /**
     * The first onStart only sets playbackReady, since InitThread starts playback. Later calls
     * reload the history and restart: films through checkUser and fetchDuration with vodFilmId,
     * catch-up by playing the item at position again.
     */
    private void resumePlayback() {
        if (playbackReady) {
            loadHistory();
            if (1 == videoType) {
                checkUser();
                fetchDuration(vodFilmId);
            } else if (2 == videoType) {
                playProgram(backChannelList.get(position));
            }
        }
        playbackReady = true;
    }

    /**
     * Opens the recharge screen with the "sign" extra set to 1 and request code 1.
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Called from handler code 1 once the switch command succeeded.
     */
    private void startPlay(String filmId) {
        this.startedFilmId = filmId;
        // A loopback URL for the current stream id on the same local service the switch command
        // went to.
        String url = "http://127.0.0.1:9906/" + streamId + ".ts";
        try {
            if (decodeMode == 3) {
                // vlcPlayer is created whenever decodeMode is 3, in initVlcPlayer. After play, the
                // VLC view is laid out at the display's full width and height.
                vlcPlayer.play(url);
                if (vlcPlayer != null) {
                    IVLCVout vlcVout = vlcPlayer.getVLCVout();
                    int widthPixels = displayMetrics.widthPixels;
                    int heightPixels = displayMetrics.heightPixels;
                    vlcPlayer.onNewVideoLayout(vlcVout, widthPixels, heightPixels, widthPixels, heightPixels, 0, 0);
                    vlcPlayer.requestLayout();
                    vlcPlayer.invalidate();
                }
            } else if (decodeMode == 1) {
                videoView.setVideoPath(url);
                videoView.start();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Logger.debug("current:" + seekPosition);
        // Seeks to the saved position straight after starting, which needs a known duration.
        if (seekPosition > 0L) {
            seekToSavedPosition();
        }
        Logger.trace();
    }

    /**
     * Does nothing until both the saved position and the duration are known. With 3 600 000 ms:
     * saved 125 000 resumes at 120 000; saved 3 595 000 gives 3 590 000, which leaves exactly 10
     * 000 and is kept; saved 3 598 000 gives 3 593 000, leaving 7 000, so playback starts from 0.
     */
    public void seekToSavedPosition() {
        if (seekPosition > 0L && getDuration() > 0L) {
            // resume a little before the saved position, or from the start near the end
            seekPosition = seekPosition - 5000L > 0L ? seekPosition - 5000L : 0L;
            if (getDuration() - seekPosition < 10000L) {
                seekPosition = 0L;
            }
            if (decodeMode == 3) {
                // VLC is marked seekable before the seek is sent.
                vlcPlayer.setSeeKable(true);
                seekToPosition((int) seekPosition);
            } else if (decodeMode == 1) {
                seekToPosition((int) seekPosition);
            }
        }
    }

    /**
     * Resets the per-item state before the user check, and the new vodId makes any switch result
     * still pending for the previous item be dropped in StartStreamTask.
     */
    private void playProgram(BackProgram program) {
        Logger.info("--========-----:" + program.getTitle());
        // The current stream is stopped before the next one is requested.
        stopPlayer();
        if (1 == videoType) {
            episodeName = program.getTitle();
        } else {
            // For catch-up the label is the programme name passed through TimeUtils.formatDate.
            episodeName = TimeUtils.formatDate(program.getName());
        }
        streamId = program.getFilmId();
        vodId = program.getVodId();
        seekPosition = 0L;
        seekTarget = -1L;
        seekStart = -1L;
        title = program.getTitle();
        checkUser();
        fetchDuration(streamId);
        // Shows the next button again, since reaching the end of the list hides it.
        nextImage.setVisibility(0);
    }

    private void requestStream() {
        prepareStream(streamId, comboId, channelGroupId, vodId);
    }

    /**
     * The key is derived from the MAC, stream id, combo, the constant 100 and the program id, and
     * sent as "key" by startStream.
     */
    private void prepareStream(String id, int combo, int groupId, int programId) {
        Logger.debug("\u8c03\u7528Fcvs");
        String macAddress = ChannelStore.getMacAddress();
        streamKey = new KeyGenerator().generate(macAddress, id, combo, 100, programId);
        // Tests the comboId field, not the combo argument; requestStream passes the field, so the
        // two match. Both here and in checkUser, 65559 is removed before being queued, so one
        // expiry timer waits: a probation time of 300 fires after 300 000 ms.
        if (comboId == 1) {
            probationMessage = userData.getProbationText();
            Logger.debug("----\u65f6\u95f4---" + userData.getProbationTime());
            handler.removeMessages(65559);
            handler.sendEmptyMessageDelayed(65559, userData.getProbationTime() * 1000);
        }
        startStream();
    }

    /**
     * Gathers the switch command's parameters; the play key and username come from stored
     * preferences.
     */
    private void startStream() {
        Map map = new HashMap<>();
        map.put("filmid", streamId);
        map.put("cmd", "switch_chan");
        map.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
        map.put("link", "");
        map.put("mac", getMac());
        String username = helperSharedPreferences.getString("feature", TVApplication.getContext());
        String signSource = getMac() + username + "ip._@";
        String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getContext());
        map.put("playkey", playKey);
        map.put("username", username);
        map.put("channelid", "" + comboId);
        map.put("columnid", "100:" + comboId);
        map.put("vodid", "" + vodId);
        map.put("key", streamKey);
        // Runs on the thread-pool executor so the command's network call stays off the main
        // thread.
        new StartStreamTask(map, vodId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * The seek bar runs from 0 to 1000: 900 000 ms of 3 600 000 ms gives 250.
     */
    private void updateProgress() {
        long total = getDuration();
        long current = getCurrentPosition();
        // Skips the bar while the position or duration is unknown, which also avoids dividing by
        // zero.
        if (current > 0L && total != 0L) {
            int progress = (int) (1000L * current / total);
            seekBar.setProgress(progress);
        }
        seekBar.setSecondaryProgress(getBufferProgress());
        if (current >= 0L) {
            startTimeText.setText(TimeUtils.formatDuration(current));
        }
        if (total >= 0L) {
            lengthText.setText(TimeUtils.formatDuration(total));
        }
        updateSeekTime(total, current);
    }

    /**
     * Moves the time label so it follows the seek bar thumb.
     */
    private void updateSeekTime(long total, long current) {
        seekTimeText.setText(TimeUtils.formatSeekTime(current));
        if (total > 0L) {
            float x = seekBar.getX();
            seekTimeLayout.setX(x + getThumbX(seekBar));
        }
    }

    /**
     * Thumb offset is set to 26 px on each call, then x = progress × (width − 52) / max + 26 −
     * half the label width: progress 500 of 1000 on a 1052 px bar with a 100 px label gives 500 +
     * 26 − 50 = 476.
     */
    private float getThumbX(SeekBar bar) {
        bar.setThumbOffset(26);
        return (float) bar.getProgress() * (bar.getWidth() - bar.getThumbOffset() * 2) / bar.getMax()
                + bar.getThumbOffset() - seekTimeLayout.getWidth() / 2.0F;
    }

    /**
     * Adds 0.5 before truncating to round: 1 dp at density 1.5 becomes 2 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5F);
    }

    /**
     * The episode label is shown for films only when there is more than one episode, and for
     * catch-up whenever the list is not empty.
     */
    private void updateTitle() {
        titleText.setText(title);
        if (1 == videoType) {
            if (vodList.size() > 1) {
                numberText.setText(episodeName);
            } else {
                numberText.setText("");
            }
        } else if (2 == videoType) {
            if (backChannelList.size() > 0) {
                numberText.setText(episodeName);
            } else {
                numberText.setText("");
            }
        }
    }

    /**
     * Called by code 1003 with the burst's total: base 60 000 plus three right presses (30 000)
     * seeks to 90 000. Afterwards the burst is reset and the refresh loop that seekBy removed is
     * started again.
     */
    private void applySeek(long offset) {
        seekTo((long) (int) (seekBasePosition + offset));
        // While paused, the pause icon is kept (1001 removed) and the controls hide after 5 s;
        // while playing, the icon hides after 2 s.
        if (!isPlaying()) {
            Logger.debug("\u6682\u505c");
            hideLoading();
            bufferReady = true;
            pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_pause);
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000L);
            handler.removeMessages(1001);
        } else {
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 2000L);
        }
        updateProgress();
        bufferReady = true;
        seekNotStarted = true;
        handler.sendEmptyMessage(2);
        seekOffset = 0L;
    }

    /**
     * Each left/right press adds to one offset and restarts a 2 s timer, so a quick run of presses
     * becomes one seek: at 60 000 ms, right, right, left gives +10 000 and seeks to 70 000 two
     * seconds after the last press.
     */
    private void seekBy(int offset) {
        bufferReady = false;
        handler.removeMessages(1000);
        handler.sendEmptyMessage(1004);
        Logger.debug("-------seekBoolean---------" + seekNotStarted + offset);
        if (seekNotStarted) {
            seekBasePosition = getCurrentPosition();
            seekNotStarted = false;
        }
        seekOffset += (long) offset;
        long target = seekBasePosition + seekOffset;
        long total = getDuration();
        if (target > 0L && total != 0L) {
            // Only previews the target on the bar; a target of 0 or below leaves the bar as it is.
            int progress = (int) (1000L * target / total);
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(getBufferProgress());
        }
        updateSeekTime(total, target);
        handler.removeMessages(1000);
        // Stops the refresh loop so updateProgress does not overwrite the previewed position
        // before the seek is applied.
        handler.removeMessages(2);
        handler.removeMessages(1003);
        // the accumulated seek is applied after two seconds without key presses
        handler.sendEmptyMessageDelayed(1003, 2000L);
    }

    private void seekToPosition(int time) {
        Logger.debug("cTime:" + time + ",getDuration:" + getDuration());
        seekTo((long) time);
    }

    protected void seekTo(long time) {
        seekTo(time, getDuration());
    }

    /**
     * Records where the seek started and where it goes, so getCurrentPosition can report the
     * target until the decoder catches up.
     */
    private void seekTo(long target, long total) {
        this.seekTarget = target;
        seekStart = getCurrentPosition();
        if (decodeMode == 3) {
            vlcPlayer.seekTo(target, total);
        } else if (decodeMode == 1) {
            videoView.seekTo((int) target);
        }
    }

    /**
     * With neither decoder chosen this reports true.
     */
    private boolean isPlaying() {
        boolean playing = true;
        if (decodeMode == 3) {
            playing = vlcPlayer.isPlaying();
        } else if (decodeMode == 1) {
            playing = videoView.isPlaying();
        }
        return playing;
    }

    /**
     * If playing, the controls' 5 s auto-hide is restarted. Films pass an empty programme list and
     * catch-up an empty episode list, so the popup gets one list per video type; with one item or
     * fewer no popup is built.
     */
    private void showSelectPopup(View view) {
        if (isPlaying()) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 5000L);
        }
        if (1 == videoType) {
            if (vodList.size() > 1) {
                menuItems = new ArrayList<>();
                selectPopup = new EpisodeSelectPopup(this, view, vodList, new ArrayList<BackProgram>(), position);
                selectPopup.setOnItemSelectedListener(new SelectListener());
            }
        } else if (2 == videoType && backChannelList.size() > 1) {
            vodList = new ArrayList<>();
            selectPopup = new EpisodeSelectPopup(this, view, vodList, backChannelList, position);
            selectPopup.setOnItemSelectedListener(new SelectListener());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.pelsatro.sll.R.id.iv_play_state:
                Logger.debug("\u8bbe\u7f6e\u64ad\u653e\u7684\u72b6\u6001");
                // Ignored while buffering or during a key seek.
                if (bufferReady) {
                    togglePlayState();
                }
                break;
            case com.pelsatro.sll.R.id.iv_play_next:
                // Films only announce the next episode and set it on the history; nothing is
                // played here. At the end of the list the button hides and a notice is shown.
                if (1 == videoType) {
                    if (vodList.size() == position) {
                        nextImage.setVisibility(8);
                        nextToastText.setVisibility(0);
                        nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.no_movie));
                        break;
                    }
                    VodEpisode episode = vodList.get(position);
                    vodHistory.setCurrentEpisode(episode);
                    nextToastText.setVisibility(0);
                    nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.are_you_play) + episode.getName());
                    break;
                }
                if (2 == videoType) {
                    // Catch-up moves toward index 0; at 0 there is no further item, so the button
                    // hides and a notice is shown instead.
                    if (position == 0) {
                        nextImage.setVisibility(8);
                        nextToastText.setVisibility(0);
                        nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.no_movie));
                        break;
                    }
                    position--;
                    Logger.debug(Integer.valueOf(position));
                    BackProgram program = backChannelList.get(position);
                    nextToastText.setVisibility(0);
                    nextToastText.setText(getResources().getString(com.pelsatro.sll.R.string.are_you_play) + program.getName());
                    playProgram(program);
                }
                break;
            case com.pelsatro.sll.R.id.tv_select:
                showSelectPopup(bottomController);
                break;
            default:
                break;
        }
    }

    public void showToast(String message) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(com.pelsatro.sll.R.layout.layout_toast, null);
        ((TextView) view.findViewById(com.pelsatro.sll.R.id.tv_toast)).setText(message);
        Toast toast = new Toast(getApplicationContext());
        // 80 is Gravity.BOTTOM with 50 px offsets, and duration 0 is Toast.LENGTH_SHORT.
        toast.setGravity(80, 50, 50);
        toast.setDuration(0);
        toast.setView(view);
        toast.show();
    }

    /**
     * Stores a first byte count and time so the first tick of speedRunnable has something to
     * compare with.
     */
    public void startSpeedMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSampleTime = System.currentTimeMillis();
        speedHandler.postDelayed(speedRunnable, 1500L);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // 23 is DPAD_CENTER and 66 is ENTER; both toggle play only when bufferReady, and the key
        // counts as handled either way.
        if (keyCode == 23) {
            Logger.debug(Boolean.valueOf(bufferReady));
            if (!bufferReady) {
                return handled;
            }
            togglePlay();
        } else if (keyCode == 66) {
            if (!bufferReady) {
                return handled;
            }
            togglePlay();
        } else if (keyCode == 22) {
            // 22 is DPAD_RIGHT and 21 DPAD_LEFT; each press shows the direction icon and adds 10 s
            // forward or back to the seek burst.
            pausingImage.setVisibility(0);
            pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_speed);
            seekBy(10000);
        } else if (keyCode == 21) {
            pausingImage.setVisibility(0);
            pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_retreat);
            seekBy(-10000);
        } else if (keyCode == 19) {
            handler.sendEmptyMessage(1004);
            showSelectPopup(bottomController);
        } else if (keyCode == 20) {
            handler.sendEmptyMessage(1004);
            showSelectPopup(bottomController);
        } else if (keyCode == 4) {
            hideLoading();
            if (bottomController.isShown()) {
                handler.sendEmptyMessage(1000);
                return handled;
            }
            // a second back press within two seconds leaves the player
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                showToast(getResources().getString(com.pelsatro.sll.R.string.exit_player));
                lastBackPressTime = System.currentTimeMillis();
                return handled;
            }
            // History is saved before the player is released, while the position can still be
            // read.
            saveHistory();
            releasePlayer();
            finish();
            return handled;
        }
        // All other keys get the default handling.
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * Used by the remote keys; besides the play button icon it also shows the centre pause or play
     * icon, which togglePlayState leaves alone.
     */
    private void togglePlay() {
        if (decodeMode == 3) {
            if (vlcPlayer.isPlaying()) {
                vlcPlayer.pause();
                pausingImage.setVisibility(0);
                pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_pause);
                handler.removeMessages(1000);
                // Pausing shows the controls and cancels their auto-hide, so they stay up until
                // play resumes.
                handler.sendEmptyMessage(1004);
                Logger.debug("---------\u6682\u505c-----------");
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_play_icon);
            } else {
                vlcPlayer.start();
                pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_play);
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000L);
                handler.removeMessages(1001);
                // After resuming, the centre icon is hidden after 2 s and the controls after 5 s.
                handler.sendEmptyMessageDelayed(1001, 2000L);
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_pause_icon);
                Logger.debug("---------\u64ad\u653e-----------");
            }
        } else if (decodeMode == 1) {
            if (videoView.isPlaying()) {
                videoView.pause();
                pausingImage.setVisibility(0);
                pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_pause);
                handler.removeMessages(1000);
                handler.sendEmptyMessage(1004);
                Logger.debug("---------\u6682\u505c-----------");
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_play_icon);
            } else {
                videoView.start();
                pausingImage.setImageResource(com.pelsatro.sll.R.mipmap.ic_play);
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000L);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 2000L);
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_pause_icon);
                Logger.debug("---------\u64ad\u653e-----------");
            }
        }
    }

    /**
     * Used by the on-screen play button; same timers as togglePlay but only the button icon
     * changes.
     */
    private void togglePlayState() {
        if (decodeMode == 3) {
            if (vlcPlayer.isPlaying()) {
                vlcPlayer.pause();
                handler.removeMessages(1000);
                handler.sendEmptyMessage(1004);
                Logger.debug("---------\u6682\u505c-----------");
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_play_icon);
            } else {
                vlcPlayer.start();
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000L);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 2000L);
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_pause_icon);
                Logger.debug("---------\u64ad\u653e-----------");
            }
        } else if (decodeMode == 1) {
            if (videoView.isPlaying()) {
                videoView.pause();
                handler.removeMessages(1000);
                handler.sendEmptyMessage(1004);
                Logger.debug("---------\u6682\u505c-----------");
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_play_icon);
            } else {
                videoView.start();
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, 5000L);
                handler.removeMessages(1001);
                handler.sendEmptyMessageDelayed(1001, 2000L);
                playStateImage.setImageResource(com.pelsatro.sll.R.mipmap.vod_touch_pause_icon);
                Logger.debug("---------\u64ad\u653e-----------");
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 1 is ACTION_UP. A touch seek is applied only when the finger lifts, and seekPosition is
        // cleared on every lift, drag or not.
        if (event.getAction() == 1) {
            gestureMode = 0;
            if (seekPending) {
                Logger.debug("--------------" + seekPosition);
                seekToPosition((int) seekPosition);
                seekPending = false;
            }
            seekPosition = 0L;
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        Logger.debug("\u70b9\u51fb\u5c4f\u5e55");
        // A touch shortens the auto-hide to 2 s if the controls are up, or shows them if not, and
        // arms gestureActive so the next scroll picks a mode.
        if (bottomController.isShown()) {
            handler.removeMessages(1000);
            handler.sendEmptyMessageDelayed(1000, 2000L);
        } else {
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1004);
        }
        gestureActive = true;
        bottomTouchView.setVisibility(0);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
        Logger.debug("onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        Logger.debug("onSingleTapUp");
        // Reports the tap as handled only while buffering.
        return !bufferReady;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
        float x = start.getX();
        float y = start.getY();
        int rawY = (int) current.getRawY();
        Logger.debug(Boolean.valueOf(gestureActive));
        Logger.debug(Float.valueOf(y));
        Logger.debug(Integer.valueOf(screenHeight));
        // 1: seek, 2: right side vertical swipe, 3: left side brightness
        if (gestureActive && y < screenHeight) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                if (bottomController.isShown()) {
                    gestureActive = false;
                    gestureMode = 1;
                    seekPosition = getCurrentPosition();
                }
            } else if (x > screenWidth * 3.0 / 5.0) {
                gestureActive = false;
                gestureMode = 2;
            } else if (x < screenWidth * 2.0 / 5.0) {
                gestureActive = false;
                gestureMode = 3;
            }
        }
        Logger.debug(Integer.valueOf(gestureMode));
        if (gestureMode == 1) {
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                // distanceX is the previous x minus the current x, so a positive value is a
                // leftward move and steps back. Each scroll event moves 5 s however far the finger
                // went: ten rightward events add 50 s.
                if (distanceX >= dpToPx(this, seekThresholdDp)) {
                    if (seekPosition > 5000L) {
                        seekPosition -= 5000L;
                    } else {
                        seekPosition = 0L;
                    }
                } else if (distanceX <= -dpToPx(this, seekThresholdDp)) {
                    if (seekPosition < getDuration() - 5000L) {
                        seekPosition += 5000L;
                    } else {
                        // Near the end the target is held 3 s before the duration.
                        seekPosition = (int) getDuration() - 3000;
                    }
                }
                if (seekPosition < 0L) {
                    seekPosition = 0L;
                }
                seekPending = true;
                // The bar is previewed only for a positive target; the seek itself waits for
                // finger lift.
                if (seekPosition > 0L) {
                    seekBar.setProgress((int) (seekPosition * 1000L / getDuration()));
                }
                if (timeKnown >= 0L) {
                    startTimeText.setText(TimeUtils.formatDuration(seekPosition));
                }
                updateSeekTime((int) getDuration(), (int) seekPosition);
            }
        } else if (gestureMode == 2) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                // A positive distanceY is an upward move and raises the volume one step per event;
                // a downward move lowers it.
                if (distanceY >= dpToPx(this, volumeThresholdDp)) {
                    k();
                } else if (distanceY <= -dpToPx(this, volumeThresholdDp)) {
                    l();
                }
            }
        } else if (gestureMode == 3) {
            // A window brightness of 0 or below, including the platform's -1 "follow system"
            // value, is taken as 0.5.
            if (this.initialBrightness < 0.0F) {
                this.initialBrightness = getWindow().getAttributes().screenBrightness;
                if (this.initialBrightness <= 0.0F) {
                    this.initialBrightness = 0.5F;
                }
                if (this.initialBrightness < 0.01F) {
                    this.initialBrightness = 0.01F;
                }
            }
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            float brightness = this.initialBrightness;
            // Start y in the view minus the current raw screen y, over the height, plus the base:
            // start 800, now 500, height 1080 gives 0.278 + 0.5 = 0.778, then held within 0.01 to
            // 1.0.
            attributes.screenBrightness = (y - rawY) / screenHeight + brightness;
            if (attributes.screenBrightness > 1.0F) {
                attributes.screenBrightness = 1.0F;
            } else if (attributes.screenBrightness < 0.01F) {
                attributes.screenBrightness = 0.01F;
            }
            getWindow().setAttributes(attributes);
            Logger.debug("Brightness:" + (int) (attributes.screenBrightness * 100.0F) + "%");
        }
        return false;
    }

    /** Raises the music volume one step (an upward swipe on the right side). */
    private void k() {
        // Capped at maxVolume, so further upward swipes at the top change nothing; flag 0 shows no
        // system volume panel.
        currentVolume = Math.min(maxVolume, audioManager.getStreamVolume(3) + 1);
        audioManager.setStreamVolume(3, currentVolume, 0);
    }

    /** Lowers the music volume one step (a downward swipe on the right side). */
    private void l() {
        // Floored at 0, so further downward swipes at the bottom change nothing.
        currentVolume = Math.max(0, audioManager.getStreamVolume(3) - 1);
        audioManager.setStreamVolume(3, currentVolume, 0);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        Logger.debug("onLongPress");
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent current, float velocityX, float velocityY) {
        // Flings are reported as handled and do nothing.
        return true;
    }

    /**
     * Shows the spinner, then needs a loaded user before anything else runs.
     */
    private void checkUser() {
        showLoading();
        UserBean bean = UserServer.getInstance().getUser();
        Logger.debug(bean);
        // With no user yet, a refresh is started and the listener calls checkUser again, which
        // then finds the user; the spinner stays up meanwhile.
        if (bean == null) {
            // load the user first and check again
            UserServer server = UserServer.getInstance();
            server.refresh();
            server.setOnUserLoadedListener(new UserServer.OnUserLoadedListener() {
                @Override
                public void onUserLoaded(UserBean user) {
                    BackVideoPlayerActivity.this.checkUser();
                }
            });
        } else {
            UserDataBean comboData = null;
            // Takes the first plan whose combo type equals the video type: 1 for films, 2 for
            // catch-up.
            if (videoType == 1) {
                for (UserDataBean item : bean.getUserData()) {
                    Logger.debug(bean);
                    if (item.getComboType() == 1) {
                        comboData = item;
                        break;
                    }
                }
            } else if (videoType == 2) {
                for (UserDataBean item : bean.getUserData()) {
                    if (item.getComboType() == 2) {
                        comboData = item;
                        break;
                    }
                }
            }
            if (comboData == null) {
                showError(getResources().getString(com.pelsatro.sll.R.string.unauthorized));
            } else {
                userData = comboData;
                if (fipsBean == null) {
                    // films are given no P2P server: they take the plan's, else the account's, as live does
                    List<FipsBean> fips = comboData.getFips();
                    fipsBean = fips != null && !fips.isEmpty() ? fips.get(0) : bean.getFips().get(0);
                }
                // Arms the same expiry timer as prepareStream.
                if (comboData.getProbationType() == 1) {
                    probationMessage = comboData.getProbationText();
                    Logger.debug("----\u65f6\u95f4---" + comboData.getProbationTime());
                    handler.removeMessages(65559);
                    handler.sendEmptyMessageDelayed(65559, comboData.getProbationTime() * 1000);
                }
                // The switch command goes out before the title is updated; playback starts only
                // when it succeeds.
                requestStream();
                updateTitle();
            }
        }
    }

    /**
     * Asks the local service for the item's length on a background task; the string answer is
     * parsed as milliseconds, and a failed query returns null and leaves duration as it was.
     */
    private void fetchDuration(String id) {
        String url = "http://127.0.0.1:9906/" + id + ".ts";
        Logger.debug("===urlInfo=======" + url);
        if (isActive) {
            TaskExecutor.execute(new BackgroundTask() {
                @Override
                public Object doInBackground() {
                    return queryDuration();
                }

                @Override
                public void onResult(Object result) {
                    handleDuration((String) result);
                }

                public String queryDuration() {
                    VodInfoServer server = new VodInfoServer();
                    String value = null;
                    try {
                        value = server.getDuration(url);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return value;
                }

                public void handleDuration(String value) {
                    Logger.debug("---------" + value);
                    if (value != null) {
                        BackVideoPlayerActivity.this.setDuration(Long.parseLong(value));
                    }
                }
            });
        }
    }

    /**
     * Checking visibility first keeps repeated calls from stopping or restarting the animation
     * twice.
     */
    private void hideLoading() {
        Logger.debug("hideLoadProgressBar");
        if (loadingLayout.getVisibility() == 0) {
            loadingLayout.setVisibility(8);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    private void showLoading() {
        Logger.debug("showLoadProgressBar");
        if (loadingLayout.getVisibility() == 8) {
            loadingLayout.setVisibility(0);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    private void updateDateTime() {
        String time = TimeUtils.getDateTime();
        dateTimeText.setText(time);
    }

    /**
     * Reports the seek target until the decoder has passed it. A forward seek from 60 000 to 90
     * 000 reports 90 000 until the decoder exceeds 90 000; for a backward seek the two conditions
     * together clear the target once the time is above it.
     */
    public long getCurrentPosition() {
        long time;
        if (decodeMode == 3) {
            time = vlcPlayer.getTime();
        } else if (decodeMode == 1) {
            time = videoView.getCurrentPosition();
        } else {
            time = 0L;
        }
        // while a seek is pending the target position is reported
        if (seekTarget != -1L && seekStart != -1L) {
            if (seekStart > seekTarget) {
                if (time <= seekStart && time > seekTarget || time > seekStart) {
                    seekTarget = -1L;
                    seekStart = -1L;
                }
            } else if (time > seekTarget) {
                seekTarget = -1L;
                seekStart = -1L;
            }
        } else if (time == 0L) {
            time = (int) seekPosition;
        }
        return seekTarget != -1L ? seekTarget : time;
    }

    /**
     * VLC's branch returns 0; the system view's percentage is scaled to the bar's 0–1000 range: 45
     * becomes 450.
     */
    private int getBufferProgress() {
        int percent;
        if (vlcBufferPercent != -1) {
            Logger.debug("vlc\u7f13\u51b2");
            percent = 0;
        } else {
            Logger.debug("android\u7f13\u51b2");
            percent = videoView.getBufferPercentage();
        }
        return percent * 10;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Sends the switch command off the main thread and, on success for the still-current item,
     * tells the handler to start playback.
     */
    private final class StartStreamTask extends AsyncTask {
        private Map<String, String> params;
        private int programId;

        @Override
        protected Object doInBackground(Object[] args) {
            return request((String[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        public StartStreamTask(Map<String, String> params, int programId) {
            this.params = params;
            this.programId = programId;
        }

        /**
         * Builds the command URL on the loopback service; the user fields are joined with "$"
         * inside the userid value.
         */
        protected Boolean request(String... args) {
            String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + (String) params.get("cmd") + "&id=" + (String) params.get("filmid")
                    + "&server=" + (String) params.get("server") + "&link=" + (String) params.get("link") + "&userid=$mac="
                    + (String) params.get("mac") + "$playkey=" + (String) params.get("playkey") + "$username="
                    + (String) params.get("username") + "$channelid=" + (String) params.get("channelid") + "$columnid="
                    + (String) params.get("columnid") + "$vodid=" + (String) params.get("vodid") + "$key=" + (String) params.get("key");
            Logger.debug("cmd:" + (String) params.get("cmd"));
            return new CommandServer().send(url);
        }

        protected void handleResult(Boolean success) {
            super.onPostExecute(success);
            Logger.debug(success);
            // only start if no other program was chosen meanwhile
            if (success && programId == BackVideoPlayerActivity.this.vodId) {
                Logger.debug("--------------\u62c9\u6d41\u6210\u529f\u5f00\u59cb\u64ad\u653e------------------------");
                // Code 1 carries the film id to the handler, which starts the decoder and the
                // refresh loop.
                Message message = new Message();
                message.what = 1;
                message.obj = params.get("filmid");
                BackVideoPlayerActivity.this.handler.sendMessage(message);
            }
        }
    }

    /**
     * The thread itself only posts back to the UI thread, so all of the start work runs on the
     * main thread.
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            super.run();
            Logger.debug("---------\u521d\u59cb\u5316SO\u5e93-----------");
            BackVideoPlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (1 == BackVideoPlayerActivity.this.videoType) {
                        // For films the stream id is the film id from the history before the user
                        // check and duration query.
                        BackVideoPlayerActivity.this.streamId = BackVideoPlayerActivity.this.vodFilmId;
                        BackVideoPlayerActivity.this.checkUser();
                        BackVideoPlayerActivity.this.fetchDuration(BackVideoPlayerActivity.this.vodFilmId);
                    } else if (2 == BackVideoPlayerActivity.this.videoType) {
                        // For catch-up the stream and program ids come from the chosen entry
                        // before it is played.
                        BackVideoPlayerActivity.this.streamId = BackVideoPlayerActivity.this.currentBackChannel.getFilmId();
                        BackVideoPlayerActivity.this.vodId = BackVideoPlayerActivity.this.currentBackChannel.getVodId();
                        BackVideoPlayerActivity.this.playProgram(BackVideoPlayerActivity.this.currentBackChannel);
                    }
                }
            });
        }
    }

    private class SelectListener implements EpisodeSelectPopup.OnItemSelectedListener {
        @Override
        public void onItemSelected(Object item, int index) {
            // A programme starts playing at once; a PlayItem only records its index, and items of
            // other types change nothing.
            if (item instanceof BackProgram) {
                BackVideoPlayerActivity.this.position = index;
                BackVideoPlayerActivity.this.playProgram((BackProgram) item);
            } else if (item instanceof PlayItem) {
                BackVideoPlayerActivity.this.position = index;
            }
        }
    }
}
