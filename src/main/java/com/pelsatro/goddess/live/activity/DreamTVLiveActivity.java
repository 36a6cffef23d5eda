package com.pelsatro.goddess.live.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.Parent;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.listener.DownloadCallback;
import com.pelsatro.goddess.live.channel.ChannelGroupAdapter;
import com.pelsatro.goddess.live.channel.ChannelListAdapter;
import com.pelsatro.goddess.live.channel.ChannelPager;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.command.CommandBuilder;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastCallback;
import com.pelsatro.goddess.live.download.ApkDownloader;
import com.pelsatro.goddess.live.request.ChannelRequest;
import com.pelsatro.goddess.live.request.ComboRequest;
import com.pelsatro.goddess.live.request.RechargeRequest;
import com.pelsatro.goddess.live.request.UserInfoRequest;
import com.pelsatro.goddess.live.servers.AppInfoServer;
import com.pelsatro.goddess.live.servers.CommandSender;
import com.pelsatro.goddess.live.servers.KeepAliveManager;
import com.pelsatro.goddess.player.PlayerListener;
import com.pelsatro.goddess.player.VlcPlayerView;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserInfoService;
import com.pelsatro.goddess.publics.utils.CacheCleaner;
import com.pelsatro.goddess.publics.utils.ViewAnimator;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.AlertDialogBuilder;
import com.pelsatro.sll.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.forcetech.android.ForceTV;
import com.huishi.auxc.app.AppInfo;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.util.Logger;
import com.huishi.auxc.util.TimeUtils;
import com.huishi.auxc.view.MarqueeText;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.videolan.libvlc.IVLCVout;

public class DreamTVLiveActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, PlayerListener, ChannelDataCallback, BroadcastCallback {
    /**
     * Serves both as the analytics page name in onResume and onPause and as the tag of the VLC
     * wake lock.
     */
    private final String pageName = "LiveActivity";
    private LinearLayout leftProgramLayout;
    private LinearLayout programLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout liveErrorLayout;
    private FrameLayout videoViewLayout;
    private ImageView progressIcon;
    private MarqueeText channelNameView;
    private TextView kbView;
    private TextView topKbView;
    private TextView errorView;
    private MarqueeText upMessageView;
    private TextView channelNumberNowView;
    private TextView channelNowView;
    private TextView channelParadeView;
    private TextView dateTimeView;
    private TextView numberKeyView;
    private TextView centerKbView;
    private EditText passwordEdit;
    private View passwordView;
    private RelativeLayout launcherView;
    private ImageView launcherBgView;
    private TextView launcherNameView;
    private RoundCornerProgressBar progressBar;
    private TextView progressTextView;
    private RelativeLayout progressLayout;
    private TextView menuView;
    TextView decodeTitleView;
    private ChannelGroupAdapter channelGroupAdapter;
    private IVideoView videoView;
    private VlcPlayerView vlcView;
    private SurfaceView surfaceView;
    private KeepAliveManager keepAliveManager;
    private String macAddress;
    private TextView decodeHintView;
    private TextView emptyHintView;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;
    private TextView usernameView;
    private TextView dayView;
    private TextView comboView;
    private TextView decodeStatusView;
    private TextView timeStatusView;
    private TextView kbStatusView;
    private TextView loadStatusView;
    private TextView versionView;
    private TextView macView;
    private TextView contactUsView;
    private ImageView rightIconView;
    private LinearLayout rechargedLayout;
    private LinearLayout decodeLayout;
    private LinearLayout timeLayout;
    private LinearLayout kbLayout;
    private RelativeLayout liveViewLayout;
    private LinearLayout loadLayout;
    private LinearLayout cleanLayout;
    private LinearLayout forgetLayout;
    private LinearLayout logoutLayout;
    private Context context;
    private ChannelListAdapter channelListAdapter;
    TextView timeTitleView;
    private String commandKey;
    private UserBean userBean;
    private UserDataBean userDataBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    private String installApp;
    private String appType;
    private int lastGroupPosition;
    private int lastProgramPosition;
    private PowerManager.WakeLock wakeLock;
    TextView kbTitleView;
    TextView loadTitleView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Active playback path, copied from the "decode" preference by initDecodeMode: 1 drives the
     * platform videoView, 3 drives vlcView, and 2 makes playUrl start nothing.
     */
    private int decodeMode;
    private GridView programGrid;
    private ListView columnListView;
    /**
     * Time of the last Back press that only showed the exit hint; a second press within 2000 ms of
     * it leaves the screen.
     */
    private long lastBackTime = 0L;
    /**
     * Baseline for the speed readout: resumeTrafficMonitor seeds both values and speedRunnable
     * moves them forward on each tick; while either is zero no speed is computed.
     */
    private long lastRxTime = 0L;
    private long lastRxBytes = 0L;
    /**
     * Page number reported by ChannelPager for the channel being tuned; lastPage keeps the value
     * for the channel that was actually committed, and both end up in saved Page records.
     */
    private int page = 1;
    private int lastPage = 1;
    /**
     * Written into the saved Page as its item count by saveCurrentPlayState; nothing in this class
     * changes it.
     */
    private int pageSize = 10;
    private int pendingPosition = 0;
    /**
     * Index of the chosen channel inside its group's list, set from a click or a ChannelPager
     * callback and saved with the channel.
     */
    private int programPosition = 0;
    /**
     * Grid index that currently has focus, -1 until the grid reports a selection; the grid's
     * left-key handler tests it against the three-column layout.
     */
    private int focusedPosition = -1;
    /**
     * Grid index that showChannelList selects after refilling; playChannel copies programPosition
     * into it so the panel reopens on the playing channel.
     */
    private int gridPosition = 0;
    private int pendingGroup = 0;
    /**
     * Index into channelGroups of the group being shown; the favorites footer row sits one past
     * the last group, so a value equal to channelGroups.size() stands for favorites in
     * restoreLastChannel.
     */
    private int groupPosition = 0;
    /**
     * Group index of the channel last committed for play; saveCurrentPlayState copies it into
     * lastGroupPosition, which restoreLastChannel reads.
     */
    private int lastGroupIndex = 0;
    /**
     * Digits typed since the last lookup; the on-screen number follows only the first three.
     */
    private int numberInputCount = 0;
    private int decodeType = 3;
    private AnimationDrawable loadingAnimation = null;
    /**
     * Accumulates typed digits; replaced by a fresh buffer once handleNumberKeyInput has acted on
     * it.
     */
    private StringBuffer numberBuffer = new StringBuffer();
    private Channel currentChannel = null;
    private List<EpgDataBean> epgList = new ArrayList<>();
    private List<ChannelGroud> channelGroups = new ArrayList<>();
    private List<Channel> channelList = new ArrayList<>();
    private String nullText = "null";
    /**
     * Digit string built from numberBuffer and looked up by handleNumberKeyInput.
     */
    private String numberKeyInput = "1";
    /**
     * Last value handed to playUrl before it is rewritten; once set, onStart resumes the players.
     */
    private String playingUrl = null;
    private String probationText = null;
    /**
     * Eco prompt text from aboutUs; while it is non-null every playUrl schedules the prompt
     * ecoTime minus ten seconds later, so the default 720 gives 710 s.
     */
    private String ecoContext = null;
    private int ecoTime = 720;
    private boolean longPressed = false;
    private boolean rightPressed = false;
    /**
     * True while the grid shows favorites; long-press edits then change the visible adapter
     * directly.
     */
    private boolean favoriteMode = false;
    /**
     * Tracks whether the category column is slid in; cleared whenever a hide animation finishes.
     */
    private boolean columnPanelShown = false;
    private boolean autoPlayFlag = true;
    private boolean forgetFlag = true;
    private boolean firstLoad = true;
    /**
     * Armed by requestChannelEpg for a channel that must start once its guide answer arrives, and
     * cleared by onEpg when that answer comes back, good or bad.
     */
    private boolean playAfterEpg = false;
    /**
     * Id of the most recent guide request of any kind, so an answer for a channel that is only
     * being browsed still updates the guide text.
     */
    private int guideChannelId;
    private int loadMode = 1;
    /**
     * Posts and handles the timed UI messages listed in MainHandler; it keeps only a weak
     * reference to this activity.
     */
    private Handler mainHandler = new MainHandler(this);
    /**
     * Film id and stream type from the last guide answer for channelId; a streamType of 1 makes
     * playChannel pass the film id straight to playUrl instead of going through PlayKeyTask.
     */
    private String filmId = "";
    private int streamType = 0;
    /**
     * Plan, group and channel ids of the channel to play; they are copied from the chosen channel
     * and go into the switch command parameters and the command key.
     */
    private int comboId = 0;
    private int channelGroupId = -1;
    private int groupId = 0;
    private int channelId = 0;
    /**
     * Server entry chosen by handleCombo; playChannel reads its ip and port, so it must be set
     * before the first play that goes through PlayKeyTask.
     */
    private FipsBean fipsBean = null;
    private String serverKey = null;
    /**
     * True while a password group must ask for its password before listing; the selection listener
     * clears it after a correct entry, and any plain group sets it again.
     */
    private boolean passwordPrompt = true;
    /**
     * Set after a group password is typed correctly; while true, selectChannel skips per-channel
     * passwords and restoreLastChannel may reopen a password group.
     */
    private boolean passwordUnlocked = false;
    /**
     * Watcher currently attached to passwordEdit, kept so the next group visit can remove it
     * before attaching its own; without that, each visit would add another watcher comparing
     * against a different group's password.
     */
    private TextWatcher groupPasswordWatcher;
    /**
     * Shared handling for the channel grid: when scrolling stops, the category panel is scheduled
     * to slide out after ten seconds, and a fling cancels that pending hide.
     */
    private AbsListView.OnScrollListener programScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                    break;
                case SCROLL_STATE_FLING:
                    mainHandler.removeMessages(0x10001);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem <= 2
                    || firstVisibleItem + visibleItemCount <= channelListAdapter.getCount() - 2) {
            }
        }
    };
    /**
     * Same idle and fling handling as the grid, applied to the category column.
     */
    private AbsListView.OnScrollListener columnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                    break;
                case SCROLL_STATE_FLING:
                    mainHandler.removeMessages(0x10001);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * Runs when a category row is clicked: it restarts the ten-second hide timer and fills the
     * grid with a plain group, a password group behind its prompt, or favorites.
     */
    private AdapterView.OnItemClickListener groupItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mainHandler.removeMessages(0x10001);
            mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
            // The footer row added by initFooterView has no group object behind it, so a click on
            // it reaches the favorites branch below.
            final ChannelGroud group = (ChannelGroud) parent.getAdapter().getItem(position);
            groupPosition = position;
            Logger.debug("groudArraryPosition=" + groupPosition);
            if (group != null && group.getList() != null) {
                favoriteMode = false;
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    Logger.debug("点击带密码的分类" + passwordPrompt);
                    // Password still required: the grid is hidden, the list is emptied so no
                    // protected channel can be reached, and the edit field takes over key and text
                    // handling.
                    if (passwordPrompt) {
                        Logger.debug("----------------------------------");
                        channelList = new ArrayList<>();
                        passwordEdit.setVisibility(View.VISIBLE);
                        passwordView.setVisibility(View.VISIBLE);
                        programGrid.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        // Pressing left in the password field hands focus back to the category
                        // column, posted so it runs after the current key event; the listener
                        // returns false so the field still edits normally.
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        if (passwordEdit.getText().length() >= 1) {
                                        }
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.debug("---------------------------------" + group.getGroupId());
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                columnListView.setFocusable(true);
                                                columnListView.setFocusableInTouchMode(true);
                                                columnListView.requestFocus();
                                                columnListView.setSelection(group.getGroupId());
                                                passwordEdit.setFocusable(false);
                                                passwordEdit.setFocusableInTouchMode(false);
                                            }
                                        });
                                    }
                                }
                                return false;
                            }
                        });
                        passwordEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showKeyboard(v);
                            }
                        });
                        // Drops the previous visit's watcher before attaching a new one, so only
                        // this group's password is compared.
                        passwordEdit.removeTextChangedListener(groupPasswordWatcher);
                        passwordEdit.addTextChangedListener(groupPasswordWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                Logger.debug("beforeTextChanged");
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                mainHandler.removeMessages(0x10001);
                                // Only text of two or more characters is compared, and it must
                                // equal the password exactly; on a match the group's channels are
                                // shown through setChannelAdapter, which does not move the
                                // selection.
                                if (s.length() > 1 && group.getGroupPassword().equals(s.toString())) {
                                    Logger.debug("点击类 输入密码正确");
                                    channelList = group.getList();
                                    passwordUnlocked = true;
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(), 0);
                                    passwordEdit.setVisibility(View.GONE);
                                    passwordView.setVisibility(View.GONE);
                                    programGrid.setVisibility(View.VISIBLE);
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    setChannelAdapter(channelList);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Logger.debug("afterTextChanged");
                            }
                        });

                    } else {
                        // The password was already accepted during focus selection, so the current
                        // list is shown again without asking.
                        Logger.debug("--------- 隐藏密码框");
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programGrid.setVisibility(View.VISIBLE);
                        showChannelList(channelList);
                        passwordEdit.setFocusable(false);
                    }
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    // Plain group: passwordPrompt is set again so the next visit to a password
                    // group asks anew.
                    Logger.debug("点击不是带密码的分类");
                    passwordPrompt = true;
                    channelList = group.getList();
                    Logger.debug("channelList:" + channelList.size());
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    programGrid.setVisibility(View.VISIBLE);
                    showChannelList(channelList);
                }
            } else {
                // Favorites come from ChannelStore per appType; an empty result still installs an
                // empty adapter so the grid's empty view appears with its hint text.
                passwordEdit.setVisibility(View.GONE);
                passwordView.setVisibility(View.GONE);
                programGrid.setVisibility(View.VISIBLE);
                favoriteMode = true;
                List<Channel> favChannels = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                if (!favChannels.isEmpty()) {
                    Logger.debug("收藏:" + favChannels.size());
                    channelList = favChannels;
                    showChannelList(channelList);
                } else {
                    channelList = new ArrayList<>();
                    showChannelList(channelList);
                    emptyHintView.setVisibility(View.VISIBLE);
                    Logger.debug("显示没有收藏的提示");
                }
            }

        }
    };
    /**
     * Runs as focus moves over category rows, so the grid follows the highlighted group without a
     * click; unlike the click listener it leaves the hide timer alone and focuses the grid after a
     * correct password.
     */
    private AdapterView.OnItemSelectedListener groupItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final ChannelGroud group = (ChannelGroud) parent.getAdapter().getItem(position);
            Logger.debug(columnPanelShown);
            groupPosition = position;
            Logger.debug("groudArraryPosition=" + groupPosition);
            if (group != null && group.getList() != null) {
                favoriteMode = false;
                if (!TextUtils.isEmpty(group.getGroupPassword())) {
                    Logger.debug("选中带密码的分类" + passwordPrompt);
                    if (passwordPrompt) {
                        Logger.debug("----------------------------------");
                        passwordEdit.setVisibility(View.VISIBLE);
                        passwordView.setVisibility(View.VISIBLE);
                        programGrid.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        if (passwordEdit.getText().length() >= 1) {
                                        }
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.debug("---------------------------------" + group.getGroupId());
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                columnListView.setFocusable(true);
                                                columnListView.setFocusableInTouchMode(true);
                                                columnListView.requestFocus();
                                                columnListView.setSelection(group.getGroupId());
                                                passwordEdit.setFocusable(false);
                                                passwordEdit.setFocusableInTouchMode(false);
                                            }
                                        });
                                    }
                                }
                                return false;
                            }
                        });
                        passwordEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showKeyboard(v);
                            }
                        });
                        passwordEdit.removeTextChangedListener(groupPasswordWatcher);
                        passwordEdit.addTextChangedListener(groupPasswordWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                mainHandler.removeMessages(0x10001);
                                if (s.length() > 1 && group.getGroupPassword().equals(s.toString())) {
                                    Logger.debug("选中类 输入密码正确");
                                    channelList = group.getList();
                                    passwordUnlocked = true;
                                    InputMethodManager imm = (InputMethodManager)
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(), 0);
                                    passwordEdit.setVisibility(View.GONE);
                                    passwordView.setVisibility(View.GONE);
                                    programGrid.setVisibility(View.VISIBLE);
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    // After a correct entry the group stays open for later focus
                                    // moves until a plain group or favorites is highlighted, which
                                    // clear passwordUnlocked.
                                    passwordPrompt = false;
                                    setChannelAdapter(channelList);
                                    // Focus moves to the first channel after the adapter is
                                    // installed, posted so the grid has laid out its new items.
                                    programGrid.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            programGrid.setFocusable(true);
                                            programGrid.requestFocus();
                                            programGrid.setSelection(0);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                    } else {
                        // No reload here: the grid keeps whatever list and adapter it already has.
                        Logger.debug("--------- 隐藏密码框,表示加密数据已经加载成功了不需要再去获取数据了");
                        passwordEdit.setVisibility(View.GONE);
                        passwordView.setVisibility(View.GONE);
                        programGrid.setVisibility(View.VISIBLE);
                        passwordEdit.setFocusable(false);
                    }
                    emptyHintView.setVisibility(View.GONE);
                } else {
                    Logger.debug("选中的不是带密码的分类");

                    // Highlighting a plain group ends any unlock and re-arms the password prompt.
                    channelList = group.getList();
                    passwordUnlocked = false;
                    passwordPrompt = true;
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    programGrid.setVisibility(View.VISIBLE);
                    channelList = group.getList();
                    setChannelAdapter(channelList);
                    passwordEdit.setFocusable(false);
                }
            } else {
                // Favorites row: any earlier group unlock ends here.
                passwordUnlocked = false;
                favoriteMode = true;
                passwordEdit.setVisibility(View.GONE);
                passwordView.setVisibility(View.GONE);
                programGrid.setVisibility(View.VISIBLE);
                List<Channel> favChannels = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                if (!favChannels.isEmpty()) {
                    Logger.debug("收藏:" + favChannels.size());
                    channelList = favChannels;
                    setChannelAdapter(channelList);
                } else {
                    channelList = new ArrayList<>();
                    showChannelList(channelList);
                    emptyHintView.setVisibility(View.VISIBLE);
                    Logger.debug("显示没有收藏的提示");
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * Runs speedRunnable and timeoutRunnable; onStop removes both.
     */
    private Handler uiHandler = new Handler();
    // 每 1.5 秒刷新一次网速和时间显示
    private final Runnable speedRunnable = new Runnable() {
        private long now = 0L;
        private long rxBytes = 0L;
        private long kb = 0L;
        String speed = null;

        @Override
        public void run() {
            // Computes a speed only after resumeTrafficMonitor has seeded the baseline; otherwise
            // speed keeps its last text.
            if (lastRxTime != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();
                // A zero time gap or no new bytes leaves speed unchanged, which also keeps the
                // division below from dividing by zero.
                if (now - lastRxTime != 0 && rxBytes - lastRxBytes != 0) {
                    // Bytes per millisecond times 1000, then divided by 1024, gives whole
                    // kilobytes per second, with integer division first. For example 300000 bytes
                    // in 1500 ms gives 200, then 200000, then 195, shown as 195Kb/s; 3072000 bytes
                    // in 1500 ms gives 2000, above 1000, shown as 1.95Mb/s.
                    kb = ((rxBytes - lastRxBytes) / (now - lastRxTime) * 1000) / 1024;
                    if (kb > 1000) {
                        DecimalFormat df = new DecimalFormat("#.##");
                        speed = df.format((double) kb / 1024.0) + "Mb/s";
                    } else {
                        speed = kb + "Kb/s";
                    }
                }
            }
            // The same text goes to the bottom bar, the loading overlay and the top corner.
            kbView.setText(speed);
            centerKbView.setText(speed);
            topKbView.setText(speed);
            // Moves the baseline forward so the next tick measures only the following 1.5 seconds.
            lastRxBytes = rxBytes;
            lastRxTime = now;
            // Reposts itself, so the loop lasts until onStop removes it; resumeTrafficMonitor
            // starts it again.
            uiHandler.postDelayed(speedRunnable, 1500);

            dateTimeView.setText(TimeUtils.getCurrentTime());
        }
    };
    /**
     * Posted by handleUserData two minutes after user data arrives and removed in onStop.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Reads the start extras, then binds views before initData, because initData can call
     * handleUserData, which writes to those views; listeners come next and the keep-alive manager
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dreamtv_live);
        context = this;

        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        // appType from the intent keys the ChannelStore favorites and saved channel; the
        // R.string.appType resource is what picks live or vod behaviour elsewhere.
        appType = intent.getStringExtra("appType");

        lastGroupPosition = 0;
        lastProgramPosition = 0;

        bindViews();
        initData();
        bindListeners();
        startKeepAlive();
    }

    /**
     * Looks up every view, sets their starting visibility, picks launcher text by the app type
     * resource and records the screen size. Only then does it apply the decode mode, which needs
     * videoView, the status text and the screen size.
     */
    private void bindViews() {
        leftProgramLayout = findViewById(R.id.ll_left_program);
        columnListView = findViewById(R.id.lv_column);
        programLayout = findViewById(R.id.ll_program_view);
        programGrid = findViewById(R.id.lv_program);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        errorView = findViewById(R.id.tv_error);
        upMessageView  = findViewById(R.id.tv_upmessage);
        progressIcon = findViewById(R.id.iv_progress);
        progressIcon.setVisibility(View.GONE);
        // The progress icon's background must be an AnimationDrawable in the layout, or this cast
        // throws.
        loadingAnimation = (AnimationDrawable) progressIcon.getBackground();

        channelNameView = findViewById(R.id.tv_channel_name);
        kbView = findViewById(R.id.tv_kb);
        topKbView = findViewById(R.id.tv_top_kb);
        channelNumberNowView = findViewById(R.id.tv_channel_number_now);
        channelNowView = findViewById(R.id.tv_channel_now);
        channelParadeView = findViewById(R.id.tv_channel_parade);
        dateTimeView = findViewById(R.id.tv_datatime);
        numberKeyView = findViewById(R.id.tv_number_key);

        liveErrorLayout = findViewById(R.id.rl_live_error_view);
        liveErrorLayout.setVisibility(View.GONE);

        centerKbView = findViewById(R.id.tv_center_kb);
        launcherView = findViewById(R.id.rl_launcher_view);
        launcherView.setVisibility(View.GONE);
        setBackgroundImage(null, launcherView);
        launcherBgView = findViewById(R.id.iv_launcher_bg);
        launcherBgView.setVisibility(View.GONE);
        launcherNameView = findViewById(R.id.tv_launcher_name);
        passwordEdit = findViewById(R.id.et_password);
        passwordView = findViewById(R.id.view_password);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressTextView = findViewById(R.id.tv_text);
        progressLayout = findViewById(R.id.rl_progressbar);
        menuView  = findViewById(R.id.tv_menu);
        liveViewLayout = findViewById(R.id.rl_live_view);

        decodeHintView = findViewById(R.id.decode_hint);
        decodeHintView.setVisibility(View.GONE);

        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        usernameView = findViewById(R.id.tv_username);
        dayView = findViewById(R.id.tv_day);
        decodeStatusView = findViewById(R.id.tv_decode_status);
        versionView = findViewById(R.id.tv_version_right);
        macView = findViewById(R.id.tv_mac_right);
        contactUsView = findViewById(R.id.tv_contact_us);
        timeStatusView = findViewById(R.id.tv_time_status);
        kbStatusView = findViewById(R.id.tv_kb_status);
        loadStatusView = findViewById(R.id.tv_load_status);

        rightIconView = findViewById(R.id.iv_right_icon);
        comboView = findViewById(R.id.tv_combo);

        rechargedLayout = findViewById(R.id.ll_recharged);
        decodeLayout = findViewById(R.id.ll_decode);
        timeLayout = findViewById(R.id.ll_time_view);
        kbLayout = findViewById(R.id.ll_kb_view);
        loadLayout = findViewById(R.id.ll_load_view);
        cleanLayout = findViewById(R.id.ll_clean_view);
        forgetLayout = findViewById(R.id.ll_forget_view);
       logoutLayout = findViewById(R.id.ll_logout_view);

	    //VOD 版本不显示充值和清理缓存
        if("vod".equals(getResources().getString(R.string.appType))){
            // Recharge and cache cleaning are hidden here, which is why opening the drawer focuses
            // the decode row in this mode.
            rechargedLayout.setVisibility(View.GONE);
            cleanLayout.setVisibility(View.GONE);
            launcherNameView.setText(getResources().getString(R.string.open_live));
            launcherNameView.setVisibility(View.VISIBLE);
        }else if("live".equals(getResources().getString(R.string.appType))){
            launcherNameView.setText(getResources().getString(R.string.please_wait));
            launcherNameView.setVisibility(View.VISIBLE);
        }

        rightIconView.setVisibility(View.GONE);
        decodeTitleView = findViewById(R.id.tv_decode_title);
        timeTitleView = findViewById(R.id.tv_time_title);
        kbTitleView = findViewById(R.id.tv_kb_title);
        loadTitleView = findViewById(R.id.tv_load_title);
        videoView = findViewById(R.id.videoView);
        surfaceView = findViewById(R.id.player_surface);
        videoViewLayout = findViewById(R.id.videoViewlayout);

        initFooterView();
        initEmptyView();


        // Screen size in pixels later becomes the VLC surface size and the video layout passed to
        // the VLC view in playUrl.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 获得屏幕宽度
        screenWidth = dm.widthPixels;
        // 获得屏幕高度
        screenHeight = dm.heightPixels;
        Logger.debug("width:" + screenWidth + ",height:" + screenHeight);

        // Runs after all views are found, because it may create and attach the VLC view.
        initDecodeMode();
        refreshEcoTexts();
    }

    private void initFooterView(){
        // The guard keeps a single favorites footer even if this runs again; that footer sits one
        // position past the last group.
        if (columnListView.getFooterViewsCount() == 0) {
            // 初始化显示内容
            View v = LayoutInflater.from(context).inflate(R.layout.chal_kind_item, null);
            TextView textViw = v.findViewById(R.id.tv_name);
            textViw.setText(getResources().getString(R.string.collect));
            columnListView.addFooterView(v);
        }
    }

    /**
     * The empty view must be added to the grid's parent before setEmptyView, and the grid then
     * shows it whenever its adapter is empty; the hint inside stays hidden until favorites turn
     * out empty.
     */
    private void initEmptyView() {
        // 初始化显示内容
         View v = View.inflate(this, R.layout.live_empty_view, null);
        // 添加到gridview父控件中
        ((ViewGroup) programGrid.getParent()).addView(v);
        // 设置数据为空时显示的内容
        programGrid.setEmptyView(v);
        emptyHintView = v.findViewById(R.id.tv_hint);
        emptyHintView.setVisibility(View.GONE);
    }

    //根据SharedPreferences初始化时间，网速，加载的显示
    private void refreshEcoTexts() {
        // A stored true means the item is hidden and its status reads closed, so the clock, the
        // top speed text and the loading indicator each start in the state chosen last time.
        if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
            timeStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
            dateTimeView.setVisibility(View.GONE);
        } else {
            timeStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
            dateTimeView.setVisibility(View.VISIBLE);
        }
        if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
            kbStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
            topKbView.setVisibility(View.GONE);
        } else {
            kbStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
            topKbView.setVisibility(View.VISIBLE);
        }
        // Only the status text changes here; showLoadingIndicator and hideLoadingIndicator read
        // the same preference on every call.
        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
            loadStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
        } else {
            loadStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
        }
    }

    /**
     * A stored 0 is replaced with 1, the platform decoder, before being read back. Mode 1 sets up
     * videoView, mode 2 only stops it, and mode 3 builds a VLC view; any other value leaves
     * decodeMode and the views as they were.
     */
    private void initDecodeMode() {
        int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        Logger.debug("decode:" + decode);
        if (decode == 0) {
            helperSharedPreferences.put("decode", Integer.valueOf(1), TVApplication.getInstance());
            decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }

        if (decode == 1) {
            decodeStatusView.setText("("+getResources().getString(R.string.hw_dec)+")");
            decodeMode = 1;
            setupVideoView();
        } else if (decode == 2) {
            decodeStatusView.setText("("+getResources().getString(R.string.software_dec)+")");
            decodeMode = 2;
            // Mode 2 stops the platform player and creates nothing, so playUrl has no player to
            // start in this mode.
            stopSystemPlayer();
        } else if (decode == 3) {
            decodeMode = 3;
            decodeStatusView.setText("("+getResources().getString(R.string.software_vlc)+")");
            setupVlcView();
        }
    }

    /**
     * Order: contact and eco settings first, push messages and an update download only for the
     * live app type, then version text, then the user data, taken from the intent or requested
     * when the intent had none.
     */
    private void initData() {
        initContactInfo();
        if("live".equals(getResources().getString(R.string.appType))){
            handlePush(pushBean);
            if (installApp != null) {
                new ApkDownloadThread(installApp).start();
            }
        }

        initVersionInfo();
        if(userBean == null){
            UserInfoService.getInstance().setCallback(new UserInfoService.UserInfoCallback() {
                @Override
                public void onUserBean(final UserBean bean) {
                    DreamTVLiveActivity.this.userBean = bean;
                    // handleUserData writes views, so it is moved onto the UI thread from the
                    // service callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleUserData(bean);
                        }
                    });
                }
            }).request();
        } else {
            handleUserData(userBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionDenied(requestCode, grantResults);
    }

    private void handlePermissionDenied(int requestCode, int[] grantResults) {
        // Only request code 0 is checked, and only its first result; a denial leaves a dialog that
        // cannot be cancelled and whose one button ends the process.
        if (requestCode == 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Logger.info("-=-=-=--=-=-=-=-=-=-=-===:没授权");
            new AlertDialogBuilder(context).title(R.string.system_notification)
                    .messageText("启动应用必须获取存储权限!")
                    .positiveButton(R.string.exit_app, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    }).build().setCancelable(false).show();
        }
    }

    private void initPlayerInfo(Channel channel) {
        Logger.debug("____initPlayerInfo___");
        // Starts the channel through selectChannel with the play flag set, so it begins once its
        // guide answer arrives.
        if (channel != null && !channel.equals("")) {
            selectChannel(channel, true);
        }
    }

    /**
     * Wires the grid, the drawer rows and the category column; the drawer rows are made focusable
     * so the remote can reach them.
     */
    private void bindListeners() {
        programGrid.setOnItemSelectedListener(this);
        programGrid.setOnItemClickListener(this);
        programGrid.setOnItemLongClickListener(this);
        programGrid.setOnScrollListener(programScrollListener);

        //左边按钮事件
        leftProgramLayout.setOnClickListener(this);
        //充值事件
        rechargedLayout.setOnClickListener(this);
        //解码事件
        decodeLayout.setOnClickListener(this);

        //打开右边按钮
        menuView.setOnClickListener(this);
        //时间显示
        timeLayout.setOnClickListener(this);
        //网速显示
        kbLayout.setOnClickListener(this);
        //加载显示
        loadLayout.setOnClickListener(this);
        //清理缓存
        cleanLayout.setOnClickListener(this);
        forgetLayout.setOnClickListener(this);
       logoutLayout.setOnClickListener(this);


        rechargedLayout.setFocusable(true);
        decodeLayout.setFocusable(true);
        timeLayout.setFocusable(true);
        kbLayout.setFocusable(true);
        loadLayout.setFocusable(true);
        cleanLayout.setFocusable(true);
        forgetLayout.setFocusable(true);
       logoutLayout.setFocusable(true);

        columnListView.setOnItemClickListener(groupItemClickListener);
        columnListView.setOnItemSelectedListener(groupItemSelectedListener);
        columnListView.setOnScrollListener(columnScrollListener);
        // Right from the category column moves focus to the first channel when the grid is showing
        // and has items, or into the password field when the grid is hidden behind it. Returning
        // false lets the list still move its own selection on up and down, which also restart the
        // hide timer.
        columnListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (programGrid.isShown()) {
                        rightPressed = false;
                        // Posted so the focus change happens after the column has handled the key.
                        programGrid.post(new Runnable() {
                            @Override
                            public void run() {
                                if (channelListAdapter.getCount() != 0) {
                                    programGrid.setFocusable(true);
                                    programGrid.setFocusableInTouchMode(true);
                                    programGrid.requestFocus();
                                    programGrid.setSelection(0);
                                    gridPosition = 0;
                                    columnListView.setFocusable(false);
                                    columnListView.setFocusableInTouchMode(false);
                                }
                            }
                        });
                    } else {
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setFocusable(true);
                        passwordEdit.requestFocus();
                    }
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    mainHandler.removeMessages(0x10001);
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    mainHandler.removeMessages(0x10001);
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                }
                return false;
            }
        });
        // Every key event on the grid, press or release, restarts the ten-second hide timer.
        programGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        Logger.debug("programlistView KEYCODE_DPAD_LEFT=" + focusedPosition);
                        Logger.debug("最左边分类为=" + groupPosition);
                        // With three columns, a focused index divisible by 3 is the left edge, so
                        // only there does left leave the grid. For example index 3 jumps to the
                        // category column at groupPosition, while index 4 stays inside the grid.
                        if (focusedPosition != -1 && focusedPosition % 3 == 0) {
                            columnListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    columnListView.setFocusable(true);
                                    columnListView.setFocusableInTouchMode(true);
                                    columnListView.requestFocus();
                                    columnListView.setSelection(groupPosition);
                                    programGrid.setFocusable(false);
                                    programGrid.setFocusableInTouchMode(false);
                                }
                            });
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        Logger.debug("programlistView KEYCODE_DPAD_RIGHT");
                        if (columnPanelShown) {
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Logger.debug("programlistView KEYCODE_DPAD_UP programViewPosition=" + focusedPosition);
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Logger.debug("programlistView KEYCODE_DPAD_DOWN programViewPosition=" + focusedPosition);
                    }
                }
                mainHandler.removeMessages(0x10001);
                mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                return false;
            }
        });
        // A click on the video area toggles the category panel: when closed it refills the grid,
        // falls back to showing only the groups when the current list is empty, slides the panel
        // in at once, and schedules it to slide out after ten seconds.
        liveViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("点击屏幕了channelList="+channelList.size());
                if(!leftProgramLayout.isShown()){
                    showChannelList(channelList);
                    if(channelList.size() == 0){
                        showGroupList();
                    }
                    mainHandler.removeMessages(0x10002);
                    mainHandler.sendEmptyMessage(0x10002);
                    mainHandler.removeMessages(0x10001);
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                }else{
                    slideOutView(leftProgramLayout);
                }
            }
        });
    }

    /**
     * Stops the platform player if it is running and hides it; used when decode mode 2 is chosen.
     */
    private void stopSystemPlayer() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);
    }

    /**
     * Switches to the platform player: any VLC view is stopped, detached and dropped together with
     * its wake lock before videoView is shown.
     */
    private void setupVideoView() {
        if (vlcView != null) {
            vlcView.setVisibility(View.GONE);
            vlcView.stop();
            videoViewLayout.removeView(vlcView);
            releaseWakeLock();
            vlcView = null;
        }
        videoViewLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        // When a stream is ready the decode hint and loading indicator go away and the info bar is
        // scheduled to hide five seconds later; on an error the current channel is started again
        // through playChannel.
        videoView.setMediaPlayerListener(new IVideoView.VideoPlayerListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if(decodeHintView.getVisibility()==View.VISIBLE){
                    decodeHintView.setVisibility(View.GONE);
                }
                hideLoadingIndicator();
                mainHandler.removeMessages(0x10004);
                mainHandler.sendEmptyMessageDelayed(0x10004, 5000);
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.debug(mp + "--------onCompletion--------------");
            }

            @Override
            public void onVideoError(MediaPlayer mp, int what, int extra) {
                Logger.debug("player error");
                playChannel(currentChannel);
            }
        });
    }

    /**
     * Switches to the VLC path: the platform player is stopped, a new VlcPlayerView built with
     * TVApplication.getInstance() as its context is attached full size, and its surface is fixed
     * to the screen size.
     */
    private void setupVlcView() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);
        vlcView =  new VlcPlayerView(TVApplication.getInstance());
        vlcView.setOnPlayListener(this);
        vlcView.setVisibility(View.VISIBLE);
        videoViewLayout.addView(vlcView);
        videoViewLayout.setVisibility(View.VISIBLE);
        vlcView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        vlcView.getHolder().setFixedSize(screenWidth, screenHeight);
        // A fresh partial wake lock replaces any held one; it is acquired only when VLC opens or
        // plays, and released on a play error, on pause or on a switch back to the platform
        // player.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        releaseWakeLock();
        wakeLock  = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, pageName);
    }

    /**
     * Same readiness handling as the platform player's onPrepared, plus holding the wake lock
     * while VLC plays.
     */
    @Override
    public void onPlaying(org.videolan.libvlc.MediaPlayer mp) {
        if(decodeHintView.getVisibility()==View.VISIBLE){
            decodeHintView.setVisibility(View.GONE);
        }
        hideLoadingIndicator();
        mainHandler.removeMessages(0x10004);
        mainHandler.sendEmptyMessageDelayed(0x10004, 5000);

        // wakeLock exists here because these callbacks come from vlcView, which setupVlcView
        // creates together with the lock.
        if (!wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    @Override
    public void onOpening(org.videolan.libvlc.MediaPlayer mp) {
        if (!wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    @Override
    public void onBuffering(org.videolan.libvlc.MediaPlayer mp, int position) {
        Logger.debug(position + "%");
    }

    /**
     * Restarts the current channel and lets the lock go until VLC opens again.
     */
    @Override
    public void onPlayError(org.videolan.libvlc.MediaPlayer mp) {
        playChannel(currentChannel);
        if (wakeLock.isHeld()){
            wakeLock.release();
        }
    }

    /**
     * Does nothing when no lock has been made yet or it is not held.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * The manager runs until onDestroy stops it.
     */
    private void startKeepAlive() {
        keepAliveManager = new KeepAliveManager(this);
        keepAliveManager.start();
    }

    @Override
    public void onToLogin(Intent intent) {
        Logger.debug("toLogin server:" + intent.getStringExtra("toLogin"));
    }

    @Override
    public void onRechargeRequest(Intent intent) {
        // 充值
        String number = intent.getStringExtra("number");
        // The recharge card number and password arrive as extras and go straight to
        // requestRecharge; the outcome comes back through onRechargeResult.
        String password = intent.getStringExtra("password");
        requestRecharge(number, password);
    }

    @Override
    public void onScreenState(Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            Logger.debug("屏幕亮");
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Logger.debug("屏幕黑");
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            Logger.debug("屏幕解锁");
        }
    }

    @Override
    public void onServerError(Intent intent) {
        Parent parent = (Parent) intent.getSerializableExtra("parent");
        String error = intent.getStringExtra("error");
        String exception = intent.getStringExtra("exception");
    }

    /**
     * 根据数据填充列表
     *
     */
    private void setChannelAdapter(List<Channel> channelList ) {
        // A new adapter is built on every call; an empty list is replaced by a new empty one, and
        // the grid then shows its empty view. Unlike showChannelList, selection and focus are left
        // alone.
        if (channelList.size() == 0) {
            channelListAdapter = new ChannelListAdapter(new ArrayList<Channel>(),appType);
            programGrid.setAdapter(channelListAdapter);
        } else {
            channelListAdapter = new ChannelListAdapter(channelList,appType);
            programGrid.setAdapter(channelListAdapter);
        }
    }

    /**
     * 根据数据填充列表，并选中上次播放的位置
     *
     */
    private void showChannelList(List<Channel> channelList) {
        // After installing the adapter it waits 500 ms, then selects gridPosition and gives the
        // grid focus, and it also rebuilds the category column so the current group is
        // highlighted. An empty list skips both steps.
        Logger.debug("list="+channelList.size());
        if (channelList.size() == 0) {
            channelListAdapter = new ChannelListAdapter(new ArrayList<Channel>(),appType);
            programGrid.setAdapter(channelListAdapter);
        } else {
            Logger.info("-=-=-=-=-==-==----:"+channelList.get(0).getNameEN());
            channelListAdapter = new ChannelListAdapter(channelList,appType);
            programGrid.setAdapter(channelListAdapter);
            Logger.debug(" gridview 选中 programPosition="+gridPosition);
            programGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    programGrid.setSelection(gridPosition);
                    programGrid.setFocusableInTouchMode(true);
                    programGrid.setFocusable(true);
                    programGrid.requestFocus();
                }
            },500);
            showGroupList();
        }
    }

    /**
     * Opened from the trial-expired dialog with sign 1; the result is only logged in
     * onActivityResult.
     */
    private void openRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Runs three seconds after the last digit key. Typing the number already on screen only shows
     * a hint; otherwise all groups go to ChannelPager, whose callbacks set page, position and
     * group before onChannel saves and plays the match, and a number with no match clears the
     * digits with a hint.
     */
    private void handleNumberKeyInput() {
        // Returns before the buffer reset below, so digits typed while no list is loaded stay in
        // the buffer.
        if(channelList.size()==0){
            return;
        }
        String tvNumber = channelNumberNowView.getText().toString();
        final boolean[] flag = {false};

        Logger.debug("tvNumber="+tvNumber+",keyCodeAdd="+numberKeyInput);
        if (!numberKeyInput.equals(tvNumber)) {
            ChannelPager pager = new ChannelPager(numberKeyInput);
            pager.setCallback(new ChannelPager.PageCallback() {
                @Override
                public void onPage(int currentPage) {
                    page = currentPage;
                }

                @Override
                public void onPosition(int position) {
                    if (position==-1) {
                        numberKeyView.setText("");
                        numberKeyView.setVisibility(View.GONE);
                        showErrorText(getResources().getString(R.string.no_channel), 0);
                    }else{
                        programPosition = position;
                        Logger.debug("programPosition="+programPosition);
                    }
                }

                @Override
                public void onGroup(int channelGroupId) {
                    groupPosition = channelGroupId;

                }

                @Override
                public void onChannel(Channel channel) {
                    // The number of the channel being left is stored before currentChannel is
                    // replaced; the M key returns to it.
                    ChannelStore.getInstance(TVApplication.getInstance()).setLastChannelNumber("" + getCurrentChannel().getChannelNumber());
                    currentChannel = channel;
                    Logger.debug("cid----------" + groupPosition);
                    Logger.debug("page----------" + page);
                    Logger.debug("pos----------" + programPosition);
                    flag[0] = true;
                    //Save column and program information
                    lastPage = page;
                    lastGroupIndex = groupPosition;
                    // This local Page hides the page field, hence the qualified
                    // DreamTVLiveActivity.this.page for the page number.
                    Page page=new Page();
                    page.setPage(DreamTVLiveActivity.this.page);
                    page.setPosition(programPosition);
                    page.setColumnArraryId(groupPosition);
                    currentChannel.setPage(page);

                    ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);


                    Logger.debug("channel=" + currentChannel.toString());
                    // Stops the old stream, then starts the new one through initPlayerInfo, which
                    // asks for the guide with the play flag set.
                    stopPlayers();
                    initPlayerInfo( currentChannel);
                    hideViewWithAnimation(numberKeyView,R.anim.main_anim_translate);
                    setCurrentChannel(currentChannel);
                    if (flag[0]) {
                        Logger.debug("channel=" + currentChannel.toString());
                    }
                }
            });
            pager.findByNumber(channelGroups);
        }else{
            numberKeyView.setText("");
            numberKeyView.setVisibility(View.GONE);
            showErrorText(getResources().getString(R.string.now_channel), 0);
        }
        // Clears the typed digits so the next key starts a new number.
        numberBuffer = new StringBuffer();
        numberInputCount = 0;
    }

    /**
     * Plays the animation and hides the view only when it ends, so the view stays visible while it
     * animates.
     */
    private void hideViewWithAnimation(final View view , int reId){
        Animation showAnim = AnimationUtils.loadAnimation(context, reId);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(showAnim);
    }

    /**
     * Bound to the M key. It looks up the last stored number and plays it; since onChannel stores
     * the number being left, pressing M again goes back. For example, watching 5 after 12: M plays
     * 12 and stores 5, and a second M plays 5.
     */
    private void handleSavedNumberInput() {
        if(channelList.size()==0){
            return;
        }
        String tvNumber = ChannelStore.getInstance(TVApplication.getInstance()).getLastChannelNumber();
         final boolean[] flag = {false};
        Logger.debug("tvNumber="+tvNumber);

        // Nothing happens when no channel has been left yet.
        if (tvNumber!=null) {
            ChannelPager pager = new ChannelPager(tvNumber);
            pager.setCallback(new ChannelPager.PageCallback() {
                @Override
                public void onPage(int currentPage) {
                    page = currentPage;
                }

                @Override
                public void onPosition(int position) {
                    if (position==-1) {
                        showErrorText(getResources().getString(R.string.no_channel), 0);
                    }else{
                        programPosition = position;
                    }
                }

                @Override
                public void onGroup(int channelGroupId) {
                    groupPosition = channelGroupId;

                }

                @Override
                public void onChannel(Channel channel) {
                    ChannelStore.getInstance(TVApplication.getInstance()).setLastChannelNumber("" + getCurrentChannel().getChannelNumber());
                    currentChannel = channel;
                    Logger.debug("cid----------" + groupPosition);
                    Logger.debug("page----------" + page);
                    Logger.debug("pos----------" + programPosition);
                    flag[0] = true;

                    //Save column and program information
                    lastPage = page;
                    lastGroupIndex = groupPosition;
                    Page page=new Page();
                    page.setPage(DreamTVLiveActivity.this.page);
                    page.setPosition(programPosition);
                    page.setColumnArraryId(groupPosition);
                    currentChannel.setPage(page);

                    ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);


                    Logger.debug("channel=" + currentChannel.toString());
                    stopPlayers();
                    initPlayerInfo( currentChannel);
                    setCurrentChannel(currentChannel);

                    if (flag[0]) {
                        Logger.debug("channel=" + currentChannel.toString());
                    }
                }
            });
            pager.findByNumber(channelGroups);
        }

    }

    /**
     * Remembers the raw value, rewrites it unless the stream type is 1, starts the player of the
     * current decode mode, then saves the play state and, with an eco text set, reschedules the
     * eco prompt.
     */
    private void playUrl(String url) {
        playingUrl = url;
        // Non-direct streams are read from the local service on port 9906: film id abc becomes a
        // loopback address whose path is abc.ts.
        if(streamType!=1){
            url = "http://127.0.0.1:9906/" + url + ".ts";
        }

        Logger.debug(url);
        if (decodeMode == 1) {
            Logger.debug("videoView");
            try {
                videoView.setVideoPath(url);
                videoView.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (decodeMode == 2) {
            // 软解模式下此处不播放
        } else if (decodeMode == 3) {
            // VLC is told the video and visible sizes are both the screen size, with zero sample
            // aspect values, so the picture fills the screen.
            try {
                vlcView.play(url);
                if(vlcView!=null) {
                    IVLCVout vlcVout = vlcView.getVLCVout();
                    Logger.debug("sw="+screenWidth+",sh="+screenHeight);
                    vlcView.onNewVideoLayout(vlcVout, screenWidth, screenHeight, screenWidth, screenHeight, 0, 0);
                    vlcView.requestLayout();
                    vlcView.invalidate();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Saved on every start, so a restart restores the channel that played last.
        saveCurrentPlayState();
        if(ecoContext!=null){
            mainHandler.removeMessages(0x20013);
            // Example: ecoTime 720 schedules the prompt 710000 ms after this play; each new play
            // pushes it back.
            mainHandler.sendEmptyMessageDelayed(0x20013, (ecoTime-10)*1000);
        }
    }

    /**
     * A null channel is ignored. Otherwise it becomes current, its name and number fill the info
     * bar, and it is played either directly or through a switch command sent by PlayKeyTask.
     */
    private void playChannel(Channel channel) {
        if(channel!=null){
            Logger.debug("播放channel="+channel.toString());
            this.currentChannel = channel;
            // The grid will reopen on the channel just chosen.
            gridPosition = programPosition;
            Logger.debug("programPosition="+gridPosition);
            // The language resource decides which name shows: "chinese" prefers nameAS and falls
            // back to name, "Fanti" uses nameTW, anything else uses nameEN.
            if(TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
                channelNameView.setText(channel.getNameAS()!=null?channel.getNameAS():channel.getName());
            }else if(TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
                channelNameView.setText(channel.getNameTW());
            }else{
                channelNameView.setText(channel.getNameEN());
            }

            channelNumberNowView.setText("" + channel.getChannelNumber());
            if(!programGrid.isShown()){
                showProgramView(bottomLayout);
            }
            // Stream type 1 needs no switch command; filmId goes to playUrl as it is.
            if(streamType == 1){
                playUrl(filmId);
            }else{
                Logger.debug("channelNumberTextView 设置台号=" + channel.getChannelNumber() + ",设置名字=" + channel.getName());
                Map<String, String> playParams = new HashMap<>();
                playParams.put("filmid", filmId);
                playParams.put("cmd", "switch_chan");
                // Requires fipsBean from handleCombo.
                playParams.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
                playParams.put("link", "");
                playParams.put("mac", getMacAddress());
                String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
                String decoderId = getMacAddress() + feature + "ip._@";
                String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
                // Only whether the token is empty is logged; the token itself is masked.
                Logger.debug("playkey:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                playParams.put("playkey", token);
                playParams.put("username", feature);
                playParams.put("channelid", "" + comboId);
                // For example comboId 7 gives the column value 100:7.
                playParams.put("columnid", "100:" + comboId);
                playParams.put("vodid", "" + channelId);
                playParams.put("key", commandKey);

                PlayKeyTask task = new PlayKeyTask(playParams, channelId);
                // The thread-pool executor lets this task run beside other AsyncTasks instead of
                // queueing behind them on the serial default.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

    }

    /**
     * Builds a Page from the last committed group, page and position and stores it with the
     * current channel, along with the channel number under "channelID". Channels with their own
     * password are not stored.
     */
    private void saveCurrentPlayState(){
         lastGroupPosition = lastGroupIndex;
         lastProgramPosition = programPosition;
        Page page=new Page();
         page.setPage(lastPage);
         page.setNumber(pageSize);
         page.setPosition(programPosition);
         page.setColumnArraryId(lastGroupIndex);
        Logger.info("-==-===---=-=-=pageReuse:"+lastPage+" number:"+pageSize+" position:"+programPosition+" groudPosition:"+lastGroupIndex);
        Logger.debug("channelGroudidReuse="+groupId);
         page.setColumnid(groupId);
        Logger.debug("保存 page:" + this.page+",position:"+programPosition+",groudArraryPosition:"+groupPosition);

        if(getCurrentChannel()!=null) {
            // Leaving such channels out means a restart never reopens them without their password.
            if(getCurrentChannel().getChannelPassword()==null){
                Logger.debug("groudArraryPosition=" + groupPosition);
                // onItemClick compares this number with a clicked channel to spot a click on the
                // one already playing.
                helperSharedPreferences.put("channelID", Integer.valueOf(getCurrentChannel().getChannelNumber()), TVApplication.getInstance());
                Logger.debug("channelID=" + getCurrentChannel().getChannelNumber());
                Logger.debug("保存" + getCurrentChannel().toString());
                getCurrentChannel().setPage(page);
                ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, getCurrentChannel());
            }
        }else{
            Logger.debug("getChannel 为null");
        }
    }

    /**
     * Rebuilds channelList, groupPosition, programPosition and currentChannel from the saved
     * channel; used at start-up and when OK opens the panel. Nothing happens unless
     * lastGroupPosition is a valid group index.
     */
    private void restoreLastChannel() {
        if (channelGroups.size() > lastGroupPosition) {
            ChannelGroud group = channelGroups.get(lastGroupPosition);
            // Only a saved group without a password is restored from storage; a password group
            // takes the branch at the end.
            if(group.getGroupPassword()==null){

                // With no saved channel the first group is used and, further down, its first
                // channel is chosen.
                currentChannel = ChannelStore.getInstance(TVApplication.getInstance()).getSavedChannel(appType);
                if (currentChannel!=null) {
                    page = currentChannel.getPage().getPage();
                    programPosition = currentChannel.getPage().getPosition();
                    gridPosition = programPosition;
                    groupPosition = currentChannel.getPage().getColumnArraryId();
                    channelGroupId = currentChannel.getPage().getColumnid();
                    // The group id finally kept is the channel's own, not the one from its Page.
                    channelGroupId = currentChannel.getGroudId();
                    comboId = currentChannel.getComboId();
                    channelId = currentChannel.getId();
                    Logger.debug("channelGroudId=" + channelGroupId);
                    lastGroupIndex = groupPosition;
                    lastPage = page;
                } else {
                    groupPosition = 0;
                }
                Logger.debug("获得 page:" + page + ",position:" + programPosition + ",groudArraryPosition:" + groupPosition);
                groupId=channelGroupId;
                if (channelGroups.size() != 0) {
                    Logger.debug("groudArraryPosition=" + groupPosition);
                    channelList = new ArrayList<>();
                    // A saved position one past the last group means favorites; when favorites are
                    // non-empty it returns here, with the saved channel left as current and the
                    // rest of the setup skipped.
                    if(groupPosition==channelGroups.size()){
                        channelList = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                    }
                    if(!channelList.isEmpty()) {
                        return;
                    }
                    // A group index beyond the list, for example after the plan's groups shrank,
                    // falls back to the first group.
                    if (groupPosition >= channelGroups.size()){
                        groupPosition = 0;
                    }
                    Logger.debug("isPasswordBoolean=" + passwordUnlocked);
                    ChannelGroud channelGroud;
                    if (passwordUnlocked) {
                        channelGroud = channelGroups.get(groupPosition);
                    } else {
                        channelGroud = channelGroups.get(groupPosition);
                        Logger.debug("password=" + (channelGroud.getGroupPassword() != null ? "***" : null));
                        // A locked saved group is swapped for the first group and the saved
                        // channel is dropped.
                        if (channelGroud.getGroupPassword() != null) {
                            channelGroud = channelGroups.get(0);
                            // the lock holds at start: the first channel of the first group plays, not the saved one
                            groupPosition = 0;
                            currentChannel = null;
                            Logger.debug("channelGroud" + channelGroud.toString());
                        }
                    }

                    if (channelGroud != null) {
                        Logger.debug("channelGroud" + channelGroud.toString());
                        // A group without a channel list is treated like the favorites row.
                        if (channelGroud.getList() == null) {
                            List<Channel> favChannels = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                            if (!favChannels.isEmpty()) {
                                channelList = favChannels;
                            } else {
                                channelList = new ArrayList<>();
                            }
                        } else {
                            channelList = channelGroud.getList();
                            Logger.debug("全新的" + channelList);
                            // The saved position is clamped: position 8 in a group of 5 becomes 0.
                            if(programPosition >= channelList.size()){
                                programPosition = 0;
                            }
                            // When no channel came from storage, the group's first channel is
                            // chosen and its ids copied, so the start-up play has a target.
                            if(currentChannel == null){
                                currentChannel = channelList.get(0);
                                channelGroupId = currentChannel.getGroudId();
                                comboId = currentChannel.getComboId();
                                channelId = currentChannel.getId();
                                groupId = currentChannel.getGroudId();
                            }
                            Logger.debug("groudArraryPosition:" + groupPosition + "," + channelList);
                        }
                    }
                }
            }else{
                // The saved group itself has a password: its list and the last saved positions are
                // shown, and currentChannel is left as it was.
                Logger.info("-=-=-=-=-==-==----有密碼的分類");
                channelList = group.getList();
                groupPosition = lastGroupPosition;
                gridPosition = lastProgramPosition;
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape each time the screen comes back.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
        // Restarts the speed loop with a fresh baseline, since onStop removed it.
        resumeTrafficMonitor();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only resumes after something has been played at least once.
        if(playingUrl!=null){
            resumePlayers();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
        // Pausing the VLC view also releases its wake lock.
        pausePlayers();
    }

    @Override
    protected void onStop() {
        super.onStop();

        Logger.debug("-----onStop------");
        // Remove handle messages
        mainHandler.removeMessages(0x10004);
        // Clears every delayed UI message this class schedules so none fires while the screen is
        // hidden; none are rescheduled on return, only the speed loop restarts in onResume.
        mainHandler.removeMessages(0x10012);
        mainHandler.removeMessages(0x10001);
        mainHandler.removeMessages(0x10002);
        mainHandler.removeMessages(0x10010);
        mainHandler.removeMessages(0x10013);
        mainHandler.removeMessages(0x10015);
        mainHandler.removeMessages(0x10003);
        mainHandler.removeMessages(0x10017);
        mainHandler.removeMessages(0x20013);
        uiHandler.removeCallbacks(speedRunnable);
        uiHandler.removeCallbacks(timeoutRunnable);

    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        // Stops the keep-alive manager started in onCreate; the background service is stopped only
        // for the live app type.
        keepAliveManager.stop();
        if (TVApplication.isDebug)
            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
        MobclickAgent.onProfileSignOff();
        if("live".equals(getResources().getString(R.string.appType))) {
            stopService(new Intent(this, BackgroundKeepServer.class));
        }
        super.onDestroy();
    }

    /**
     * Releases the platform player when it is showing and stops any VLC view; used just before
     * leaving through Back.
     */
    private void releasePlayers() {
        if (videoView.isShown()) {
            Logger.debug("videoView destroyStopPlatyer");
            videoView.release();
        }
        if (vlcView != null) {
            vlcView.stop();
            Logger.debug("videoView is!=null");
        }
    }

    /**
     * Stops whichever player is active before every channel change; videoView is touched only when
     * it is on screen.
     */
    private void stopPlayers() {
        if (videoView.isShown()) {
            videoView.stopPlayback();
        }
        if (vlcView != null) {
            vlcView.stop();
        }
    }

    /**
     * Pauses the platform player when it is playing and any VLC view, letting the wake lock go
     * while the screen is away.
     */
    private void pausePlayers() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (vlcView != null) {
            vlcView.pause();
            releaseWakeLock();
        }
    }

    /**
     * Called from onStart once something has played; it restarts videoView and resumes any VLC
     * view.
     */
    private void resumePlayers() {
        videoView.start();
        if (vlcView != null) {
            vlcView.resume();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens or closes the right-hand drawer, first sliding away an open category panel;
            // the focused row depends on the app type because vod hides the recharge row.
            case R.id.tv_menu:
                //如果左边分类列表打开先收缩掉
                if(leftProgramLayout.isShown()){
                    slideOutView(leftProgramLayout);
                }
                //如果显示开就收起来
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    //否则默认显示右边
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.debug("-------openDrawer--------");
                    //根据不同类型设置默认选中项
                    if("vod".equals(getResources().getString(R.string.appType))){
                        decodeLayout.requestFocus();
                    }else {
                        rechargedLayout.requestFocus();
                    }

                }
                break;
            case R.id.ib_left_arrow:
                if (columnListView.isShown()) {
                    columnListView.setVisibility(View.INVISIBLE);
                    programGrid.setFocusable(true);
                    programGrid.setFocusableInTouchMode(true);
                    programGrid.requestFocus();
                    hideColumnPanel();
                } else {
                    columnListView.setVisibility(View.VISIBLE);
                    showGroupList();
                    showColumnPanelWide();
                }
                break;
            case R.id.ll_recharged:
                startRechargeActivity(TVApplication.getInstance(), 1);
                break;
            // After confirmation the stored mode flips between 3 and 1 and is applied at once; any
            // other stored value is left unchanged.
            case R.id.ll_decode:
                new AlertDialogBuilder(context).title(R.string.decoder)
                        .message(R.string.are_you_sure)
                        .positiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
                                if (decode == 3) {
                                    helperSharedPreferences.put("decode", Integer.valueOf(1), TVApplication.getInstance());
                                    applyDecodeMode();
                                } else if(decode == 1){
                                    helperSharedPreferences.put("decode", Integer.valueOf(3), TVApplication.getInstance());
                                    applyDecodeMode();
                                }
                            }
                        })
                        .cancelButton(R.string.cancel).build().setCancelable(false).show();
                break;
            // Each of these rows flips its preference and updates the status text and view to
            // match, the reverse of what refreshEcoTexts reads at start.
            case R.id.ll_time_view:
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
                    timeStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                    helperSharedPreferences.put("time_show", Boolean.valueOf(false), TVApplication.getInstance());
                    dateTimeView.setVisibility(View.VISIBLE);
                } else {
                    timeStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                    helperSharedPreferences.put("time_show", Boolean.valueOf(true), TVApplication.getInstance());
                    dateTimeView.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_kb_view:
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
                    kbStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                    helperSharedPreferences.put("speed_open_close", Boolean.valueOf(false), TVApplication.getInstance());
                    topKbView.setVisibility(View.VISIBLE);
                } else {
                    kbStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                    helperSharedPreferences.put("speed_open_close", Boolean.valueOf(true), TVApplication.getInstance());
                    topKbView.setVisibility(View.GONE);
                }
                break;
                case R.id.ll_load_view:
                    if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
                        loadStatusView.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                        helperSharedPreferences.put("load_open_close", Boolean.valueOf(false), TVApplication.getInstance());
                    } else {
                        loadStatusView.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                        // hideLoadingIndicator returns early once the preference is true, so it
                        // runs before the preference is written in order to actually clear the
                        // spinner.
                        hideLoadingIndicator();
                        helperSharedPreferences.put("load_open_close", Boolean.valueOf(true), TVApplication.getInstance());
                    }
                    break;
            // After confirmation the drawer closes and the cache is cleared, which ends the
            // process.
            case R.id.ll_clean_view:
                new AlertDialogBuilder(context).title(R.string.clean_cache_hint)
                        .positiveButton(R.string.comfirm,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //如果显示开就收起来
                                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                    drawerLayout.closeDrawer(rightDrawer);
                                }
                                dialog.dismiss();
                                clearCacheAndExit(false);
                            }
                        })
                        .cancelButton(R.string.cancel).build().setCancelable(false).show();
                break;
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;
            // Only sets forgetFlag to false.
            case R.id.ll_forget_view:
                forgetFlag = false;
                break;
            default:
                break;
        }
    }

    /**
     * Shows a hint that stays until playback is ready, rebuilds the player for the stored mode and
     * starts the current channel again through the full command path.
     */
    private void applyDecodeMode(){
        if(decodeHintView.getVisibility()==View.GONE) {
            decodeHintView.setVisibility(View.VISIBLE);
            decodeHintView.setText(getResources().getString(R.string.keep_decode));
        }
        initDecodeMode();
        playChannel(currentChannel);
    }

    /**
     * On a worker thread, clears all data when isLogout is true or just the cache otherwise, then
     * spends about 3 s stepping progress from 0 to 100 at 30 ms a step before ending the process.
     */
    private void clearCacheAndExit(final boolean isLogout){
        new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                if (isLogout) {
                    CacheCleaner.clearAll(TVApplication.getInstance());
                } else {
                    CacheCleaner.clearCache(TVApplication.getInstance());
                }

                int i;
                for (i = 0; i <= 100; i++) {
                    publishProgress(i);
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return i;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                System.exit(0);
            }
        }.execute();
    }

    /**
     * Up and down change channel and left and right change volume, but only with the category
     * panel and drawer closed. Menu toggles the drawer, M returns to the previous channel, Back
     * closes things in steps before leaving, and digits build a channel number.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        Logger.debug("------键值--------" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                Logger.debug("onKeyDown KEYCODE_DPAD_UP");
                // With the panel open the key is consumed here, leaving the lists to move their
                // own selection.
                if (leftProgramLayout.isShown()) {
                    return flag;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    // Pending auto-play and info-bar hide messages are cancelled before the
                    // switch, so an earlier channel change does not start after this one.
                    mainHandler.removeMessages(0x10015);
                    mainHandler.removeMessages(0x10004);
                    playPreviousChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                Logger.debug("onKeyDown KEYCODE_DPAD_DOWN");
                if (leftProgramLayout.isShown()) {
                    return flag;
                }
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mainHandler.removeMessages(0x10015);
                    mainHandler.removeMessages(0x10004);
                    playNextChannel();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.debug("onKeyDown KEYCODE_DPAD_LEFT");
                // Left and right restart the hide timer in any state.
                mainHandler.removeMessages(0x10001);
                mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                if (!leftProgramLayout.isShown() && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    volumeDown();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.debug("onKeyDown KEYCODE_DPAD_RIGHT");
                mainHandler.removeMessages(0x10001);
                mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                if (!leftProgramLayout.isShown() && !drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    volumeUp();
                }
                break;
            case KeyEvent.KEYCODE_M:
                Logger.debug("------返回上一节目--------" + keyCode);
                handleSavedNumberInput();
                break;
            case KeyEvent.KEYCODE_MENU:
                //如果左边分类列表打开先收缩掉
                if(leftProgramLayout.isShown()){
                    slideOutView(leftProgramLayout);
                }
                //如果显示开就收起来
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    //否则默认显示右边
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.debug("-------openDrawer--------");
                    //根据不同类型设置默认选中项
                    if("vod".equals(getResources().getString(R.string.appType))){
                        decodeLayout.requestFocus();
                    }else {
                        rechargedLayout.requestFocus();
                    }

                }
                break;
            default:
                break;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back steps: close the panel, else close the drawer, else show the exit hint; only a
            // second press within 2000 ms of the hint leaves. The live type stops its service,
            // calls ForceTV.stop() and ends the process; other types release the players and
            // finish.
            if(leftProgramLayout.isShown()){
                slideOutView(leftProgramLayout);
            }else if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(rightDrawer);
            }else if(System.currentTimeMillis() - lastBackTime > 2000){
                //两次返回键之间超过 2 秒只提示
                showErrorText(getResources().getString(R.string.exit_player),0);
                lastBackTime = System.currentTimeMillis();
            }else if("live".equals(getResources().getString(R.string.appType))) {
                stopService(new Intent(this, BackgroundKeepServer.class));
                releasePlayers();
                ForceTV.stop();
                System.exit(0);
            }else{
                releasePlayers();
                finish();
            }
        } else {
            // Digits are ignored while the panel is open. Each digit resets the three-second timer
            // that runs handleNumberKeyInput, and the number shown follows only the first three.
            // For example 1 then 2 gives 12 and a lookup three seconds later; a quick fourth digit
            // still joins the buffer but restarts nothing, so the timer from the third fires with
            // four digits.
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && !leftProgramLayout.isShown()) {
                numberInputCount++;
                numberKeyInput = numberBuffer.append(keyCode - KeyEvent.KEYCODE_0).toString();
                Logger.debug(numberKeyInput);
                if (numberInputCount < 4) {
                    if (numberKeyView.getVisibility()==View.VISIBLE) {
                        numberKeyView.setVisibility(View.GONE);
                        numberKeyView.setText("");
                    }
                    numberKeyView.setVisibility(View.VISIBLE);
                    numberKeyView.setText(""+numberKeyInput);
                    mainHandler.removeMessages(0x10013);
                    mainHandler.sendEmptyMessageDelayed(0x10013, 3000);
                }
            }
            // Other keys, including handled arrows, return whatever the base class reports.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Releasing OK or Enter opens the category panel on the saved channel when it is closed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                Logger.debug("---------------left-----------------");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.debug("KEYCODE_DPAD_RIGHT "+rightPressed);
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按CENTER OK");
                    // Restoring first makes the panel open on the saved group and position rather
                    // than the last browsed one.
                    restoreLastChannel();
                    Logger.debug("channelList=" + channelList.size());
                    showChannelList(channelList);
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);
                    mainHandler.removeMessages(0x10002);
                    mainHandler.sendEmptyMessage(0x10002);
                    mainHandler.removeMessages(0x10001);
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                    // Half a second later the password overlay is hidden again and the grid shown
                    // and focused, alongside showChannelList's own delayed selection.
                    programGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            passwordEdit.setVisibility(View.GONE);
                            passwordView.setVisibility(View.GONE);
                            programGrid.setVisibility(View.VISIBLE);
                            passwordEdit.setFocusable(false);
                            programGrid.requestFocus();
                        }
                    }, 500);

                }
                break;
            case KeyEvent.KEYCODE_ENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按ENTER OK");
                    restoreLastChannel();
                    showChannelList(channelList);
                    passwordEdit.setVisibility(View.GONE);
                    passwordView.setVisibility(View.GONE);

                    mainHandler.removeMessages(0x10002);
                    mainHandler.sendEmptyMessage(0x10002);
                    mainHandler.removeMessages(0x10001);
                    mainHandler.sendEmptyMessageDelayed(0x10001, 10000);
                    programGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            programGrid.requestFocus();
                        }
                    });
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A long left press toggles the category column; a long right press only records flags.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Logger.debug("长按右键");
                    longPressed = true;
                    rightPressed = false;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Logger.debug("长按左键");
                    longPressed = true;
                    rightPressed = false;
                    if (columnListView.isShown()) {
                        hideColumnPanel();
                    } else {
                        showColumnPanelWide();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debug("点击屏幕");

        return super.onTouchEvent(event);
    }

    /**
     * Stops the current stream, then ChannelPager finds the previous channel across the groups for
     * appType. Its callbacks set page, position and group; onChannel saves the new channel, shows
     * its name and number, and posts it to MainHandler, whose auto-play case starts it.
     */
    private void playPreviousChannel() {
        Logger.debug("加一个台");
        stopPlayers();
        ChannelPager pager = new ChannelPager();
        pager.setCallback(new ChannelPager.PageCallback() {
            @Override
            public void onPage(int currentPage) {
                page = currentPage;
            }

            @Override
            public void onPosition(int position) {
                programPosition = position;
                Logger.debug("programPosition="+programPosition);
            }

            @Override
            public void onGroup(int groupId) {
                groupPosition = groupId;
            }

            @Override
            public void onChannel(Channel channel) {
                Logger.debug("上一节目：" +getCurrentChannel().getChannelNumber());
                // Stores the number being left, for the M key.
                ChannelStore.getInstance(TVApplication.getInstance()).setLastChannelNumber("" + getCurrentChannel().getChannelNumber());
                lastGroupIndex = groupPosition;
                lastPage = page;
                // Save play information
                Page page=new Page();
                // The local Page hides the page field, so the page number is read through
                // DreamTVLiveActivity.this.
                page.setPage(DreamTVLiveActivity.this.page);
                page.setPosition(programPosition);
                page.setColumnArraryId(groupPosition);
                channel.setPage(page);
                setCurrentChannel(channel);
                // Save the program information
                ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showProgramView(bottomLayout);
                if(TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
                    channelNameView.setText(channel.getNameAS()!=null?channel.getNameAS():channel.getName());
                }else if(TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
                    channelNameView.setText(channel.getNameTW());
                }else{
                    channelNameView.setText(channel.getNameEN());
                }

                channelNumberNowView.setText(""+channel.getChannelNumber());


                //Auto play the program
                Message msg = new Message();
                // Handled by MainHandler, which records the channel number and calls
                // initPlayerInfo.
                msg.what = 0x10015;
                msg.obj = channel;
                mainHandler.sendMessage(msg);
            }


        });
        pager.previous(channelGroups, appType);
    }

    /**
     * Mirror of playPreviousChannel, moving forward through ChannelPager.next.
     */
    private void playNextChannel() {
        Logger.debug("下一个台");

        stopPlayers();
        ChannelPager pager = new ChannelPager();
        pager.setCallback(new ChannelPager.PageCallback() {
            @Override
            public void onPage(int currentPage) {
                page = currentPage;
            }

            @Override
            public void onPosition(int position) {
                programPosition = position;
                Logger.debug("programPosition="+programPosition);

            }

            @Override
            public void onGroup(int groupId) {
                groupPosition = groupId;
            }

            @Override
            public void onChannel(Channel channel) {
                ChannelStore.getInstance(TVApplication.getInstance()).setLastChannelNumber("" + getCurrentChannel().getChannelNumber());
                lastGroupIndex = groupPosition;
                lastPage = page;
                // Save play information
                Page page=new Page();
                page.setPage(DreamTVLiveActivity.this.page);
                page.setPosition(programPosition);
                page.setColumnArraryId(groupPosition);
                channel.setPage(page);

                setCurrentChannel(channel);

                // Save the program information
                ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                showProgramView(bottomLayout);

                if(TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
                    channelNameView.setText(channel.getNameAS()!=null?channel.getNameAS():channel.getName());
                }else if(TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
                    channelNameView.setText(channel.getNameTW());
                }else{
                    channelNameView.setText(channel.getNameEN());
                }

                channelNumberNowView.setText(""+channel.getChannelNumber());


                //Auto play the program
                Message msg = new Message();
                msg.what = 0x10015;
                msg.obj = channel;
                mainHandler.sendMessage(msg);
            }

        });
        pager.next(channelGroups, appType);
    }

    /**
     * Shows the column with a new adapter that highlights groupPosition and scrolls to it.
     */
    private void showGroupList() {
        Logger.debug("最左边栏目选中"+groupPosition);
        columnListView.setVisibility(View.VISIBLE);
        channelGroupAdapter = new ChannelGroupAdapter(channelGroups, groupPosition, false);
        columnListView.setAdapter(channelGroupAdapter);
        columnListView.setSelection(groupPosition);
    }

    /**
     * Slides the column away, moves the program area back by the column's width and hands focus to
     * the grid; the column is hidden only when the animation finishes.
     */
    private void hideColumnPanel() {
        columnPanelShown = false;
        ViewAnimator animator = new ViewAnimator();
        animator.setAnimationEndListener(new ViewAnimator.AnimationEndListener() {
            @Override
            public void onAnimationFinished() {
                columnListView.setVisibility(View.GONE);
            }
        });
        animator.hideView(columnListView);
        animator.translateFrom(programLayout, columnListView.getWidth());

        columnListView.setFocusable(false);
        columnListView.setFocusableInTouchMode(false);
        programGrid.setFocusable(true);
        programGrid.setFocusableInTouchMode(true);
        programGrid.requestFocus();
    }

    /**
     * Slides the column in, shifts the program area right by the column's width, and moves focus
     * to the column after layout.
     */
    private void showColumnPanelWide() {
        columnPanelShown = true;
        columnListView.setVisibility(View.VISIBLE);
        programLayout.setVisibility(View.VISIBLE);
        ViewAnimator animator = new ViewAnimator();
        animator.showView(columnListView);
        animator.translateTo(programLayout, columnListView.getWidth());
        setColumnWidth(columnListView.getWidth() + programLayout.getWidth(), 0);
        columnListView.post(new Runnable() {
            @Override
            public void run() {
                columnListView.setFocusable(true);
                columnListView.setFocusableInTouchMode(true);
                columnListView.requestFocus();
                programGrid.setFocusable(false);
                programGrid.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * A click plays the channel unless it is the one stored under "channelID". For example with 12
     * playing, clicking 12 only shows a hint, while clicking 15 stops the stream and starts 15
     * through selectChannel.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        programPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null) {
            Logger.debug("密码="+(channel.getChannelPassword() != null ? "***" : null));
            // The number being left is stored for the M key before the current channel changes,
            // even when the click turns out to be the same channel.
            ChannelStore.getInstance(TVApplication.getInstance()).setLastChannelNumber("" + getCurrentChannel().getChannelNumber());
            setCurrentChannel(channel);

            int channelID=helperSharedPreferences.getInt("channelID",TVApplication.getInstance());
            // A stored Integer.MAX_VALUE never counts as a match.
            if(channelID==channel.getChannelNumber()&&channelID!=Integer.MAX_VALUE){
                showErrorText(getResources().getString(R.string.now_channel),0);
            }else{
                Logger.debug(channel.getName());
                Logger.debug("频道  Id=="+channel.getId());
                Logger.debug("台号=="+channel.getChannelNumber());
                Logger.debug("点击了programPosition="+position);
                channelListAdapter.notifyDataSetChanged();
                stopPlayers();
                selectChannel(channel,true);
            }

        }
    }

    /**
     * Three paths lead to the same guide request: an unlocked group skips channel passwords, a
     * channel with its own password asks for it in a dialog, and any other channel goes straight
     * on. Each stores the group and plan ids, commits page and group, saves the number under
     * "channelID" and shows the loading indicator.
     */
    private void selectChannel(final Channel channel, final Boolean flag) {
        if(passwordUnlocked){
            groupId = channel.getGroudId();
            comboId = channel.getComboId();
            Logger.debug("分类栏目的的id=="+groupId);
            lastPage = page;
            lastGroupIndex = groupPosition;
            helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
            showLoadingIndicator();
            requestChannelEpg(channel.getId(),flag);
        } else if (channel.getChannelPassword() != null) {
            // The dialog's content is set after show() from the view v, and the field read below
            // belongs to v.
            View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_password, null);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
            alertDialog.show();
            Window window = alertDialog.getWindow();
            window.setContentView(v);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            alertDialog.setCancelable(true);
            final EditText editText = v.findViewById(R.id.et_password);
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard(v);
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Compared once two or more characters are typed; the keyboard is hidden at
                    // that point, and a wrong entry keeps the dialog open for more typing.
                    if(s.length()>1) {
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
                        if (channel.getChannelPassword().equals(s.toString())) {
                            alertDialog.dismiss();
                            groupId = channel.getGroudId();
                            comboId = channel.getComboId();
                            Logger.debug("分类栏目的的id==" + groupId);
                            lastPage = page;
                            lastGroupIndex = groupPosition;
                            helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
                            showLoadingIndicator();
                            requestChannelEpg(channel.getId(),flag);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            showLoadingIndicator();
            groupId = channel.getGroudId();
            comboId = channel.getComboId();
            Logger.debug("分类栏目的的id==" + groupId);
            lastPage = page;
            lastGroupIndex = groupPosition;
            helperSharedPreferences.put("channelID", Integer.valueOf(channel.getChannelNumber()), TVApplication.getInstance());
            requestChannelEpg(channel.getId(),flag);
        }

    }

    /**
     * Focusing a channel asks for its guide without the play flag, so the info text follows the
     * focus while the stream keeps playing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        focusedPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel != null) {
            requestChannelEpg(channel.getId(),false);
        }
        Logger.debug("选中第"+focusedPosition);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Long press toggles a favorite. Channels with a password are never added. When toggleFavorite
     * returns true the added message shows, otherwise the removed one. In favorites mode the
     * visible adapter is edited too, and removing the last favorite opens the category column.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword())) {
            Logger.debug("不可收藏");
        }else if (ChannelStore.getInstance(TVApplication.getInstance()).toggleFavorite(channel,appType)) {
            showErrorText(getResources().getString(R.string.add_chal_fav),0);
            channelListAdapter.notifyDataSetChanged();
            if (favoriteMode) {
                Logger.debug(channel.getName());
                channelListAdapter.addChannel(channel);
            }
        } else {
            showErrorText(getResources().getString(R.string.del_chal_fav),0);
            channelListAdapter.notifyDataSetChanged();
            if (favoriteMode) {
                channelListAdapter.removeChannel(channel);
                List<Channel> favChannels = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                Logger.debug(favChannels.size());
                if(favChannels.size() == 0){
                    showColumnPanelWide();
                }
            }
        }
        // Returning true keeps the long press from also counting as a click.
        return true;
    }

    /**
     * Used after the eco prompt: after ForceTV.a() a worker thread hands straight back to the UI
     * thread to start the current channel again through initPlayerInfo.
     */
    private void restartPlayback() {
        ForceTV.a();
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initPlayerInfo(getCurrentChannel());
                    }
                });
            }
        }).start();
    }

    /**
     * Stores the MAC address used by playChannel and shows it without colons in upper case beside
     * the version name; a null address shows as empty text.
     */
    private void initVersionInfo() {
        String mac = ChannelStore.getMacAddress();
        setMacAddress(mac);
        AppInfo appInfo = AppInfoServer.getAppInfo();
        versionView.setText("V" + appInfo.getVersionName());
        macView.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    private void requestChannelEpg(int channelId, Boolean playAfterEpg) {
        // Browsing the list asks for a guide alone: the channel to play and its state stay.
        guideChannelId = channelId;
        // Only play requests move channelId and arm playAfterEpg, so a browse answer updates the
        // guide text without starting anything.
        if (playAfterEpg) {
            this.channelId = channelId;
            this.playAfterEpg = true;
        }
        Logger.debug("频道的id=" + channelId);
        new ChannelRequest(this).request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()), channelId);
    }

    /**
     * Fills the contact text and, when aboutUs has eco text, the eco settings used by playUrl; the
     * eco time must be an integer string, as Integer.valueOf throws otherwise.
     */
    private void initContactInfo() {
        if (aboutUs != null) {
            contactUsView.setText(aboutUs.getContactUs());
            // For one specific package name the right-hand icon stays hidden; every other package
            // shows the launcher icon.
            if ("com.pelsatro.funbox".equals(getPackageName())) {
                rightIconView.setVisibility(View.GONE);
            } else {
                rightIconView.setImageResource(R.drawable.ic_launcher);
            }
            Logger.debug(aboutUs.getEcoTime() + ",节能提示：" + aboutUs.getEcoContext());
            if (aboutUs.getEcoContext() != null) {
                ecoContext = aboutUs.getEcoContext();
                ecoTime = Integer.valueOf(aboutUs.getEcoTime());
            }
        }
    }

    /**
     * Sends the card number and password with the stored token; the answer comes back through
     * onRechargeResult.
     */
    private void requestRecharge(String number , String password){
        Logger.debug("调用充值接口");
        RechargeRequest rechargeRequest = new RechargeRequest(this);
        rechargeRequest.request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()), number, password);
    }

    //请求用户信息
    private void refreshUserInfo(){
        // Asks for fresh user data, which arrives through onUserData; called after a successful
        // recharge.
        UserInfoRequest userInfoRequest = new UserInfoRequest(this);
        userInfoRequest.request();
    }

    /**
     * Clearing channelGroups here is what lets onChannelGroups accept the group list that the plan
     * requests below bring in. Each plan goes to handleCombo, then the remaining time fills the
     * day text.
     */
    private void handleUserData(UserBean bean) {
        channelGroups = new ArrayList<>();
        channelList = new ArrayList<>();
        if (bean.getUserData() == null) {
            Logger.debug("----------------->>获取节目列表失败！！！");
        } else {
            User user = ChannelStore.getUser();
            usernameView.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());
            List<UserDataBean> userData = bean.getUserData();
            // Schedules timeoutRunnable two minutes ahead; onStop removes it.
            uiHandler.postDelayed(timeoutRunnable, 120000L);
            for (UserDataBean dataBean : userData) {
                Logger.debug("多套餐：" + dataBean.getComboId());
                Logger.debug("多套餐名：" + dataBean.getComboName());
                handleCombo(dataBean);
            }
            // The remaining time shown comes from the first plan only, so the list must hold at
            // least one entry.
            String userTime = ((UserDataBean) bean.getUserData().get(0)).getUserTime();
            Logger.debug("time=" + userTime);
            if (TextUtils.isEmpty(userTime)) {
                dayView.setText(userTime);
            } else if (DateUtils.isNumeric(userTime)) {
                dayView.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                dayView.setText(userTime);
            }
        }
    }

    /**
     * Handles only plans of type 0: it makes the plan current, chooses the plan's own first server
     * or else the user's first global server, and asks for the plan's groups. With several such
     * plans, the last one processed stays current.
     */
    private void handleCombo(UserDataBean bean) {
        String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        if (bean.getComboType() == 0) {
            setUserDataBean(bean);
            List<FipsBean> fips = bean.getFips();
            if (fips != null && !fips.isEmpty()) {
                fipsBean = fips.get(0);
                Logger.debug("套餐：fips");
            } else {
                fipsBean = (FipsBean) userBean.getFips().get(0);
                Logger.debug("全局：fips");
            }
            Logger.info("-=-=-=====-----====");
            // The group list is taken by onChannelGroups only while channelGroups is still empty,
            // so the first non-empty answer wins.
            new ComboRequest(this).request(token, bean.getComboId());
        }
    }

    /**
     * Final step before playing: builds the command key for PlayKeyTask and, on a trial plan,
     * schedules the trial-end prompt, then plays currentChannel.
     */
    private void onFilmReady(String filmId, int comboId, int channelGroupId, int channelId) {
        Logger.info("---====----===filmid:" + filmId + " pk_id" + comboId + " resgroud_id" + channelGroupId + " id" + channelId);
        Logger.debug("调用Fcvs");
        Logger.debug("channelGroudId=" + channelGroupId + ",id=" + channelId + ",groudArraryPosition=" + groupPosition);
        String mac = ChannelStore.getMacAddress();
        commandKey = new CommandBuilder().buildKey(mac, filmId, comboId, 100, channelId);
        Logger.debug("channel=" + currentChannel);
        if (getUserDataBean().getProbationType() == 1) {
            probationText = userDataBean.getProbationText();
            Logger.debug("----时间---" + userDataBean.getProbationTime());
            mainHandler.removeMessages(0x10017);
            // Rescheduled on every play, counting probationTime seconds; for example 600 gives a
            // prompt 600000 ms later.
            mainHandler.sendEmptyMessageDelayed(0x10017, userDataBean.getProbationTime() * 1000);
        }
        playChannel(currentChannel);
    }

    /**
     * Only a code of 2000 has its messages processed, each one in list order; other codes are
     * logged.
     */
    public void handlePush(PushBean bean) {
        if (bean != null) {
            if (bean.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + bean.toString());
                List msglits = bean.getMsglits();
                for (MsgTypeBean msgTypeBean : (List<MsgTypeBean>) msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    handleMessageType(msgTypeBean);
                }
            } else {
                Logger.debug("处理推送失败:" + bean.getCode());
            }
        }
    }

    private void handleMessageType(MsgTypeBean bean) {
        if (bean != null) {
            int type = bean.getType();
            // Type 1 becomes a scrolling banner; types 0, 2 and 3 each show a dialog; other types
            // are ignored.
            if (type == 0) {
                showNotification(bean.getMsg());
            } else if (type == 1) {
                showMarquee(bean);
            } else if (type == 2) {
                showNotification(bean.getMsg());
            } else if (type == 3) {
                showNotification(bean.getMsg());
            }
        }
    }

    private void showNotification(String message) {
        new AlertDialogBuilder(context).title(R.string.system_notification).messageText(message)
                .confirmButton(R.string.comfirm).build().setCancelable(false).show();
    }

    /**
     * Goes through MainHandler, which shows the text and hides it again after 360000 ms, six
     * minutes.
     */
    private void showMarquee(MsgTypeBean bean) {
        Logger.debug("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 0x10010;
        message.obj = bean.getMsg();
        mainHandler.sendMessage(message);
    }

    /**
     * 1303, or 2000 with no plans, opens the recharge screen with sign 0; 2000 with plans stores
     * the data in UserInfoService and reloads the groups; 1301 and 1302 are only logged.
     */
    @Override
    public void onUserData(UserBean userBean) {
        Logger.debug("-------------" + userBean);
        if (userBean != null && userBean.getCode() != null) {
            if (userBean.getCode().equals("1301")) {
                Logger.debug("用户数据获取错误");
            } else if (userBean.getCode().equals("1302")) {
                Logger.debug("设备令牌错误");
            } else if (userBean.getCode().equals("1303")) {
                startRechargeActivity(TVApplication.getInstance(), 0);
            }else if(userBean.getCode().equals("2000")){
                Logger.debug("-------------获取成功");
                if (userBean.getUserData().size()==0) {
                    startRechargeActivity(TVApplication.getInstance(), 0);
                }else{
                    UserInfoService.getInstance().setUserBean(userBean);
                    handleUserData(userBean);
                }
            }
        }

    }

    @Override
    public void onChannelGroups(GroudBean channelGroupBean) {
        // Taken only while no groups are loaded, so a later answer cannot replace the list in use.
        if (channelGroupBean != null && channelGroups.size() == 0) {
            Logger.debug("套餐1");
            channelGroups = channelGroupBean.getChannelGroudList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Restores the saved or first channel and, when one is found with a non-empty
                    // list, hides the launcher and starts it.
                    restoreLastChannel();
                    if (!channelList.isEmpty() && currentChannel != null) {
                        launcherView.setVisibility(View.GONE);
                        selectChannel(currentChannel,true);
                    }
                }
            });
        }
    }

    /**
     * Answers are matched by the channel id they carry. For example, with channel 40 waiting to
     * play and channel 41 focused, an answer for 41 updates only the guide text, while the answer
     * for 40 stores its film id and stream type and starts playback through onFilmReady.
     */
    @Override
    public void onEpg(EpgBean bean) {
        if (bean != null && (channelId == bean.getPoition() || guideChannelId == bean.getPoition())) {
            if (bean.getCode() == 2000) {
                Logger.debug("获取epg成功");
                EpgListBean list = bean.getList();
                Logger.debug("p2p=" + list.getP2p());
                if (channelId == bean.getPoition()) {
                    filmId = list.getFilmid();
                    streamType = list.getType();
                    channelGroupId = groupId;
                }
                Logger.debug("filmid=" + filmId);
                Logger.debug("channelGroudId=" + groupId);
                // playAfterEpg is cleared before onFilmReady, so a repeated answer cannot start
                // the channel twice.
                if (playAfterEpg && channelId == bean.getPoition()) {
                    playAfterEpg = false;
                    onFilmReady(filmId, comboId, channelGroupId, channelId);
                }
                epgList = list.getEpg();
                {
                    Logger.debug("billsList===" + (epgList != null ? epgList.size() : 0));
                    // Each entry whose time range contains now fills the current-program text,
                    // with the following entry as next; when several match, the last one wins, and
                    // the last entry has no next. An entry whose times fail to parse is skipped.
                    if (epgList != null && !epgList.isEmpty()) {
                        for (int i = 0; i < epgList.size(); i++) {
                            EpgDataBean epg = epgList.get(i);
                            try {
                                if (TimeUtils.isInTimeRange(epg.getStartTime(), epg.getEndTime())) {
                                    Logger.debug(epg.getName());
                                    channelNowView.setText(getResources().getString(R.string.now_player_show)
                                            + epg.getName());
                                    if (epgList.size() - 1 == i) {
                                        channelParadeView.setText("");
                                    } else {
                                        EpgDataBean nextEpg = epgList.get(i + 1);
                                        Logger.debug(nextEpg.getName());
                                        channelParadeView.setText(getResources().getString(R.string.next_player_show)
                                                + nextEpg.getName());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Empty or missing guide data shows a fixed placeholder.
                        channelNowView.setText("No data");
                        channelParadeView.setText("");
                    }
                }
            } else {
                Logger.debug("获取epg失败" + bean.getCode());
                // A failed answer for the channel to play ends its pending start.
                if (channelId == bean.getPoition()) playAfterEpg = false;
            }
        }
    }

    /**
     * Code "0" confirms and reloads user info, 1402 and unlisted codes open the recharge screen
     * with sign 0, 1403 and 1404 show their text, and 1408 is only logged.
     */
    @Override
    public void onRechargeResult(Datas datas) {
        if (datas != null) {
            if (datas.getDataCode().equals("0")) {
                Logger.debug("充值成功");
                showErrorText(TVApplication.getAppResources().getString(R.string.recharged_succeed), 0);
                refreshUserInfo();
            } else if (datas.getDataCode().equals("1402")) {
                Logger.debug("充值数据不存在");
                startRechargeActivity(TVApplication.getInstance(), 0);
            } else if (datas.getDataCode().equals("1403")) {
                Logger.debug("充值数据与应用不匹配");
                showErrorText("充值数据与应用不匹配", 0);
            } else if (datas.getDataCode().equals("1404")) {
                Logger.debug("充值数据无效");
                showErrorText("充值数据无效", 0);
            } else if (datas.getDataCode().equals("1408")) {
                Logger.debug("1408充值状态更新失败");
            } else {
                Logger.debug("充值失败" + datas.getDataCode());
                showErrorText(TVApplication.getAppResources().getString(R.string.recharged_failed), 0);
                startRechargeActivity(TVApplication.getInstance(), 0);
            }
        }
    }

    public void showLoadingIndicator() {
        // Does nothing while the loading preference is on, and starts the animation only when the
        // icon was hidden, so repeated calls do not restart it.
        if ( helperSharedPreferences
                .getBoolean("load_open_close", TVApplication.getInstance())) return;
        if (progressIcon.getVisibility() == View.GONE) {
            progressIcon.setVisibility(View.VISIBLE);
            centerKbView.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                loadingAnimation.start();
            }
        }
    }

    /**
     * Skips while the loading preference is on, which is why the drawer toggle calls it before
     * writing that preference.
     */
    public void hideLoadingIndicator() {
        if (helperSharedPreferences
                .getBoolean("load_open_close", TVApplication.getInstance())) return;
        progressIcon.setVisibility(View.GONE);
        centerKbView.setVisibility(View.GONE);
        if (loadingAnimation != null)
            loadingAnimation.stop();
    }

    /**
     * Errors are shown on screen only in debug builds.
     */
    @Override
    public void onRequestError(final String message) {
        if (TVApplication.isDebug) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        }
    }

    @Override
    public void onRequestException(Exception e) {
        if (TVApplication.isDebug) {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
    }

    private void setColumnWidth(int width, int height) {
        new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Seeds the speed baseline and starts speedRunnable; removing it first keeps a single loop
     * running.
     */
    public void resumeTrafficMonitor() {
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastRxTime = System.currentTimeMillis();
        uiHandler.removeCallbacks(speedRunnable);
        uiHandler.postDelayed(speedRunnable, 1500);
    }

    /**
     * Slides the panel left by its width; when done, the program area moves back, the panel,
     * column and menu button are hidden and columnPanelShown is cleared.
     */
    private void slideOutView(View slidePanel) {
        Logger.debug(slidePanel.getWidth());
        ViewAnimator animator = new ViewAnimator();
        animator.setAnimationEndListener(new ViewAnimator.AnimationEndListener() {
            @Override
            public void onAnimationFinished() {
                columnPanelShown = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ViewAnimator().translateFrom(programLayout, columnListView.getWidth());
                        leftProgramLayout.setVisibility(View.GONE);
                        columnListView.setVisibility(View.GONE);
                        menuView.setVisibility(View.GONE);
                    }
                });

            }
        });
        animator.translateTo(slidePanel, slidePanel.getWidth() * -1);
        setColumnWidth(programLayout.getWidth(),0);
    }

    /**
     * Shows the panel and menu button and slides the panel in from off-screen; an open info bar is
     * hidden and its pending hide cancelled.
     */
    private void slideInView(View slidePanel) {
        leftProgramLayout.setVisibility(View.VISIBLE);
        menuView.setVisibility(View.VISIBLE);
        Logger.debug(slidePanel.getWidth());
        new ViewAnimator().translateFrom(slidePanel, slidePanel.getWidth() * -1);
        //如果bottomLayout显示就退出掉
        if(bottomLayout.isShown()){
            hideProgramView(bottomLayout);
            mainHandler.removeMessages(0x10004);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideProgramView(View programView) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the info bar, first sliding away an open category panel and cancelling its timed hide.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showProgramView(View programView){
        //如果分类列表显示就把它隐藏了
        if(leftProgramLayout.isShown()){
            slideOutView(leftProgramLayout);
            mainHandler.removeMessages(0x10001);
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the audio service from the application context, so the AudioManager used by volumeUp
     * and volumeDown is not bound to this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapper(newBase) {

            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /** Shows the operator's background picture; without one the view keeps its plain background. */
    private void setBackgroundImage(String url, final RelativeLayout view) {
        // Glide loads the image into the layout's background; a failed load leaves it unchanged.
        if (url != null) {
            Glide.with(this).load(url).into(new CustomViewTarget<RelativeLayout, Drawable>(view) {
                @Override
                protected void onResourceCleared(Drawable placeholder) {}

                @Override
                public void onLoadFailed(Drawable errorDrawable) {}

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            });
        }
    }

    /**
     * All hints go through BaseActivity.showToast; every caller here passes 0.
     */
    private void showErrorText(String message, int duration) {
        showToast(message, duration);
    }

    /** Opens the recharge screen; sign 1 when the user asked for it, 0 when the plan ran out. */
    private void startRechargeActivity(Context from, int sign) {
        Intent intent = new Intent(from, RechargeActivity.class);
        intent.putExtra("sign", sign);
        // NEW_TASK is needed because callers pass the application context, which has no task of
        // its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * Moves the music stream one step and shows the system volume bar.
     */
    private void volumeUp() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    private void volumeDown() {
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    private void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public UserDataBean getUserDataBean() {
        return userDataBean;
    }

    public void setUserDataBean(UserDataBean userDataBean) {
        this.userDataBean = userDataBean;
    }

    //下载新版本 Apk
    private class ApkDownloadThread extends Thread {
        /**
         * Runs the download off the UI thread; a redirect starts a new thread for the new URL.
         */
        private String url;

        public ApkDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            new ApkDownloader(context, new ApkDownloadListener()).download(url);
        }
    }

    //下载进度与完成后安装
    private class ApkDownloadListener implements DownloadCallback {
        @Override
        public void onRedirect(String url) {
            new ApkDownloadThread(url).start();
        }

        /**
         * Progress arrives off the UI thread and is shown on it; the percentage is receive times
         * 100 divided by total in whole numbers, so 5000000 of 20000000 shows 25%. total must be
         * above zero.
         */
        @Override
        public void onProgress(final long total, final long receive) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideProgramView(bottomLayout);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(receive);
                    progressTextView.setText(getResources().getString(R.string.new_version) + receive * 100 / total + "%");
                }
            });
        }

        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    // Installs Apk.apk from the app's files directory. From Android N a
                    // FileProvider URI with a read grant is used, and its authority, the package
                    // name plus .fileProvider, must match the manifest; older versions use a file
                    // URI.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileProvider", file);
                        Logger.debug("contentUri:"+contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFailed(String message) {
            Logger.debug(message);
        }

        @Override
        public void onDownloadException(Exception e) {
            Logger.debug(e.toString());
        }

        @Override
        public void onDownloadError(String ex) {
            Logger.debug(ex);
        }
    }

    // 通过本地 9906 端口发送切台命令，成功后播放
    private final class  PlayKeyTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Sends the switch command on a worker thread and, on success, posts the film id for
         * playUrl.
         */
        private Map<String, String> params;
        private int channelId;

        public PlayKeyTask(Map<String, String> params, int channelId) {
            this.params = params;
            this.channelId = channelId;

        }

        @Override
        protected Boolean doInBackground(String... paras) {
            // The userid value carries the remaining fields as $-separated name=value pairs after
            // the mac.
            String url = "http://127.0.0.1:9906/cmd.xml?" +
                    "cmd=" + params.get("cmd") +
                    "&id=" + params.get("filmid") +
                    "&server=" + params.get("server") +
                    "&link=" + params.get("link") +
                    "&userid=$mac=" + params.get("mac") +
                    "$playkey=" + params.get("playkey") +
                    "$username=" + params.get("username") +
                    "$channelid=" + params.get("channelid") +
                    "$columnid=" + params.get("columnid") +
                    "$vodid=" + params.get("vodid") +
                    "$key=" + params.get("key");
            // Only the command and film id are logged; the key and playkey are left out.
            Logger.debug("cmd=" + params.get("cmd") + "&id=" + params.get("filmid"));
            return new CommandSender().send(url);
        }

        @Override
        protected void onPostExecute(Boolean playKeyBean) {
            super.onPostExecute(playKeyBean);
            Logger.debug(playKeyBean);
            // Posts only when the send succeeded and channelId is still the one this task was made
            // for, so an answer for a channel already left is dropped.
            if(playKeyBean&&channelId==DreamTVLiveActivity.this.channelId){
                Message msg = new Message();
                msg.what = 0x10003;
                msg.obj = params.get("filmid");
                mainHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished screen alive; messages
     * that arrive after it is gone are only logged.
     */
    public static class MainHandler extends Handler {
        private WeakReference<DreamTVLiveActivity> activityRef = null;

        public MainHandler(DreamTVLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DreamTVLiveActivity activity = activityRef.get();
            if (activity == null) {
                Logger.debug("--------finish--------");
            } else {
                switch (msg.what) {
                    // Ten-second idle timeout: slides the category panel out.
                    case 0x10001:
                        // Hide the category list
                        activity.slideOutView(activity.leftProgramLayout);
                        break;
                    case 0x10002:
                        activity.slideInView(activity.leftProgramLayout);
                        break;
                    // Switch command succeeded: play the film id.
                    case 0x10003:
                        Logger.debug(msg.obj);
                        if (msg.obj != null) {
                            activity.playUrl((String)msg.obj);
                        }
                        break;
                    // Hides the info bar five seconds after playback starts.
                    case 0x10004:
                        activity.hideProgramView(activity.bottomLayout);
                        break;
                    // Shows a banner message and schedules its hide six minutes later; a null
                    // message returns without reaching super.
                    case 0x10010:
                        Logger.debug(msg.obj);
                        if (msg.obj != null) {
                            activity.upMessageView.setVisibility(View.VISIBLE);
                            activity.upMessageView.setText(msg.obj.toString());
                            activity.mainHandler.removeMessages(0x10012);
                            activity.mainHandler.sendEmptyMessageDelayed(0x10012, 360000L);
                            break;
                        }
                        return;
                    case 0x10012:
                        activity.upMessageView.setVisibility(View.INVISIBLE);
                        activity.mainHandler.removeMessages(0x10012);
                        break;
                    // Three seconds after the last digit: look the typed number up.
                    case 0x10013:
                        activity.handleNumberKeyInput();
                        break;
                    case 0x10015:
                        // Need to playback program
                        Logger.debug("channel----NEXT-------");
                        // A null channel only hides the loading indicator.
                        if (msg.obj == null) {
                            activity.hideLoadingIndicator();
                            return;
                        }
                        if (msg.obj instanceof Channel) {
                            activity.currentChannel = (Channel) msg.obj;
                            activity.mainHandler.removeMessages(0x10004);
                            // Stores the number so a later click on the same channel is
                            // recognised, then starts it.
                            helperSharedPreferences.put("channelID", Integer.valueOf(activity.currentChannel.getChannelNumber()), TVApplication.getInstance());
                            activity.initPlayerInfo( activity.currentChannel);
                        }
                        break;
                    // Ends the process for the live app type, otherwise finishes the activity.
                    case 0x10016:
                        //直播退出和返回键退出的处理
                        if("live".equals(activity.getResources().getString(R.string.appType))) {
                            System.exit(0);
                            break;
                        }
                        activity.finish();
                        break;
                    // Trial over: playback stops and a dialog offers the recharge screen.
                    case 0x10017:
                        Logger.debug("试用到期---------------->>>>>>");
                        activity.stopPlayers();
                        new AlertDialogBuilder(activity.context).title(R.string.system_notification)
                                .messageText(activity.probationText)
                                .positiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.openRecharge();
                                    }
                                }).negativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).build().setCancelable(false).show();
                        break;
                    case 0x20013:
                        // 节能提示：停止播放，确认后继续
                        activity.stopPlayers();
                        ForceTV.stop();
                        new AlertDialogBuilder(activity.context).title(R.string.system_notification)
                                .messageText(activity.ecoContext)
                                .positiveButton(R.string.contiune_player, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Continue restarts the current channel through
                                        // restartPlayback.
                                        activity.restartPlayback();
                                    }
                                }).build().setCancelable(false).show();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }

}
