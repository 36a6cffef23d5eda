/*
 * Runs the live TV screen: it builds a player for the stored "decode" setting (videoView or a VLC
 * view), loads the user's plans and channel groups, and lets a remote control browse groups,
 * unlock password groups and play channels. Playing a channel is a chain of calls: requestChannel
 * asks the group data source for the channel's guide, and onEpgLoaded takes the play type and film
 * id when the answer's position matches channelId. requestEpgToken then builds keyToken, and
 * playChannel either plays the film id as a path or has PlayCommandTask send a command to a local
 * service. On success that task posts HANDLE_PLAY_URL, and playUrl hands the local stream address
 * to the player. Delayed messages on messageHandler drive the auto-hiding channel panel, the info
 * bar, pushed marquee text and typed channel numbers. The current group, page and row live in
 * shared fields that saveCurrentPlayState writes into the channel's Page and loadSavedChannelState
 * reads back from ChannelStore.
 */
package com.pelsatro.goddess.live.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.GoddessService;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.bean.VerlitsBean;
import com.pelsatro.goddess.live.listener.DownloadCallback;
import com.pelsatro.goddess.live.channel.ChannelGroupAdapter;
import com.pelsatro.goddess.live.channel.ChannelListAdapter;
import com.pelsatro.goddess.live.channel.ChannelPager;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.channel.ChannelSwitcher;
import com.pelsatro.goddess.live.channel.EpgAdapter;
import com.pelsatro.goddess.live.download.ApkDownloader;
import com.pelsatro.goddess.live.listeners.EpgListener;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.live.presenter.ConfigLoader;
import com.pelsatro.goddess.live.presenter.GroupContract;
import com.pelsatro.goddess.live.presenter.LivePresenter;
import com.pelsatro.goddess.live.command.CommandBuilder;
import com.pelsatro.goddess.live.request.GroupLoader;
import com.pelsatro.goddess.live.servers.AppInfoServer;
import com.pelsatro.goddess.live.servers.CommandSender;
import com.pelsatro.goddess.live.servers.KeepAliveManager;
import com.pelsatro.goddess.player.PlayerListener;
import com.pelsatro.goddess.player.VlcPlayerView;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.device.DeviceSession;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserInfoService;
import com.pelsatro.goddess.publics.utils.CacheUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.AlertDialogBuilder;
import com.pelsatro.sll.R;
import com.forcetech.android.ForceTV;
import com.google.common.base.Preconditions;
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
import java.util.Map;

/**
 * 直播Activity
 */
public class MagieLiveActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, PlayerListener, GroupContract.IGroupView,
        BroadcastListener {
    /**
     * 频道列表
     */
    private ListView programListView;
    /**
     * 分类列表
     */
    private ListView columnListView;
    /**
     * 预告列表
     */
    private ListView premonitionListView;
    /**
     * 左边的节目单
     */
    private LinearLayout leftProgramLayout;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    /**
     * 出错时提示
     */
    private TextView errorText;
    /**
     * 推送消息
     */
    private MarqueeText upMessageText;
    /**
     * 播放布局
     */
    private LinearLayout programViewLayout;
    /**
     * 加载中
     */
    private ImageView progressImage;
    /**
     * 加载的动画图
     */
    private AnimationDrawable loadingAnimation;
    /**
     * 频道名称
     */
    private MarqueeText channelNameText;
    /**
     * 流量
     */
    private TextView kbText;
    /**
     * 顶部流量
     */
    private TextView topKbText;
    /**
     * 频道号
     */
    private TextView channelNumberText;
    /**
     * 正在播出
     */
    private MarqueeText nowPlayingText;
    /**
     * 接下来播出
     */
    private MarqueeText nextPlayingText;
    /**
     * 数据键盘的输入
     */
    private TextView numberKeyText;
    /**
     * 播放的控件
     */
    private IVideoView videoView;
    /**
     * 播放的控件
     */
    private SurfaceView playerSurface;
    /**
     * 播放的容器
     */
    private FrameLayout videoViewContainer;
    /**
     * Error panel for the live view; initViews hides it when the screen is built.
     */
    private RelativeLayout liveErrorView;
    /**
     * 中间网速
     */
    private TextView centerKbText;
    /**
     * Version label found in initViews; the drawer's version text goes to rightVersionText
     * instead.
     */
    private TextView versionText;
    /**
     * 物理地址
     */
    private TextView macText;
    /**
     * Password box for locked groups. The group listeners make it focusable only while a locked
     * group is waiting for its password, and take its focus away again after a match or when the
     * user leaves for another group.
     */
    private EditText passwordEdit;
    /**
     * The watcher that is currently comparing typed text with a group password. Each group
     * listener removes it before attaching a new one, so only the latest group's password is
     * checked as the text changes.
     */
    private TextWatcher passwordWatcher;
    /**
     * Container of passwordEdit. The selection listener shows it while a locked group is pending
     * and hides it once the group is unlocked or a plain group is selected.
     */
    private RelativeLayout passwordView;
    /**
     * 显示节目的LinearLayout
     */
    private LinearLayout channelListView;
    /**
     * 进度条
     */
    private RoundCornerProgressBar progressBar;
    /**
     * 进度条
     */
    private TextView progressText;
    /**
     * 更新进度条
     */
    private RelativeLayout progressBarLayout;
    /**
     * 解码文字提示
     */
    private TextView decodeHintText;
    /**
     * Title of the decoder row in the right drawer.
     */
    TextView decodeTitleText;
    /**
     * Hint inside the empty view that initViews attaches to programListView; the selection
     * listener shows it when the favorites group has no channels.
     */
    private TextView emptyHintText;
    /**
     * Message that plays a channel chosen with up or down, sent one second after the step; message
     * codes only need to differ from each other inside MessageHandler.
     */
    private static final int HANDLE_CHANNEL_NEXT = 65557;
    /**
     * 隐藏节目单
     */
    private static final int HANDLE_HIDE_PROGRAM = 65537;
    /**
     * 显示列表
     */
    private static final int HANDLE_SHOW_PROGRAM = 65538;
    /**
     * 播放地址
     */
    private static final int HANDLE_PLAY_URL = 65539;
    /**
     * 隐藏底部按钮
     */
    private static final int HANDLE_HIDE_BOTTOMVIEW = 65540;
    /**
     * 显示推送信息
     */
    private static final int HANDLE_UPMESSAGE = 65552;
    /**
     * 隐藏推送消息
     */
    private static final int HANDLE_HIDEUPDATAMESSAGE = 65554;
    /**
     * 更新
     */
    private static final int HANDLE_REFRESH_VIEW = 65560;
    /**
     * 隐藏输入数字
     */
    private static final int HANDLE_NUMBER_KEY = 65555;
    /**
     * Message that makes MessageHandler finish this activity.
     */
    private static final int HANDLE_FINISHINDENT = 65558;
    /**
     * 右边提示的布局
     */
    private DrawerLayout drawerLayout;
    /**
     * 配置右边提示的布局
     */
    private RelativeLayout rightDrawer;
    /**
     * 用户名称
     */
    private TextView usernameText;
    /**
     * 可用天数
     */
    private TextView dayText;
    /**
     * Shows which decoder is active; initDecodeMode sets it from the stored mode.
     */
    private TextView decodeStatusText;
    /**
     * Time display state: the label reads the eco_mode_close string while the time_show preference
     * is true and eco_mode_open while it is false.
     */
    private TextView timeStatusText;
    /**
     * Speed display state, with the same label rule applied to the speed_open_close preference.
     */
    private TextView kbStatusText;
    /**
     * Loading spinner state from load_open_close; while that preference is true,
     * showLoadingIndicator and hideLoadingIndicator do nothing.
     */
    private TextView loadStatusText;
    /**
     * 右边版本号
     */
    private TextView rightVersionText;
    /**
     * MAC label in the right drawer, filled by showVersionInfo.
     */
    private TextView rightMacText;
    /**
     * 联系我们
     */
    private TextView contactUsText;
    /**
     * Icon in the right drawer.
     */
    private ImageView rightIconImage;
    /**
     * 套餐
     */
    private TextView comboText;
    /**
     * 续费的按钮
     */
    private LinearLayout rechargedLayout;
    /**
     * 解码方式切换按钮
     */
    private LinearLayout decodeLayout;
    /**
     * 时间显示的按钮
     */
    private LinearLayout timeViewLayout;
    /**
     * 流量显示的切换按钮
     */
    private LinearLayout kbViewLayout;
    /**
     * Area over the video; a click slides the channel panel in, or out if it is already shown.
     */
    private RelativeLayout liveViewLayout;
    private String emptyValue = "null";

    /**
     * Drawer row that flips the loading spinner preference.
     */
    private LinearLayout loadViewLayout;
    /**
     * Drawer row that clears the cache after a confirmation and then ends the process.
     */
    private LinearLayout cleanViewLayout;
    /**
     * Drawer row that sets forgetEnabled to false.
     */
    private LinearLayout forgetViewLayout;
    /**
     * Drawer row that closes the drawer when it is open.
     */
    private LinearLayout logoutViewLayout;

    /**
     * Activity context
     */
    private Context activityContext;
    /**
     * Channel list adapter
     */
    private ChannelListAdapter channelAdapter;
    /**
     * Group adapter
     */
    private ChannelGroupAdapter liveListAdapter;
    /**
     * Stopped in onDestroy when it has been set.
     */
    private KeepAliveManager liveServer;
    /**
     * Log tag
     */
    private final String logTag = "LiveActivity";
    /**
     * Pending URL
     */
    private String pendingPath;
    /**
     * Last back press time
     */
    private long lastBackPressTime = 0;
    /**
     * Key pressed log
     */
    private boolean keyDownLogged = false;
    /**
     * Speed update timestamp
     */
    private long lastSpeedTime = 0;
    /**
     * Set to false when the right key moves focus from the group list to the channel list.
     */
    private boolean programFocusLocked = false;
    /**
     * Last received bytes
     */
    private long lastRxBytes = 0;
    /**
     * Current page
     */
    private int page = 1;
    /**
     * Page size
     */
    private int pageSize = 10;
    /**
     * Collect mode
     */
    private boolean collectMode = false;
    /**
     * True after focusChannelList hands focus back to the group list; hideProgramPanel clears it
     * when the panel finishes sliding out.
     */
    private boolean liveListFocused = false;
    /**
     * Program page count
     */
    private int programPageCount = 0;
    /**
     * Channel position
     */
    private int channelPosition = 0;
    /**
     * Focused item
     */
    private int focusPosition = -1;
    /**
     * List position
     */
    private int listPosition = 0;
    /**
     * Saved group index
     */
    private int savedGroupIndex;
    /**
     * Saved position
     */
    private int savedPosition;
    /**
     * Saved group index
     */
    private int savedColumnIndex;
    /**
     * Digit input count
     */
    private int digitCount = 0;
    /**
     * Scroll index
     */
    private int scrollIndex = 0;
    /**
     * Group position
     */
    private int groupPosition = 0;
    /**
     * Group id
     */
    private int groupIdValue = 0;
    /**
     * Comes from the launching Intent; its contact text fills contactUsText in showContactInfo.
     */
    private AboutUs aboutUs;
    /**
     * Column id
     */
    private int columnId = 0;
    /**
     * Retry count
     */
    private int retryCount = 3;
    /**
     * VLC player
     */
    private VlcPlayerView vlcPlayer = null;
    /**
     * Push data from the launching Intent; initData hands it to handlePushBean.
     */
    private PushBean pushBean;
    private boolean autoSwitchEnabled = true;
    private boolean forgetEnabled = true;
    private boolean notifyEnabled = true;
    /**
     * Input buffer
     */
    private StringBuffer numberInput = new StringBuffer();
    /**
     * MAC address set by showVersionInfo; playChannel sends it with each play command.
     */
    private String macAddress;
    /**
     * Current channel
     */
    private Channel currentChannel = null;
    /**
     * Installed app
     */
    private String installApp;
    /**
     * App type
     */
    private String appType;
    /**
     * Server time text
     */
    private String serverTime;
    /**
     * Fips
     */
    private FipsBean fipsBean = null;
    /**
     * Film id
     */
    private String filmId = "";
    /**
     * Combo id
     */
    private int comboId = 0;
    /**
     * Group id
     */
    private int groupId = -1;
    /**
     * Channel id
     */
    private int channelId = 0;
    /**
     * Need film request
     */
    private boolean needsFilmRequest = false;
    /**
     * EPG list
     */
    private List<EpgDataBean> epgList = new ArrayList<>();

    /**
     * User bean
     */
    private UserBean userBean;
    /**
     * Group data source
     */
    private GroupContract.GroupData groupDataSource;
    private int initialPage = 1;
    /**
     * Key token
     */
    private String keyToken;
    /**
     * Play type
     */
    private int playType;
    /**
     * All group list
     */
    private List<ChannelGroud> channelGroups = new ArrayList<>();
    /**
     * Channel list
     */
    private List<Channel> channelList = new ArrayList<>();
    /**
     * Presenter
     */
    private LivePresenter presenter;
    /**
     * Conf
     */
    private ConfigLoader configLoader;
    /**
     * Message handler
     */
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Service key
     */
    private String serviceKey = null;
    /**
     * No password
     */
    private boolean passwordPending = true;
    /**
     * True while the channel list comes from a password group the user has unlocked. In that state
     * saveCurrentPlayState and the channel step callbacks attach the Page to the channel without
     * writing it to ChannelStore, and loadSavedChannelState restores from passwordChannels instead
     * of the store.
     */
    private boolean passwordUnlocked = false;
    /**
     * Reused group id
     */
    private int reusedGroupId = 0;
    /**
     * Page total
     */
    private int pageTotal;
    /**
     * Last plan of type 0 seen by applyComboInfo.
     */
    private UserDataBean userData;
    /**
     * Active playback path: 1 plays through videoView, 3 through vlcPlayer, and with 2 playUrl and
     * playPath start no player.
     */
    private int decodeMode;
    /**
     * Key digits
     */
    private String keyCodeAdd = "1";
    /**
     * Channels of the unlocked password group, kept so loadSavedChannelState can restore them
     * while passwordUnlocked is true.
     */
    private List<Channel> passwordChannels;
    /**
     * Group id of the unlocked password group; loadSavedChannelState copies it into columnId.
     */
    private int passwordGroupId;
    /**
     * Running state
     */
    private boolean running = true;
    /**
     * Hint inside the empty view that initPremonitionView attaches to the guide list.
     */
    private TextView premonitionHintText;
    /**
     * Title page
     */
    private int titlePage = 1;
    /**
     * Page count
     */
    private int pageCount;
    /**
     * Partial wake lock created by setupVlcView. It is acquired when VLC starts or resumes, and
     * released when VLC stops, on pause and destroy, and when the VLC view is torn down.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Scroll listener of the channel list
     */
    private AbsListView.OnScrollListener programScrollListener = new AbsListView.OnScrollListener() {
        // An idle list starts the 10-second auto-hide of the channel panel and a fling cancels it,
        // so the panel stays open while the list is moving fast.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                    break;
                case SCROLL_STATE_FLING:
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    break;
                default:
                    break;
            }
        }

        // Wraps the list around: near the top it jumps forward by the channel count, near the end
        // it jumps back by it. Example with 50 channels: a first visible row of 2 selects row 52;
        // with 105 adapter rows, 8 of them visible from row 97, 105 > 103, so row 47 is selected.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 循环滚动
            if (firstVisibleItem <= 2) {
                programListView.setSelection(channelList.size() + 2);
            } else if (firstVisibleItem + visibleItemCount > channelAdapter.getCount() - 2) {
                programListView.setSelection(firstVisibleItem - channelList.size());
            }
        }
    };

    /**
     * Scroll listener of the group list
     */
    private AbsListView.OnScrollListener groupScrollListener = new AbsListView.OnScrollListener() {
        // The group list uses the same auto-hide timing as the channel list.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                    break;
                case SCROLL_STATE_FLING:
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    break;
                default:
                    break;
            }
        }

        // Scrolling the group list needs no extra action.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Click on a group
     */
    private AdapterView.OnItemClickListener groupItemClickListener = new AdapterView.OnItemClickListener() {
        // A click restarts the 10-second auto-hide and loads the clicked group. The favorites
        // footer was added without data, so its item is null; that case, and a group whose list is
        // null, take the favorites branch at the end.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
            messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
            final ChannelGroud channelGroud = (ChannelGroud) parent.getAdapter().getItem(position);
            groupPosition = position;
            if (channelGroud != null && channelGroud.getList() != null) {
                collectMode = false;
                // A non-empty group password keeps the channel list hidden until the typed text
                // equals it.
                if (!TextUtils.isEmpty(channelGroud.getGroupPassword())) {
                    Logger.debug("点击带密码的分类");
                    // passwordPending stays true until this round's password is matched;
                    // prevGroupPage, nextGroupPage and selecting a plain group set it back to
                    // true.
                    if (passwordPending) {
                        programListView.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Only key-down events are looked at, and the listener returns
                                // false so the box still edits its own text.
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        if (passwordEdit.getText().length() >= 1) {
                                        }
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.debug("---------------------------------" + channelGroud.getGroupId());
                                        // Left sends focus back to the group list once the current
                                        // key dispatch is over. The row selected there is the one
                                        // whose index equals this group's id, and the box stops
                                        // being focusable.
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                columnListView.setFocusable(true);
                                                columnListView.setFocusableInTouchMode(true);
                                                columnListView.requestFocus();
                                                columnListView.setSelection(channelGroud.getGroupId());
                                                passwordEdit.setFocusable(false);
                                                passwordEdit.setFocusableInTouchMode(false);
                                            }
                                        });
                                    }
                                }
                                return false;
                            }
                        });
                        // Clicking the box raises the soft keyboard.
                        passwordEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showKeyboard(v);
                            }
                        });
                        // The previous watcher is removed first, so an earlier group's password is
                        // no longer compared.
                        passwordEdit.removeTextChangedListener(passwordWatcher);
                        passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Typing keeps the panel open by cancelling the pending auto-hide.
                                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                                // A match needs at least two characters, so a one-character
                                // password never unlocks. Example: with password 1234 the texts 1,
                                // 12 and 123 fail and the fourth key unlocks.
                                if (s.length() > 1 && channelGroud.getGroupPassword().equals(s.toString())) {
                                    Logger.debug("点击类 输入密码正确");
                                    // Unlocking records the group's channels and id, so later
                                    // restores and channel steps stay inside this group.
                                    channelList = channelGroud.getList();
                                    passwordChannels = channelList;
                                    passwordGroupId = channelGroud.getGroupId();
                                    Logger.debug("passChanneColumnid=" + passwordGroupId);
                                    // The keyboard is hidden through the focused view's window
                                    // token, so some view must have focus at this point.
                                    passwordUnlocked = true;
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    programListView.setVisibility(View.VISIBLE);
                                    passwordPending = false;
                                    // Clearing the text runs this watcher again with an empty
                                    // string, which cannot match.
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    showChannels(channelList);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    } else {
                        // Already unlocked in this round: channelList, as it currently stands, is
                        // shown again and the box loses focusability.
                        programListView.setVisibility(View.VISIBLE);
                        showChannels(channelList);
                        passwordEdit.setFocusable(false);
                    }
                } else {
                    Logger.debug("点击不是带密码的分类");
                    collectMode = false;
                    // A plain group shows its own channels straight away.
                    channelList = channelGroud.getList();
                    Logger.debug("channelList:" + channelList.size());
                    showChannels(channelList);
                }
            } else {
                // Favorites are read fresh from ChannelStore for this app type; an empty result
                // still gets a new adapter, so the list's empty view appears.
                collectMode = true;
                List<Channel> collects = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                if (!collects.isEmpty()) {
                    Logger.debug("收藏:" + collects.size());
                    channelList = collects;
                    showChannels(channelList);
                } else {
                    channelList = new ArrayList<>();
                    showChannels(channelList);
                }
            }
        }
    };

    /**
     * Selection of a group
     */
    private AdapterView.OnItemSelectedListener groupItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        // Moving the selection in the group list loads that group. Unlike a click, it shows the
        // group one page at a time through showChannelPage and also drives the password prompt and
        // the empty favorites hint.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug("position=" + position);
            final ChannelGroud channelGroud = (ChannelGroud) parent.getAdapter().getItem(position);
            Logger.debug("分类:=" + channelGroups.get(position).getGroupName());
            groupPosition = position;
            Logger.debug("groudArraryPosition=" + groupPosition);
            Logger.debug("channelGroud=" + channelGroud);
            Logger.debug("分类 =" + (channelGroud != null ? channelGroud.getGroupName() : null));
            // A null item (the favorites footer) or a group with an empty list takes the favorites
            // branch. For other groups groupIdValue remembers the id, and onItemClick later copies
            // it into columnId.
            if (channelGroud != null && channelGroud.getList().size() != 0) {
                collectMode = false;
                groupIdValue = channelGroud.getGroupId();
                Logger.debug("Columnid=" + groupIdValue);
                if (!TextUtils.isEmpty(channelGroud.getGroupPassword())) {
                    Logger.debug("选中带密码的分类" + passwordPending);
                    // The guide list is hidden while a locked group is selected.
                    premonitionListView.setVisibility(View.GONE);
                    if (passwordPending) {
                        // The prompt replaces the channel area and takes focus, so a remote can
                        // type at once.
                        passwordView.setVisibility(View.VISIBLE);
                        channelListView.setVisibility(View.GONE);
                        programListView.setVisibility(View.GONE);
                        passwordEdit.setFocusable(true);
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.requestFocus();
                        passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                    // Delete removes the character before the cursor and consumes
                                    // the key; with an empty box it falls through to the default
                                    // handling.
                                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                                        if (passwordEdit.getText().length() >= 1) {
                                            deleteLastChar(passwordEdit);
                                            return true;
                                        }
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        Logger.debug("---------------------------------" + channelGroud.getGroupId());
                                        prevGroupPage();
                                        passwordEdit.setFocusable(false);
                                        passwordEdit.setFocusableInTouchMode(false);
                                        columnListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                        nextGroupPage();
                                        passwordEdit.setFocusable(false);
                                        passwordEdit.setFocusableInTouchMode(false);
                                    }
                                }
                                return false;
                            }
                        });
                        passwordEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                                showKeyboard(v);
                            }
                        });
                        // As in the click listener, the old watcher is dropped before the new one
                        // is added.
                        passwordEdit.removeTextChangedListener(passwordWatcher);
                        passwordEdit.addTextChangedListener(passwordWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                                // Same two-character minimum as in the click listener.
                                if (s.length() > 1 && channelGroud.getGroupPassword().equals(s.toString())) {
                                    Logger.debug("选中类 输入密码正确");
                                    channelList = channelGroud.getList();
                                    passwordChannels = channelList;
                                    passwordGroupId = channelGroud.getGroupId();
                                    Logger.debug("passChanneColumnid=" + passwordGroupId);
                                    passwordUnlocked = true;
                                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                    passwordView.setVisibility(View.GONE);
                                    channelListView.setVisibility(View.VISIBLE);
                                    passwordPending = false;
                                    programListView.setVisibility(View.VISIBLE);
                                    passwordEdit.setText("");
                                    passwordEdit.setFocusableInTouchMode(false);
                                    passwordEdit.setFocusable(false);
                                    // After unlocking, the current page of the group is shown with
                                    // focus on its first row.
                                    showChannelPage(channelList);
                                    programListView.requestFocus();
                                    programListView.setSelection(0);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                    } else {
                        // Already unlocked: the prompt is hidden and the current page of
                        // channelList is shown.
                        Logger.debug("--------- 隐藏密码框");
                        programListView.setVisibility(View.VISIBLE);
                        showChannelPage(channelList);
                        passwordEdit.setFocusable(false);
                        passwordView.setVisibility(View.GONE);
                        channelListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Selecting a plain group re-locks any unlocked password group, so returning
                    // to it asks for the password again.
                    Logger.debug("选中的不是带密码的分类");
                    channelList = channelGroud.getList();
                    passwordUnlocked = false;
                    passwordPending = true;
                    passwordView.setVisibility(View.GONE);
                    channelListView.setVisibility(View.VISIBLE);
                    programListView.setVisibility(View.VISIBLE);
                    channelList = channelGroud.getList();
                    showChannelPage(channelList);
                    passwordEdit.setFocusable(false);
                }
            } else {
                // Favorites: groupIdValue becomes -1, the id given to the favorites group built in
                // applyServerGroups and onGroupsLoaded.
                Logger.debug("收藏");
                groupIdValue = -1;
                passwordUnlocked = false;
                collectMode = true;
                passwordView.setVisibility(View.GONE);
                premonitionListView.setVisibility(View.GONE);
                channelListView.setVisibility(View.VISIBLE);
                programListView.setVisibility(View.VISIBLE);
                List<Channel> collects = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                Logger.debug("channels=" + collects.size());
                if (!collects.isEmpty()) {
                    Logger.debug("收藏:" + collects.size());
                    channelList = collects;
                    showChannelPage(channelList);
                } else {
                    // With no favorites the channel area is hidden, an empty adapter replaces the
                    // old one and the empty hint is shown.
                    channelListView.setVisibility(View.GONE);
                    channelAdapter = new ChannelListAdapter(new ArrayList<Channel>(), appType);
                    programListView.setAdapter(channelAdapter);
                    emptyHintText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Speed monitor
     */
    private final Runnable speedRunnable = new Runnable() {

        // These fields persist between runs, so when the guard below fails the previous sample and
        // text are reused.
        private long now = 0;
        private long rxBytes = 0;
        private long speed = 0;
        String speedText = null;

        @Override
        public void run() {
            // Both baselines must be non-zero; resumeSpeedMonitor sets them before the first run.
            if (lastSpeedTime != 0 && lastRxBytes != 0) {
                now = System.currentTimeMillis();
                rxBytes = TrafficStats.getTotalRxBytes();

                // A zero time step or no new bytes leaves speedText unchanged, so the labels keep
                // the last rate.
                if (now - lastSpeedTime != 0 && rxBytes - lastRxBytes != 0) {
                    // Integer bytes per millisecond, times 1000 for per second, divided by 1024
                    // for kilobytes. Example: 3,072,000 bytes in 1,500 ms gives 2,048 per ms, then
                    // 2,048,000 per second, then 2,000 KB; that is above 1,000, so the label reads
                    // 1.95Mb/s, from 2,000 / 1,024 = 1.953.
                    speed = (rxBytes - lastRxBytes) / (now - lastSpeedTime) * 1000 / 1024;
                    if (speed > 1000) {
                        speedText = new DecimalFormat("#.##").format(speed / 1024.0) + "Mb/s";
                    } else {
                        speedText = speed + "Kb/s";
                    }
                }
            }
            // The same text goes to three labels.
            kbText.setText(speedText);
            centerKbText.setText(speedText);
            topKbText.setText(speedText);
            // The current sample becomes the baseline for the next run.
            lastRxBytes = rxBytes;
            lastSpeedTime = now;

            // Re-posts itself every 1.5 seconds until onStop removes it.
            uiHandler.postDelayed(speedRunnable, 1500);
        }
    };
    TextView kbTitleText;
    TextView timeTitleText;
    TextView loadTitleText;

    /**
     * Handler
     */
    private Handler uiHandler = new Handler();
    /**
     * Refresh interval
     */
    private final Runnable refreshRunnable = new Runnable() {
        // Posted by applyUserInfo two minutes after the user data is applied, and removed in
        // onStop.
        @Override
        public void run() {

        }
    };

    /**
     * Carries every delayed UI action of this screen. It holds the activity through a
     * WeakReference, so queued messages do not keep a finished activity reachable; once the
     * activity is gone a message is only logged.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<MagieLiveActivity> activityRef = null;

        public MessageHandler(MagieLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            MagieLiveActivity activity = activityRef.get();
            if (activity == null) {
                Logger.debug("--------finish--------");
            } else {
                switch (msg.what) {
                    case HANDLE_HIDE_PROGRAM:// 隐藏列表
                        activity.hideProgramPanel(activity.leftProgramLayout);
                        break;

                    case HANDLE_SHOW_PROGRAM:// 显示列表
                        activity.showProgramPanel(activity.leftProgramLayout);
                        break;

                    // Sent by PlayCommandTask after the local service accepted the play command;
                    // obj is the film id that playUrl turns into a stream address.
                    case HANDLE_PLAY_URL:// 播放地址
                        Logger.debug(msg.obj);
                        if (msg.obj != null) {
                            activity.playUrl((String) msg.obj);
                        }
                        break;

                    // Posted five seconds after playback starts, to hide the channel info bar.
                    case HANDLE_HIDE_BOTTOMVIEW: //底部按钮
                        activity.hideBottomBar(activity.bottomLayout);
                        break;
                    // Hides the group refresh hint ten seconds after onIntentReceived or
                    // applyServerGroups showed it.
                    case HANDLE_REFRESH_VIEW:
                        activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                        Logger.debug("隐藏更新节目列表提示的View");
                        break;
                    // Shows pushed text in the marquee and restarts its two-minute hide; a null
                    // text returns without reaching the base handler.
                    case HANDLE_UPMESSAGE:// 显示推送信息
                        Logger.debug(msg.obj);
                        if (msg.obj != null) {
                            activity.upMessageText.setVisibility(View.VISIBLE);
                            activity.upMessageText.setText(msg.obj.toString());
                            activity.messageHandler.removeMessages(HANDLE_HIDEUPDATAMESSAGE);
                            activity.messageHandler.sendEmptyMessageDelayed(HANDLE_HIDEUPDATAMESSAGE, 2 * 60 * 1000);
                            break;
                        }
                        return;

                    case HANDLE_HIDEUPDATAMESSAGE:// 隐藏推送信息
                        activity.upMessageText.setVisibility(View.INVISIBLE);
                        activity.messageHandler.removeMessages(HANDLE_HIDEUPDATAMESSAGE);
                        break;
                    // Sent three seconds after the last digit key, to jump to the typed channel
                    // number.
                    case HANDLE_NUMBER_KEY:// 隐藏数字输入提示
                        activity.jumpToTypedChannel();
                        break;
                    case HANDLE_FINISHINDENT:// 退出播放器
                        activity.finish();
                        break;
                    // Sent one second after an up or down step. The key handler removes any
                    // earlier one first, so in a quick series only the last channel is played; its
                    // number is stored under channelID before the request starts.
                    case HANDLE_CHANNEL_NEXT://下一个频道
                        Logger.debug("channel----NEXT-------");
                        if (msg.obj == null) {
                            activity.hideLoadingIndicator();
                            return;
                        } else if (msg.obj instanceof Channel) {
                            activity.currentChannel = (Channel) msg.obj;
                            activity.messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
                            helperSharedPreferences.put("channelID", activity.currentChannel.getChannelNumber(), TVApplication.getInstance());
                            activity.initPlayerInfo(activity.currentChannel);
                        }
                        break;
                    default:
                        break;
                }
                // The base Handler runs after every case that breaks out of the switch.
                super.handleMessage(msg);
            }
        }
    }

    /**
     * @param savedInstanceState data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.magie_activity_main_live);
        activityContext = this;
        // initViews must come first: besides finding the views, it creates the player for the
        // stored decode mode.
        initViews();
        Intent intent = getIntent();
        // userBean may be absent; initData then fetches it through UserInfoService.
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        // initData needs the Intent extras read just above.
        initData();
        bindListeners();
        // Configuration is loaded last, after the listeners are bound.
        initConfig();
    }

    /**
     * Init views
     */
    private void initViews() {
        programListView = findViewById(R.id.lv_program);
        columnListView = findViewById(R.id.lv_column);
        premonitionListView = findViewById(R.id.lv_premonitory);
        leftProgramLayout = findViewById(R.id.ll_left_program);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        errorText = findViewById(R.id.tv_error);
        upMessageText = findViewById(R.id.tv_upmessage);
        programViewLayout = findViewById(R.id.ll_program_view);
        progressImage = findViewById(R.id.iv_progress);
        // The spinner starts hidden; showLoadingIndicator reveals it.
        progressImage.setVisibility(View.GONE);
        // The spinner's background must be an AnimationDrawable, otherwise this cast throws.
        loadingAnimation = (AnimationDrawable) progressImage.getBackground();
        channelNameText = findViewById(R.id.tv_channel_name);
        kbText = findViewById(R.id.tv_kb);
        topKbText = findViewById(R.id.tv_top_kb);
        channelNumberText = findViewById(R.id.tv_channel_number_now);
        nowPlayingText = findViewById(R.id.tv_channel_now);
        nextPlayingText = findViewById(R.id.tv_channel_parade);
        numberKeyText = findViewById(R.id.tv_number_key);
        liveErrorView = findViewById(R.id.rl_live_error_view);
        // The error panel starts hidden.
        liveErrorView.setVisibility(View.GONE);
        centerKbText = findViewById(R.id.tv_center_kb);
        versionText = findViewById(R.id.tv_version);
        macText = findViewById(R.id.tv_mac);
        passwordEdit = findViewById(R.id.et_password);
        passwordView = findViewById(R.id.rl_password_view);
        channelListView = findViewById(R.id.ll_list_channel_view);

        /** 数据为空时的显示 */
        View view = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) programListView.getParent()).addView(view);
        // The empty view is added to the list's parent, so the list can swap to it whenever its
        // adapter has no rows.
        programListView.setEmptyView(view);
        emptyHintText = view.findViewById(R.id.tv_hint);
        progressBar = findViewById(R.id.roundCornerProgressBar);
        progressText = findViewById(R.id.tv_text);
        progressBarLayout = findViewById(R.id.rl_progressbar);
        liveViewLayout = findViewById(R.id.rl_live_view);
        decodeHintText = findViewById(R.id.decode_hint);
        decodeHintText.setVisibility(View.GONE);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightDrawer = findViewById(R.id.right_drawer);
        usernameText = findViewById(R.id.tv_username);
        dayText = findViewById(R.id.tv_day);
        decodeStatusText = findViewById(R.id.tv_decode_status);
        rightVersionText = findViewById(R.id.tv_version_right);
        rightMacText = findViewById(R.id.tv_mac_right);
        contactUsText = findViewById(R.id.tv_contact_us);
        timeStatusText = findViewById(R.id.tv_time_status);
        kbStatusText = findViewById(R.id.tv_kb_status);
        loadStatusText = findViewById(R.id.tv_load_status);
        rightIconImage = findViewById(R.id.iv_right_icon);
        comboText = findViewById(R.id.tv_combo);
        rechargedLayout = findViewById(R.id.ll_recharged);
        decodeLayout = findViewById(R.id.ll_decode);
        timeViewLayout = findViewById(R.id.ll_time_view);
        kbViewLayout = findViewById(R.id.ll_kb_view);
        loadViewLayout = findViewById(R.id.ll_load_view);
        cleanViewLayout = findViewById(R.id.ll_clean_view);
        forgetViewLayout = findViewById(R.id.ll_forget_view);
        logoutViewLayout = findViewById(R.id.ll_logout_view);

        decodeTitleText = findViewById(R.id.tv_decode_title);
        timeTitleText = findViewById(R.id.tv_time_title);
        kbTitleText = findViewById(R.id.tv_kb_title);
        loadTitleText = findViewById(R.id.tv_load_title);


        videoView = findViewById(R.id.videoView);
        playerSurface = findViewById(R.id.player_surface);
        videoViewContainer = findViewById(R.id.videoViewlayout);

        // The favorites row is a footer added without data, so getItem returns null for it, and
        // the group listeners treat null as favorites.
        View footerview = LayoutInflater.from(activityContext).inflate(R.layout.chal_kind_item, null);
        TextView txtView = footerview.findViewById(R.id.tv_name);
        txtView.setText(getResources().getString(R.string.collect));
        columnListView.addFooterView(footerview);
        String dpi = getResources().getString(R.string.dpi);
        Logger.debug("dpi----------:" + dpi);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        int iDmWidth = dm.widthPixels; //获取分辨率宽度
        int iDmHeight = dm.heightPixels; //获取分辨率高度
        Logger.debug("width:" + iDmWidth + ",height:" + iDmHeight);

        GoddessService goss = new GoddessService();
        Logger.debug("---------------goddess:");
        // Keeps the key returned by GoddessService.initApp.
        serviceKey = goss.initApp(activityContext);

        // initDecodeMode needs decodeStatusText and the video views found above, and it sets up
        // one of the players.
        initDecodeMode();
        initTimeStatus();
        initPremonitionView();

    }

    /**
     * Gives the guide list its own empty view and hint, added to the list's parent in the same way
     * as the channel list's.
     */
    private void initPremonitionView() {
        View view = View.inflate(this, R.layout.live_premon_empty_view, null);
        ((ViewGroup) premonitionListView.getParent()).addView(view);
        premonitionListView.setEmptyView(view);
        premonitionHintText = view.findViewById(R.id.tv_hint);
        Logger.debug("显示空的预告View");
    }

    /**
     * Restores the three drawer toggle labels: a true preference shows the eco_mode_close string
     * and false shows eco_mode_open, matching the way onClick flips them.
     */
    private void initTimeStatus() {
        boolean time_show = helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance());
        if (time_show) {
            timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
        } else {
            timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
        }
        boolean speed_open_close = helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance());
        if (speed_open_close) {
            kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
        } else {
            kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
        }
        boolean load_open_close = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
        if (load_open_close) {
            loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
        } else {
            loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
        }
    }

    /**
     * Reads the stored decode value and builds the matching player. A stored 0 is rewritten as 1
     * and read back, so a fresh install starts with videoView. Values other than 1, 2 and 3 change
     * nothing and leave decodeMode as it was.
     */
    private void initDecodeMode() {
        int b = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        Logger.debug("decode:" + b);
        if (b == 0) {
            helperSharedPreferences.put("decode", 1, TVApplication.getInstance());
            b = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
        }
        if (b == 1) {
            decodeStatusText.setText("(" + getResources().getString(R.string.hw_dec) + ")");
            decodeMode = 1;
            // Mode 1 removes any VLC view and shows videoView.
            setupVideoView();
        } else if (b == 2) {
            decodeStatusText.setText("(" + getResources().getString(R.string.software_dec) + ")");
            decodeMode = 2;
            // Mode 2 stops and hides videoView and creates no other player.
            stopVideoPlayback();
        } else if (b == 3) {
            decodeMode = 3;
            decodeStatusText.setText("(" + getResources().getString(R.string.software_vlc) + ")");
            // Mode 3 hides videoView and adds a new VLC view.
            setupVlcView();
        }
    }

    /**
     * Init data
     */
    private void initData() {
        // The presenter is built from the device session and this view.
        presenter = new LivePresenter(DeviceSession.getInstance(getApplicationContext()), this);
        //加载后台的线程
        startIdleThread();
        // Fetches the server time used to mark the guide entry that is airing.
        loadServerTime();
        showContactInfo();
        // 更新版本信息
        if ("live".equals(getResources().getString(R.string.appType))) {
            // Push handling and the install download run only for the live app type, or when the
            // package name equals one fixed value.
            handlePushBean(pushBean);
            if (installApp != null) {
                // installApp is downloaded on its own thread.
                new UrlFetchThread(installApp).start();
            }
        } else if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
            handlePushBean(pushBean);
            if (installApp != null) {
                new UrlFetchThread(installApp).start();
            }
        }
        this.showVersionInfo();

        // Without a user from the Intent, UserInfoService fetches one, and applying it is posted
        // to the UI thread.
        if (userBean == null) {
            UserInfoService.getInstance().setListener(new UserInfoService.UserListener() {
                @Override
                public void onUser(UserBean bean) {
                    userBean = bean;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyUserInfo(userBean);
                        }
                    });
                }
            }).fetch();
        } else {
            applyUserInfo(userBean);
        }
    }

    /**
     * 初始化播放数据
     *
     * @param channel
     */
    private void initPlayerInfo(Channel channel) {
        // Starts the full play chain for a channel by requesting its guide with requestFilm true.
        Logger.debug("____initPlayerInfo___");
        if (channel != null && !channel.equals("")) {
            requestChannel(channel.getId(), true);
        }
    }

    /**
     * Wires the remote-control and touch handlers. The channel list reports select, click and long
     * press to this activity, while the group list uses the anonymous listeners defined above.
     */
    private void bindListeners() {

        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);

        programListView.setOnScrollListener(programScrollListener);

        leftProgramLayout.setOnClickListener(this);
        rechargedLayout.setOnClickListener(this);
        decodeLayout.setOnClickListener(this);
        timeViewLayout.setOnClickListener(this);
        kbViewLayout.setOnClickListener(this);
        loadViewLayout.setOnClickListener(this);
        cleanViewLayout.setOnClickListener(this);
        forgetViewLayout.setOnClickListener(this);
        logoutViewLayout.setOnClickListener(this);
        // Drawer rows are made focusable, so a remote can move between them.
        rechargedLayout.setFocusable(true);
        decodeLayout.setFocusable(true);
        timeViewLayout.setFocusable(true);
        kbViewLayout.setFocusable(true);
        loadViewLayout.setFocusable(true);
        cleanViewLayout.setFocusable(true);
        forgetViewLayout.setFocusable(true);
        logoutViewLayout.setFocusable(true);

        columnListView.setOnItemClickListener(groupItemClickListener);
        columnListView.setOnItemSelectedListener(groupItemSelectedListener);
        columnListView.setOnScrollListener(groupScrollListener);
        columnListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right in the group list: if the channel list is visible, focus moves to its
                // first row; if it is hidden, as the password branches leave it, focus goes to the
                // password box.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (programListView.isShown()) {
                        programFocusLocked = false;
                        // Posted so the focus change runs after the current key event; nothing
                        // moves when the channel adapter is empty.
                        programListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (channelAdapter.getCount() != 0) {
                                    programListView.setFocusable(true);
                                    programListView.setFocusableInTouchMode(true);
                                    programListView.requestFocus();
                                    programListView.setSelection(0);
                                    listPosition = 0;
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
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up and down restart the 10-second auto-hide.
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                }
                // Returning false leaves the list's own navigation in place.
                return false;
            }
        });

        programListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                //事件为按下事件的，才处理，抬起事件不做处理
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (liveListFocused) {
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) //上
                    {
                        Logger.debug("programViewPosition=" + focusPosition);
                        // Up on row 0 turns to the previous page and sets listPosition to 9, so
                        // showChannelPage selects the last row of a ten-row page.
                        if (focusPosition == 0) {
                            listPosition = 9;
                            prevPage();
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) //下
                    {
                        Logger.debug("programViewPosition=" + focusPosition);
                        // Down on the last row turns to the next page at row 0. The last row is
                        // programPageCount - 1 when that count is known, and 9 otherwise. Example:
                        // a final page whose count is 4 turns over from row 3.
                        if (programPageCount > 0) {
                            if (focusPosition == (programPageCount - 1)) {
                                listPosition = 0;
                                nextPage();
                            }
                        } else {
                            if (focusPosition == 9) {
                                listPosition = 0;
                                nextPage();
                                Logger.debug("下一页");
                            }
                        }
                    }
                }
                // Every key on the list restarts the 10-second auto-hide, and returning false
                // keeps the list's own movement.
                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                return false;
            }
        });

        // A touch on the video area shows the channel list and opens the panel with focus on the
        // list, or slides the panel out if it is already shown.
        liveViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftProgramLayout.isShown()) {
                    showChannels(channelList);
                    messageHandler.removeMessages(HANDLE_SHOW_PROGRAM);
                    messageHandler.sendEmptyMessage(HANDLE_SHOW_PROGRAM);
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                } else {
                    hideProgramPanel(leftProgramLayout);
                }
            }
        });
    }

    /**
     * Used for decode mode 2: stops videoView if it is playing and hides it.
     */
    private void stopVideoPlayback() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);
    }

    /**
     * Switches to videoView. Any VLC view is stopped, removed from its container and dropped along
     * with its wake lock, and the container is hidden; the prepared, error and completion
     * callbacks are attached here.
     */
    private void setupVideoView() {
        if (vlcPlayer != null) {
            vlcPlayer.setVisibility(View.GONE);
            vlcPlayer.stop();
            videoViewContainer.removeView(vlcPlayer);
            vlcPlayer = null;
            releaseWakeLock();
        }
        videoViewContainer.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { //播放结束回调
            @Override
            public void onCompletion(MediaPlayer arg0) {
                Logger.debug(arg0 + "--");
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 准备好后回调
            @Override
            public void onPrepared(MediaPlayer arg0) {
                // Once the stream is ready, the decoder hint and spinner go away and the info bar
                // is set to hide after five seconds.
                if (decodeHintText.getVisibility() == View.VISIBLE) {
                    decodeHintText.setVisibility(View.GONE);
                }
                hideLoadingIndicator();
                messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
                messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_BOTTOMVIEW, 5 * 1000);
                Logger.debug("videoView.isPlaying:" + videoView.isPlaying());
            }
        });

        //播放错误回调
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                Logger.debug("player error");
                // An error replays currentChannel through playChannel, which for a type 0 channel
                // sends the play command again.
                playChannel(currentChannel);
                return false;
            }
        });
    }

    /**
     * Switches to a VLC view. videoView is stopped and hidden; a new view, with this activity as
     * its listener, fills the container (-1 is MATCH_PARENT); and a new partial wake lock is made
     * but not yet acquired.
     */
    private void setupVlcView() {
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);

        vlcPlayer = new VlcPlayerView(TVApplication.getInstance());
        vlcPlayer.setOnPlayListener(this);
        vlcPlayer.setVisibility(View.VISIBLE);
        videoViewContainer.addView(vlcPlayer);
        videoViewContainer.setVisibility(View.VISIBLE);
        vlcPlayer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        vlcPlayer.getHolder().setFixedSize(-1, -1);
        vlcPlayer.requestLayout();
        vlcPlayer.invalidate();
        // Any earlier lock is released before the field is replaced.
        releaseWakeLock();
        PowerManager pm = (PowerManager) activityContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
    }

    /**
     * VLC has started: the same clean-up as videoView's prepared callback, and the wake lock is
     * taken if it is not held.
     */
    @Override
    public void onVlcStart(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        //播放成功,隐藏加载提示
        if (decodeHintText.getVisibility() == View.VISIBLE) {
            decodeHintText.setVisibility(View.GONE);
        }
        hideLoadingIndicator();
        messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
        messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_BOTTOMVIEW, 5 * 1000);
        // wakeLock comes from setupVlcView, which runs before the VLC view exists.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onVlcResume(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        // A resume takes the wake lock again.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onVlcProgress(org.videolan.libvlc.MediaPlayer mediaPlayer, int progress) {
        // Progress is only logged.
        Logger.debug(progress + "%");
    }

    @Override
    public void onVlcStop(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        // A stop replays currentChannel and lets go of the wake lock.
        playChannel(currentChannel);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    /**
     * Init configuration
     */
    private void initConfig() {
        // Loads the configuration through ConfigLoader for this activity.
        configLoader = new ConfigLoader(this);
        configLoader.load();
    }

    /**
     * Show channels
     *
     * @param list data
     */
    private void showChannels(List<Channel> list) {
        // Puts a whole list into a new adapter. A non-empty list restores listPosition and becomes
        // focusable; an empty one leaves the list's empty view showing.
        if (list.size() == 0) {
            channelAdapter = new ChannelListAdapter(new ArrayList<Channel>(), appType);
            programListView.setAdapter(channelAdapter);
        } else {
            channelAdapter = new ChannelListAdapter(list, appType);
            programListView.setAdapter(channelAdapter);
            Logger.debug("channel list=" + list.size());
            programListView.setSelection(listPosition);
            programListView.setFocusableInTouchMode(true);
            programListView.setFocusable(true);
        }
    }

    /**
     * Show channel page
     *
     * @param list data
     */
    private void showChannelPage(List<Channel> list) {
        // Shows one page of a list. pageTotal comes from ChannelPager, a page beyond it falls back
        // to 1, and the page's rows get a new adapter with focus and listPosition selected.
        // Example: if ChannelPager reports 3 pages and page is 5, page 1 is shown.
        if (list.size() == 0) {
            channelAdapter = new ChannelListAdapter(new ArrayList<Channel>(), appType);
            programListView.setAdapter(channelAdapter);
            Logger.debug("Channel list=0");
        } else {
            pageTotal = ChannelPager.getPageCount(list);
            Logger.debug("--------page-----:" + page);
            ChannelPager pager = new ChannelPager();
            // The count this listener receives becomes programPageCount, which the down-key
            // handler uses as the page's row count.
            pager.setListener(new ChannelPager.PageCountListener() {
                @Override
                public void onPageCount(int count) {
                    programPageCount = count;
                }
            });
            if (page > pageTotal) {
                page = 1;
            }
            List<Channel> pageChannels = pager.getPage(list, page);
            // A null page leaves the previous adapter in place.
            if (pageChannels != null) {
                channelAdapter = new ChannelListAdapter(pageChannels, appType);
                Logger.debug("channel list=" + list.size());
                programListView.setAdapter(channelAdapter);
                Logger.debug(listPosition);
                programListView.setFocusableInTouchMode(true);
                programListView.setFocusable(true);
                programListView.requestFocus();
                programListView.setSelection(listPosition);
            }
        }
    }

    /**
     * Steps back one page, wrapping from page 1 to pageTotal.
     */
    private void prevPage() {
        if (page == 1) {
            page = pageTotal;
        } else {
            page--;
        }
        showChannelPage(channelList);
    }

    /**
     * Steps forward one page, wrapping from pageTotal to 1. Example with pageTotal 3: 1, 2, 3,
     * then 1 again.
     */
    private void nextPage() {
        if (page == pageTotal) {
            page = 1;
        } else {
            page++;
        }
        showChannelPage(channelList);
    }

    @Override
    public void onIntentReceived(Intent intent) {
        Logger.debug("接收到广播");
        if (intent != null) {
            // A broadcast with loading true reloads the groups on a new thread, because getGroups
            // returns the data directly; loading false shows a short hint that is removed ten
            // seconds later.
            boolean loadStatue = intent.getBooleanExtra("loading", false);
            if (loadStatue == true) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadGroupsFromServer();
                    }
                }).start();
            } else {
                Logger.debug("节目更新失败");
                TextView viewById = (TextView) findViewById(R.id.tv_refresh_view);
                viewById.setText("。。");
                messageHandler.sendEmptyMessageDelayed(HANDLE_REFRESH_VIEW, 10 * 1000);
            }
        }
    }

    /**
     * Runs on the worker thread and passes the groups on to the UI thread.
     */
    private void loadGroupsFromServer() {
        final GroudBean conchGroup = groupDataSource.getGroups();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyServerGroups(conchGroup);
            }
        });
    }

    /**
     * Replaces the groups with the server's list, appends a favorites group with id -1 and an
     * empty channel list, restores the saved position and redraws the current page. Nothing
     * changes when the server list is null.
     */
    private void applyServerGroups(GroudBean conchGroup) {
        if (conchGroup.getChannelGroudList() != null) {
            Logger.debug("conchGroup.getChannelGroupArrayList()=" + conchGroup.getChannelGroudList().size());
            channelGroups = conchGroup.getChannelGroudList();
            ChannelGroud channelGroud = new ChannelGroud();
            channelGroud.setGroupId(-1);
            Logger.debug("Columnid=" + groupIdValue);
            channelGroud.setGroupName(getResources().getString(R.string.collect));
            channelGroud.setList(new ArrayList<Channel>());
            // The favorites group goes at the end of the list.
            channelGroups.add(channelGroud);
            Logger.debug("共有分类 channelGroudLists=" + channelGroups.size());
            Logger.debug("titlePage=" + titlePage);
            loadSavedChannelState();
            Logger.debug("channelList=" + channelList.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showChannelPage(channelList);
                    // The refresh hint appears only when an adapter exists, and disappears after
                    // ten seconds.
                    if (channelAdapter != null) {
                        channelAdapter.notifyDataSetChanged();
                        TextView viewById = (TextView) findViewById(R.id.tv_refresh_view);
                        viewById.setText("。。。");
                        messageHandler.sendEmptyMessageDelayed(HANDLE_REFRESH_VIEW, 10 * 1000);
                    }
                }
            });
        }
    }

    @Override
    public void onGroupRepoReady(GroupContract.GroupData groupData) {
        // Preconditions.checkNotNull throws on null. requestChannel, applyComboInfo and
        // loadGroupsFromServer all use this source, so it must be set before they run.
        groupDataSource = Preconditions.checkNotNull(groupData);
    }

    /**
     * Jump to typed channel
     */
    private void jumpToTypedChannel() {
        // Runs three seconds after the last digit key. While channelList is empty nothing happens,
        // and the typed digits are kept.
        if (channelList.size() != 0) {
            String tvNumber = channelNumberText.getText().toString();
            // A one-slot array lets the anonymous listener report a match back to this method.
            final boolean[] isChannel = {false};
            Logger.debug("tvNumber=" + tvNumber + ",keyCodeAdd=" + keyCodeAdd);
            // Typing the number already on screen only shows the now_channel message.
            if (!keyCodeAdd.equals(tvNumber)) {
                // 切换频道函数
                ChannelSwitcher channelSwitcherActivity = new ChannelSwitcher(keyCodeAdd);
                // The listener receives page, row and group position before onChannel. onChannel
                // stores them as the channel's Page, saves the channel, stops the player and
                // starts the play chain.
                channelSwitcherActivity.setListener(new ChannelSwitcher.ChannelNavigatorListener() {
                    @Override
                    public void onPage(int pg) {
                        page = pg;
                    }

                    @Override
                    public void onPosition(int pos) {
                        channelPosition = pos;
                    }

                    @Override
                    public void onGroupPosition(int cid) {
                        groupPosition = cid;
                    }

                    @Override
                    public void onChannel(Channel channel) {
                        currentChannel = channel;
                        Logger.debug("cid----------" + groupPosition);
                        Logger.debug("page----------" + page);
                        Logger.debug("pos----------" + channelPosition);
                        isChannel[0] = true;
                        com.pelsatro.goddess.live.bean.Page page1 = new com.pelsatro.goddess.live.bean.Page();
                        savedColumnIndex = groupPosition;
                        page1.setPage(page);
                        page1.setPosition(channelPosition);
                        page1.setColumnArraryId(groupPosition);
                        Logger.debug("Columnid=" + columnId);
                        page1.setColumnid(columnId);
                        currentChannel.setPage(page1);
                        // The typed channel becomes the saved channel in ChannelStore, so later up
                        // and down steps start from it.
                        ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, currentChannel);
                        showLoadingIndicator();
                        Logger.debug("channel=" + currentChannel.toString());
                        stopPlayback();
                        initPlayerInfo(currentChannel);
                        numberKeyText.setText("");
                        numberKeyText.setVisibility(View.GONE);
                        setCurrentChannel(currentChannel);
                        if (isChannel[0]) {
                            Logger.debug("channel=" + currentChannel.toString());
                        } else {
                            numberKeyText.setText("");
                            numberKeyText.setVisibility(View.GONE);
                            showToast(getResources().getString(R.string.no_channel), 0);
                        }

                    }
                });
                channelSwitcherActivity.switchByNumber(channelGroups);
                // This check relies on switchByNumber calling onChannel during the call; when no
                // channel matched, the no_channel message is shown.
                if (!isChannel[0]) {
                    numberKeyText.setText("");
                    numberKeyText.setVisibility(View.GONE);
                    showToast(getResources().getString(R.string.no_channel), 0);
                }
            } else {
                numberKeyText.setText("");
                numberKeyText.setVisibility(View.GONE);
                showToast(getResources().getString(R.string.now_channel), 0);
            }
            // The digit buffer and count are reset for the next entry.
            numberInput = new StringBuffer();
            digitCount = 0;
        }
    }

    /**
     * Play a URL
     *
     * @param path address
     */
    private void playUrl(String path) {

        // Puts the film id between the local service prefix and a .ts suffix and plays it with the
        // active player. pendingPath records the id, so onStart can resume after the screen
        // returns.
        String newPath = "";
        pendingPath = path;
        newPath = "http://127.0.0.1:9906/" + path + ".ts";
        Logger.debug(newPath);
        if (decodeMode == 1) {
            Logger.debug("videoView");
            videoView.setVideoPath(newPath);
            videoView.start();
        } else if (decodeMode == 2) {

        } else if (decodeMode == 3) {
            // In mode 3 the VLC output size is set to the size of the window's decor view.
            vlcPlayer.play(newPath);
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
            }
        }
        // After the player starts, the channel and its Page are saved.
        saveCurrentPlayState();
    }

    /**
     * Plays a complete path as given, for channels of play type 1, with the same player choice as
     * playUrl but without recording pendingPath.
     */
    private void playPath(String fpad) {
        Logger.debug("playPath=" + fpad);
        if (decodeMode == 1) {
            Logger.debug("videoView");
            videoView.setVideoPath(fpad);
            videoView.start();
        } else if (decodeMode == 2) {

        } else if (decodeMode == 3) {
            vlcPlayer.play(fpad);
            if (vlcPlayer != null) {
                vlcPlayer.getVLCVout().setWindowSize(getWindow().getDecorView().getWidth(), getWindow().getDecorView().getHeight());
            }
        }
        saveCurrentPlayState();
    }

    /**
     * Play channel
     *
     * @param channel Channel object
     */
    private void playChannel(Channel channel) {
        // Shows the channel's name and number and starts it. Play type 0 sends a switch command to
        // the local service in the background, and playback begins when that succeeds; play type 1
        // plays the film id as a path at once; other types only update the labels.
        if (channel != null) {
            Logger.debug("播放channel=" + channel.toString());
            this.currentChannel = channel;
            listPosition = channelPosition;

            /** 获取语言包数据 */
            if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
                // The name follows the language resource: chinese uses NameAS and falls back to
                // Name, Fanti uses NameTW, and anything else uses NameEN.
                channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
            } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                channelNameText.setText(channel.getNameTW());
            } else {
                channelNameText.setText(channel.getNameEN());
            }
            if (!programListView.isShown()) {
                // The info bar appears only when the channel list is not on screen.
                showBottomBar(bottomLayout);
            }

            channelNumberText.setText(channel.getChannelNumber() + "");
            if (playType == 0) {
                Logger.debug("channelNumberTextView 设置台号=" + channel.getChannelNumber() + ",设置名字=" + channel.getName());
                Map<String, String> params = new HashMap<>();
                params.put("filmid", filmId);
                params.put("cmd", "switch_chan");
                // fipsBean must be set by applyUserInfo before this runs, since its IP and port
                // form the server value.
                params.put("server", fipsBean.getIp() + ":" + fipsBean.getPort());
                params.put("link", "");
                params.put("mac", getMacAddress());
                String username = helperSharedPreferences.getString("feature", TVApplication.getInstance());
                String token = getMacAddress() + username + "ip._@";
                String playKey = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
                Logger.debug("playkey:" + playKey);
                params.put("playkey", playKey);
                params.put("username", username);
                // channelid carries the combo id and vodid the channel id; the 100 in columnid
                // matches the value requestEpgToken passes to CommandBuilder.
                params.put("channelid", comboId + "");
                params.put("columnid", 100 + ":" + comboId);
                params.put("vodid", channelId + "");
                params.put("key", keyToken);
                // The task runs on the shared thread pool and is given channelId, so a late answer
                // for an earlier channel is ignored.
                new PlayCommandTask(params, channelId).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            } else if (playType == 1) {
                playPath(filmId);
            }
        }
    }

    /**
     * Save current play state
     */
    private void saveCurrentPlayState() {
        // Copies the shared position fields into a Page on the current channel. The channel and
        // its number are saved only when the channel has no password and no password group is
        // unlocked; otherwise the Page is attached but nothing is written. A null current channel
        // only logs.
        savedGroupIndex = savedColumnIndex;
        savedPosition = channelPosition;
        com.pelsatro.goddess.live.bean.Page page1 = new com.pelsatro.goddess.live.bean.Page();
        page1.setPage(page);
        // The Page also records pageSize, which is 10.
        page1.setNumber(pageSize);
        page1.setPosition(channelPosition);
        page1.setColumnArraryId(groupPosition);
        page1.setColumnid(columnId);
        Logger.debug("Columnid=" + columnId);
        Logger.debug("groudArraryPosition=" + groupPosition);
        Logger.debug("channelGroudidReuse=" + reusedGroupId);
        if (getCurrentChannel() != null) {
            if (getCurrentChannel().getChannelPassword() == null) {
                Logger.debug("groudArraryPosition=" + groupPosition + "是否是带密码的分类=" + passwordUnlocked);
                if (!passwordUnlocked) {
                    helperSharedPreferences.put("channelID", getCurrentChannel().getChannelNumber(), TVApplication.getInstance());
                    Logger.debug("channelID=" + getCurrentChannel().getChannelNumber());
                    Logger.debug("保存" + getCurrentChannel().toString());
                    getCurrentChannel().setPage(page1);
                    ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, getCurrentChannel());
                } else {
                    Logger.debug("带密码的分类");
                    getCurrentChannel().setPage(page1);
                }
            }
        } else {
            Logger.debug("getChannel 为null");
        }
    }

    /**
     * Load saved channel state
     */
    private void loadSavedChannelState() {
        // Restores group, page and row, and usually channelList, from the saved channel. Nothing
        // happens unless channelGroups has more entries than savedGroupIndex, which with the
        // initial 0 means at least one group.
        if (channelGroups.size() > savedGroupIndex) {
            ChannelGroud cgroup = channelGroups.get(savedGroupIndex);
            Logger.debug("分类=" + cgroup.getGroupName());
            String password = cgroup.getGroupPassword();
            if (passwordUnlocked != true) {
                passwordUnlocked = false;
                // Outside a password group, the saved channel from ChannelStore supplies page,
                // row, group position, column id and the ids used by the play chain.
                currentChannel = ChannelStore.getInstance(TVApplication.getInstance()).getSavedChannel(appType);
                Logger.debug("获取到保存的Channel为" + currentChannel);
                if (currentChannel != null) {
                    page = currentChannel.getPage().getPage();
                    channelPosition = currentChannel.getPage().getPosition();
                    listPosition = channelPosition;
                    groupPosition = currentChannel.getPage().getColumnArraryId();
                    columnId = currentChannel.getPage().getColumnid();
                    Logger.debug("Columnid=" + columnId);
                    groupId = currentChannel.getGroudId();
                    comboId = currentChannel.getComboId();
                    channelId = currentChannel.getId();
                    Logger.debug("channelGroudId=" + groupId);
                    savedColumnIndex = groupPosition;
                } else {
                    // With nothing saved, the first group is used.
                    groupPosition = 0;
                }
                Logger.debug("获得 page:" + page + ",position:" + channelPosition + ",groudArraryPosition:" + groupPosition);
                reusedGroupId = groupId;
                Logger.debug("channelGroudidReuse=" + reusedGroupId);
                Logger.debug("Columnid=" + groupIdValue);
                Logger.debug("Columnid=" + columnId);
                if (channelGroups.size() != 0) {
                    // titlePage becomes the 1-based index of the group whose id equals columnId,
                    // and the last match wins. Example: columnId 7 found at index 2 gives
                    // titlePage 3.
                    for (int j = 0; j < channelGroups.size(); j++) {
                        ChannelGroud channelGroud1 = channelGroups.get(j);
                        Logger.debug("channelGroud id=" + channelGroud1.getGroupId() + ",channelGroudId=" + groupIdValue);
                        if (channelGroud1.getGroupId() == columnId) {
                            Logger.debug("Columnid=" + groupIdValue);
                            titlePage = j + 1;
                            Logger.debug("titlePage=" + titlePage);
                        }
                    }
                    Logger.debug("groudArraryPosition=" + groupPosition);
                    if (groupPosition == channelGroups.size()) {
                        channelList = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                    }
                    // channelList is rebuilt only when it is empty; a list already shown is kept.
                    if (channelList.isEmpty()) {
                        // An out-of-range group position falls back to group 0.
                        if (groupPosition >= channelGroups.size()) {
                            groupPosition = 0;
                        }
                        ChannelGroud channelGroud = null;
                        Logger.debug("是否是带密码的分类=" + passwordUnlocked);
                        if (passwordUnlocked) {
                            channelGroud = channelGroups.get(groupPosition);
                        } else {
                            channelGroud = channelGroups.get(groupPosition);
                            Logger.debug("password=" + channelGroud.getGroupPassword());
                            // A restore does not reopen a group that has a password; the first
                            // group is used instead.
                            if (channelGroud.getGroupPassword() != null) {
                                channelGroud = channelGroups.get(0);
                                Logger.debug("channelGroud" + channelGroud.toString());
                            }
                        }
                        if (channelGroud != null) {
                            Logger.debug("channelGroud" + channelGroud.toString());
                            // A group with a null list is filled from favorites, or with an empty
                            // list when there are none.
                            if (channelGroud.getList() == null) {
                                List<Channel> kindList = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                                if (!kindList.isEmpty()) {
                                    channelList = kindList;
                                } else {
                                    channelList = new ArrayList<>();

                                }
                            } else {
                                channelList = channelGroud.getList();
                                Logger.debug("全新的" + channelList);
                                // The stored row is clamped to the list size, and with no saved
                                // channel the first channel becomes current and supplies the ids.
                                if (channelPosition >= channelList.size()) {
                                    channelPosition = 0;
                                }
                                if (currentChannel == null) {
                                    currentChannel = channelList.get(0);
                                    groupId = currentChannel.getGroudId();
                                    comboId = currentChannel.getComboId();
                                    channelId = currentChannel.getId();
                                    reusedGroupId = currentChannel.getGroudId();
                                    Logger.debug("channelGroudidReuse=" + reusedGroupId);
                                    groupIdValue = currentChannel.getGroudId();
                                    Logger.debug("Columnid=" + groupIdValue);
                                }
                                Logger.debug("groudArraryPosition:" + groupPosition + "," + channelList);
                            }
                        }
                    }
                }
            } else {
                // While a group is unlocked, its channels and the saved indexes are restored
                // instead of the store's channel.
                Logger.info("-=-=-=-=-==-==----有密碼的分類");
                passwordUnlocked = true;
                channelList = passwordChannels;
                Logger.debug("channelList=" + channelList.size());
                groupPosition = savedGroupIndex;
                listPosition = savedPosition;
                columnId = passwordGroupId;
                Logger.debug("Columnid=" + columnId);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces landscape, reports the page to analytics and restarts the speed monitor.
        int orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        MobclickAgent.onPageStart(logTag); //统计页面
        MobclickAgent.onResume(activityContext);
        resumeSpeedMonitor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes playback only if something has been played before, which pendingPath records.
        if (pendingPath != null) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
        MobclickAgent.onPause(activityContext);
        // Pauses both players and releases the wake lock.
        pausePlayback();
        releaseWakeLock();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("-----onStop------");
        // Removes the listed UI messages and the speed and refresh runnables, so none of them fire
        // while the screen is not visible.
        messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
        messageHandler.removeMessages(HANDLE_HIDEUPDATAMESSAGE);
        messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
        messageHandler.removeMessages(HANDLE_SHOW_PROGRAM);
        messageHandler.removeMessages(HANDLE_UPMESSAGE);
        messageHandler.removeMessages(HANDLE_NUMBER_KEY);
        messageHandler.removeMessages(HANDLE_CHANNEL_NEXT);
        messageHandler.removeMessages(HANDLE_PLAY_URL);
        uiHandler.removeCallbacks(speedRunnable);
        uiHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("-----onDestroy------");
        // running false makes isRunning report false; in debug builds the activity is handed to
        // the application's ref watcher.
        running = false;
        releaseWakeLock();
        if (liveServer != null) {
            liveServer.stop();
        }
        if (TVApplication.isDebug) {

            TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);

        }
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Stop playback
     */
    private void stopPlayback() {
        // Stops whichever players exist.
        if (videoView.isPlaying()) {
            Logger.debug("videoView isPlaying");
            videoView.stopPlayback();
        }
        if (vlcPlayer != null) {
            vlcPlayer.stop();
            Logger.debug("videoView is!=null");
        }
    }

    /**
     * Pause playback
     */
    private void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        if (vlcPlayer != null) {
            vlcPlayer.pause();
        }
    }

    private void resumePlayback() {
        // Starts videoView and resumes the VLC view if there is one.
        videoView.start();
        if (vlcPlayer != null) {
            vlcPlayer.resume();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the drawer rows. The three display rows each flip one preference and its label,
        // and the decoder row asks for confirmation before swapping between modes 1 and 3.
        switch (v.getId()) {
            case R.id.ll_recharged:
                startRechargeActivity(TVApplication.getInstance(), 1);
                break;
            case R.id.ll_decode:
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activityContext);

                alertDialogBuilder.setTitle(R.string.decoder).setMessage(R.string.are_you_sure).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
                        // Only 1 and 3 swap; a stored 2 is left unchanged.
                        if (decode == 3) {
                            helperSharedPreferences.put("decode", 1, TVApplication.getInstance());
                            toggleDecodeMode();
                        } else if (decode == 1) {
                            helperSharedPreferences.put("decode", 3, TVApplication.getInstance());
                            toggleDecodeMode();
                        }
                    }
                }).setNegativeButton(R.string.cancel).create().setCancelable(false).show();
                break;
            case R.id.ll_time_view:
                boolean time_show = helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance());
                if (time_show) {
                    timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("time_show", false, TVApplication.getInstance());
                } else {
                    timeStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    helperSharedPreferences.put("time_show", true, TVApplication.getInstance());
                }
                break;
            case R.id.ll_kb_view:
                boolean speed_open_close = helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance());
                if (speed_open_close) {
                    kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("speed_open_close", false, TVApplication.getInstance());
                } else {
                    kbStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    helperSharedPreferences.put("speed_open_close", true, TVApplication.getInstance());
                }
                break;
            case R.id.ll_load_view:
                boolean load_open_close = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
                if (load_open_close) {
                    loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_open) + ")");
                    helperSharedPreferences.put("load_open_close", false, TVApplication.getInstance());
                } else {
                    loadStatusText.setText("(" + getResources().getString(R.string.eco_mode_close) + ")");
                    // The spinner is hidden before the preference turns true, because
                    // hideLoadingIndicator does nothing once it is true.
                    hideLoadingIndicator();
                    helperSharedPreferences.put("load_open_close", true, TVApplication.getInstance());
                }
                break;
            case R.id.ll_clean_view:
                AlertDialogBuilder alertDialogBuilders = new AlertDialogBuilder(activityContext);
                alertDialogBuilders.setTitle(R.string.clean_cache_hint).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The drawer closes before the cache is cleared and the process ends.
                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            drawerLayout.closeDrawer(rightDrawer);
                        }
                        dialogInterface.dismiss();
                        clearCacheAndExit(false);
                    }
                }).setNegativeButton(R.string.cancel).create().setCancelable(false).show();
                break;
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;

            case R.id.ll_forget_view:
                // This row only sets forgetEnabled to false.
                forgetEnabled = false;
                break;

        }
    }

    private void toggleDecodeMode() {
        // Shows the keep_decode hint, rebuilds the player for the newly stored mode and replays
        // the current channel; the new player's start callback hides the hint again.
        if (decodeHintText.getVisibility() == View.GONE) {
            decodeHintText.setVisibility(View.VISIBLE);
            decodeHintText.setText(getResources().getString(R.string.keep_decode));
        }
        initDecodeMode();
        playChannel(currentChannel);
    }

    /**
     * Clears the cache in the background, or all app data when passed true, and then ends the
     * process.
     */
    private void clearCacheAndExit(final boolean cleanPreference) {
        new AsyncTask<String, Integer, Integer>() {

            @Override
            protected Integer doInBackground(String... params) {
                if (cleanPreference) {
                    CacheUtils.clearAllData(TVApplication.getInstance());
                } else {
                    CacheUtils.clearCache(TVApplication.getInstance());
                }
                // 101 progress steps of 30 ms each add about three seconds before the exit.
                int count = 0;
                while (count <= 100) {
                    publishProgress(count);
                    count++;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                return count;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // System.exit ends the whole process, not only this screen.
                System.exit(0);

            }
        }.execute();
    }

    /**
     * Handle key down events
     *
     * @param keyCode Key code
     * @param event   Key event
     * @return true if handled
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true, so the early returns consume the key; the later branches pass the key to
        // super.
        boolean handled = true;
        switch (keyCode) {
            // Up and down switch channels only when neither the channel panel nor the drawer is
            // open, and with the panel open they are consumed here. Pending channel plays and the
            // info-bar hide are cancelled first, so quick presses end with only the last channel
            // queued.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!leftProgramLayout.isShown()) {
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        messageHandler.removeMessages(HANDLE_CHANNEL_NEXT);
                        messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
                        prevChannel();
                    }
                } else {
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (!leftProgramLayout.isShown()) {
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        messageHandler.removeMessages(HANDLE_CHANNEL_NEXT);
                        messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
                        nextChannel();
                    }
                } else {
                    return handled;
                }
                break;
            // Left with the panel shown moves to the previous group page; with the panel hidden it
            // opens the channel panel.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                if (leftProgramLayout.isShown()) {
                    Logger.debug("onKeyDown----" + keyDownLogged);
                    prevGroupPage();
                    return handled;
                } else {
                    showColumnPanel();
                }
                break;
            // Right with the panel shown moves to the next group page; with the panel hidden it
            // slides in the guide.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                if (leftProgramLayout.isShown()) {
                    Logger.debug("onKeyDown----" + keyDownLogged);
                    Logger.debug("programlistView");
                    nextGroupPage();
                    return handled;
                } else {
                    showEpgPanel();
                }


                break;
            // Menu hides the channel panel and toggles the right drawer, focusing the recharge
            // row, or the decoder row when recharge is hidden.
            case KeyEvent.KEYCODE_MENU:
                Logger.debug("KEYCODE_MENU 菜单键");
                if (leftProgramLayout.isShown()) {
                    hideProgramPanel(leftProgramLayout);
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);

                } else {
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.debug("-------openDrawer--------");
                    if (rechargedLayout.getVisibility() == View.GONE) {
                        decodeLayout.requestFocus();
                    } else {
                        rechargedLayout.requestFocus();
                    }
                }


                break;

        }
        // Back closes the panel, then the drawer, and then needs a second press within two seconds
        // to leave. Example: a press at 0 ms shows exit_player, a press at 1,500 ms leaves, and a
        // press at 2,500 ms would show the message again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (leftProgramLayout.isShown()) {
                hideProgramPanel(leftProgramLayout);
            } else {
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(rightDrawer);
                } else {
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        showToast(getResources().getString(R.string.exit_player), 0);
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        running = false;
                        // The live app type stops the background keep service and the stream
                        // engine and ends the process; other types only finish this activity.
                        if ("live".equals(getResources().getString(R.string.appType))) {
                            Intent intent = new Intent(this, BackgroundKeepServer.class);
                            stopService(intent);
                            ForceTV.stop();
                            Logger.debug("停止播放器");
                            System.exit(0);
                        } else {
                            finish();
                        }

                    }
                }
            }

        } else {
            // Digit keys build a channel number. Up to three digits are shown, and each one
            // restarts the three-second timer for jumpToTypedChannel. Example: 1 then 2 shows 12
            // and jumps three seconds after the 2. A fourth digit is still appended to the buffer
            // but is neither shown nor re-timed.
            if (keyCode >= KeyEvent.KEYCODE_0
                    && keyCode <= KeyEvent.KEYCODE_9) {
                digitCount = digitCount + 1;
                keyCodeAdd = numberInput.append((keyCode - KeyEvent.KEYCODE_0)).toString();
                Logger.debug(keyCodeAdd);
                if (digitCount < 4) {
                    if (numberKeyText.getVisibility() == View.VISIBLE) {
                        numberKeyText.setVisibility(View.GONE);
                        numberKeyText.setText("");
                    }
                    numberKeyText.setVisibility(View.VISIBLE);
                    numberKeyText.setText("" + keyCodeAdd);
                    messageHandler.removeMessages(HANDLE_NUMBER_KEY);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_NUMBER_KEY, 3 * 1000);
                }
            }
            // Every key except back reaches the base class, and its result becomes the return
            // value.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Cuts groups into pages of pageSize and returns the 1-based page as a subList view, storing
     * pageCount as a side effect. A page beyond the end resets titlePage to 1 and returns the
     * first page. Example with 7 groups and size 3: pageCount 3, page 2 is indexes 3 to 5, page 3
     * is index 6 only, page 5 returns 0 to 2. An empty input returns a new empty list and leaves
     * pageCount unchanged; pageSize must be above 0.
     */
    public List<ChannelGroud> pageChannelGroups(List<ChannelGroud> groups, int pageSize, int page) {
        List<ChannelGroud> pagerList = null;
        Logger.debug("ChannelGroud list=" + groups.size());
        if (groups.size() == 0) {
            pagerList = new ArrayList<ChannelGroud>();
        } else {
            int size = groups.size();
            // Ceiling division: a remainder adds one more page.
            if (size % pageSize > 0) {
                pageCount = (int) (size / pageSize) + 1;
            } else {
                pageCount = (int) (size / pageSize);
            }
            Logger.debug("pageCount:" + pageCount + ",page:" + page);
            if (page > pageCount) {
                titlePage = 1;
                pagerList = groups.subList(0, Math.min(pageSize, size));
            } else {
                if (page == pageCount) {
                    pagerList = groups.subList((page - 1) * pageSize, size);
                } else {
                    pagerList = groups.subList((page - 1) * pageSize, page * pageSize);
                }
            }
        }
        return pagerList;
    }


    /**
     * Moves to the previous group page, wrapping from 1 to pageCount, then starts the channel list
     * at page 1, row 0 and re-locks passwords. pageCount comes from the last pageChannelGroups
     * call, so before refreshChannelGroupList has run once it is 0.
     */
    private void prevGroupPage() {
        if (titlePage == 1) {
            titlePage = pageCount;
            Logger.debug("titlePage:" + titlePage);
        } else {
            titlePage = titlePage - 1;
        }
        Logger.debug("titlePage:" + titlePage);
        listPosition = 0;
        page = 1;
        passwordPending = true;
        refreshChannelGroupList();
    }

    /**
     * Moves to the next group page, wrapping from pageCount to 1. Example with pageCount 8: 7, 8,
     * then 1.
     */
    private void nextGroupPage() {
        if (titlePage == pageCount) {
            titlePage = 1;
        } else {
            titlePage = titlePage + 1;
        }
        Logger.debug("titlePage:" + titlePage);
        listPosition = 0;
        page = 1;
        passwordPending = true;
        refreshChannelGroupList();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Center and enter act when released: with the panel hidden they restore the saved
        // position, draw its page and group, slide the panel in and focus the list.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                event.startTracking();
                Logger.debug("---------------left-----------------");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                event.startTracking();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按CENTER OK");
                    Logger.debug("titlePage=" + titlePage);
                    loadSavedChannelState();

                    showChannelPage(channelList);
                    refreshChannelGroupList();
                    messageHandler.removeMessages(HANDLE_SHOW_PROGRAM);
                    messageHandler.sendEmptyMessage(HANDLE_SHOW_PROGRAM);
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                    // Posted, so focus is requested after the panel has been asked to show.
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                } else {
                    Logger.debug("背景显示了");
                }

                break;
            case KeyEvent.KEYCODE_ENTER:
                if (!leftProgramLayout.isShown()) {
                    Logger.debug("长按ENTER OK");
                    Logger.debug("titlePage=" + titlePage);
                    loadSavedChannelState();

                    showChannelPage(channelList);
                    refreshChannelGroupList();
                    messageHandler.removeMessages(HANDLE_SHOW_PROGRAM);
                    messageHandler.sendEmptyMessage(HANDLE_SHOW_PROGRAM);
                    messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
                    messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.requestFocus();
                        }
                    });
                }

                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses of left and right are only logged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Logger.debug("长按左键");
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Logger.debug("长按右键");
                    break;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are logged and passed to the base class.
        Logger.debug("点击屏幕");
        return super.onTouchEvent(event);
    }


    /**
     * Prev channel
     */
    private void prevChannel() {
        // Steps to the previous channel across all groups through ChannelSwitcher. The starting
        // point is the current channel while a password group is unlocked, and otherwise the saved
        // channel from ChannelStore.
        Logger.debug("加一个台");
        stopPlayback();
        showLoadingIndicator();
        if (passwordUnlocked) {
            Logger.debug("chnnel=" + currentChannel);
            Logger.debug("chnnel=" + currentChannel.getPage());
        } else {
            currentChannel = ChannelStore.getInstance(TVApplication.getInstance()).getSavedChannel(appType);
            Logger.debug("channel=" + currentChannel);
        }
        ChannelSwitcher channelSwitcherActivity = new ChannelSwitcher();
        channelSwitcherActivity.setListener(new ChannelSwitcher.ChannelNavigatorListener() {
            @Override
            public void onPage(int pg) {
                page = pg;
            }

            @Override
            public void onPosition(int pos) {
                channelPosition = pos;
            }

            @Override
            public void onGroupPosition(int cid) {
                groupPosition = cid;

            }

            @Override
            public void onChannel(final Channel channel) {
                // The listener has already received page, row and group position; they become the
                // new channel's Page.
                com.pelsatro.goddess.live.bean.Page page1 = new com.pelsatro.goddess.live.bean.Page();
                page1.setPage(page);
                page1.setPosition(channelPosition);
                page1.setColumnArraryId(groupPosition);
                page1.setColumnid(columnId);
                Logger.debug("Columnid=" + columnId);
                Logger.debug("Columnid=" + groupIdValue);
                channel.setPage(page1);
                setCurrentChannel(channel);
                if (channel.getChannelPassword() == null) {
                    Logger.debug("groudArraryPosition=" + groupPosition + "是否是带密码的分类=" + passwordUnlocked);

                    // Each step is saved before the delayed play, so the next press starts from
                    // the channel just shown.
                    if (passwordUnlocked != true) {
                        ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                        Logger.debug("保存节目=" + channel);
                    }

                }
                // Name and number show at once, while the play request waits one second in
                // HANDLE_CHANNEL_NEXT, which the next key press cancels.
                showBottomBar(bottomLayout);
                /** 获取语言包数据 */
                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                } else {
                    channelNameText.setText(channel.getNameEN());
                }
                channelNumberText.setText(channel.getChannelNumber() + "");
                Message msg = new Message();
                msg.what = HANDLE_CHANNEL_NEXT;
                msg.obj = channel;
                messageHandler.sendMessageDelayed(msg, 1 * 1000);
            }
        });
        // ChannelSwitcher walks channelGroups from the given channel and reports through the
        // listener.
        channelSwitcherActivity.previous(channelGroups, currentChannel);
    }

    /**
     * Next channel
     */
    private void nextChannel() {
        // Mirror of prevChannel that steps forward, with the same saving and one-second delayed
        // play.
        Logger.debug("下一个台");
        stopPlayback();
        showLoadingIndicator();
        if (passwordUnlocked) {
            currentChannel = getCurrentChannel();
            Logger.debug("chnnel=" + currentChannel);
            Logger.debug("chnnel=" + currentChannel.getPage());
        } else {
            currentChannel = ChannelStore.getInstance(TVApplication.getInstance()).getSavedChannel(appType);
        }
        ChannelSwitcher channelSwitcherActivity = new ChannelSwitcher();
        channelSwitcherActivity.setListener(new ChannelSwitcher.ChannelNavigatorListener() {
            @Override
            public void onPage(int pg) {
                page = pg;
            }

            @Override
            public void onPosition(int pos) {
                channelPosition = pos;
            }

            @Override
            public void onGroupPosition(int cid) {
                groupPosition = cid;
                Logger.debug("groudArraryPosition=" + groupPosition);
            }

            @Override
            public void onChannel(final Channel channel) {
                com.pelsatro.goddess.live.bean.Page page1 = new com.pelsatro.goddess.live.bean.Page();
                page1.setPage(page);
                page1.setPosition(channelPosition);
                page1.setColumnArraryId(groupPosition);
                page1.setColumnid(columnId);
                Logger.debug("Columnid=" + columnId);
                channel.setPage(page1);
                setCurrentChannel(channel);
                if (channel.getChannelPassword() == null) {
                    Logger.debug("groudArraryPosition=" + groupPosition + "是否是带密码的分类=" + passwordUnlocked);
                    if (passwordUnlocked != true) {
                        ChannelStore.getInstance(TVApplication.getInstance()).saveChannel(appType, channel);
                        Logger.debug("保存节目=" + channel);
                    }

                }
                showBottomBar(bottomLayout);
                /** 获取语言包数据 */
                if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")) {
                    channelNameText.setText(channel.getNameAS() != null ? channel.getNameAS() : channel.getName());
                } else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")) {
                    channelNameText.setText(channel.getNameTW());
                } else {
                    channelNameText.setText(channel.getNameEN());
                }
                channelNumberText.setText(channel.getChannelNumber() + "");
                Message msg = new Message();
                msg.what = HANDLE_CHANNEL_NEXT;
                msg.obj = channel;
                messageHandler.sendMessageDelayed(msg, 1 * 1000);
            }
        });
        // ChannelSwitcher walks forward through channelGroups from the given channel.
        channelSwitcherActivity.next(channelGroups, currentChannel);
    }

    private void refreshChannelGroupList() {
        // Shows one group per page (page size 1), so titlePage is the 1-based index of a group in
        // channelGroups; groupPosition is then selected in the new adapter.
        List<ChannelGroud> list = pageChannelGroups(channelGroups, 1, titlePage);
        Logger.debug("titlePage:" + titlePage);
        Logger.debug("-------liveLists------" + list.size());
        Logger.debug(groupPosition);
        liveListAdapter = new ChannelGroupAdapter(list, titlePage, false);
        columnListView.setAdapter(liveListAdapter);
        columnListView.setSelection(groupPosition);
    }

    private void focusChannelList() {
        // Returns focus from the channel list to the group list after the current event; used when
        // the last favorite is removed.
        liveListFocused = true;
        columnListView.post(new Runnable() {
            @Override
            public void run() {
                columnListView.setFocusable(true);
                columnListView.setFocusableInTouchMode(true);
                columnListView.requestFocus();
                programListView.setFocusable(false);
                programListView.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Refresh EPG list
     */
    private void refreshEpgList() {
        // Shows up to nine guide entries around the one airing now: four before it, the entry
        // itself and four after. Example: with 20 entries and entry 10 airing, entries 6 to 14;
        // with entry 2, 0 to 6; with entry 18, 14 to 19. With no current entry both bounds stay 0
        // and the list is empty; with several, the last one wins. This check uses isNow without
        // serverTime.
        if (epgList != null) {
            int before = 0;
            int last = 0;
            for (int i = 0; i < epgList.size(); i++) {
                EpgDataBean epgDataBean = epgList.get(i);
                try {
                    if (TimeUtils.isNow(epgDataBean.getStartTime(), epgDataBean.getEndTime())) {
                        before = i - 4;
                        if (before <= 0) {
                            before = 0;
                        }
                        last = i + 5;
                        if (last > epgList.size()) {
                            last = epgList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(before + "," + last);
            Logger.debug("times=" + serverTime);
            List<EpgDataBean> shownEpgList = epgList.subList(before, last);
            premonitionListView.setAdapter(new EpgAdapter(shownEpgList, null, serverTime));
        } else {
            Logger.debug("当前节目没有预告");
            premonitionListView.setAdapter(new EpgAdapter(new ArrayList<EpgDataBean>(), null, serverTime));
        }
    }

    /**
     * Handle click
     *
     * @param parent   adapter
     * @param view     view
     * @param position pos
     * @param id       id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking a channel plays it unless its number equals the stored channelID, in which case
        // only now_channel is shown; a stored Integer.MAX_VALUE always counts as different.
        channelPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        Logger.debug("密码=" + channel.getChannelPassword());
        if (channel != null) {
            setCurrentChannel(channel);
            int channeluid = helperSharedPreferences.getInt("channelID", TVApplication.getInstance());
            if (channeluid != channel.getChannelNumber() || channeluid == Integer.MAX_VALUE) {
                Logger.debug(channel.getName());
                Logger.debug("频道  Id==" + channel.getId());
                Logger.debug("台号==" + channel.getChannelNumber());
                // The selected group's id becomes columnId, and the ids for the play chain come
                // from the channel.
                columnId = groupIdValue;
                Logger.debug("Columnid=" + columnId);
                reusedGroupId = channel.getGroudId();
                comboId = channel.getComboId();
                Logger.debug("分类栏目的的id==" + reusedGroupId);
                // requestChannel with true starts the full play chain, and the old stream stops
                // after the request is sent.
                requestChannel(channel.getId(), true);
                helperSharedPreferences.put("channelID", channel.getChannelNumber(), TVApplication.getInstance());
                showLoadingIndicator();
                channelAdapter.notifyDataSetChanged();
                stopPlayback();
            } else {
                showToast(getResources().getString(R.string.now_channel), 0);
            }
        }
    }

    /**
     * Handle selection
     *
     * @param parent   adapter
     * @param view     view
     * @param position pos
     * @param id       id
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Moving over a channel records its row, which drives the page turns in the list's key
        // handler, and fetches its guide only; requestFilm false leaves channelId and any pending
        // start unchanged.
        focusPosition = position;
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        Logger.debug("channel=" + channel);
        if (channel != null) {
            Logger.debug("channel.getId()=" + channel.getId());
            Logger.debug("Columnid=" + columnId);
            requestChannel(channel.getId(), false);
        }
        Logger.debug("选中第" + focusPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Handle long press
     *
     * @param parent   adapter
     * @param view     view
     * @param position pos
     * @param id       id
     * @return true
     */
    @TargetApi(19)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long press toggles a channel in favorites, except channels with a password or inside an
        // unlocked password group; toggleFavorite returns true when the channel was added. In the
        // favorites view the adapter is updated in place, and removing the last favorite hides the
        // channel area and returns focus to the group list. Returning true consumes the press.
        Channel channel = (Channel) parent.getAdapter().getItem(position);
        String channelPassword = channel.getChannelPassword();
        /** 判断是否收藏 */
        if (TextUtils.isEmpty(channelPassword) && passwordUnlocked != true) {
            if (ChannelStore.getInstance(TVApplication.getInstance()).toggleFavorite(channel, appType)) {
                showToast(getResources().getString(R.string.add_chal_fav), 0);
                channelAdapter.notifyDataSetChanged();
                if (collectMode) {
                    Logger.debug(channel.getName());
                    channelAdapter.addChannel(channel);
                }
            } else {
                showToast(getResources().getString(R.string.del_chal_fav), 0);
                channelAdapter.notifyDataSetChanged();
                if (collectMode) {
                    channelAdapter.removeChannel(channel);
                    List<Channel> collcets = ChannelStore.getInstance(TVApplication.getInstance()).getFavorites(appType);
                    Logger.debug("collcets=" + collcets.size());
                    if (collcets.size() == 0) {
                        channelListView.setVisibility(View.GONE);
                        premonitionListView.setVisibility(View.GONE);
                        focusChannelList();
                    }
                }
            }
        } else {
            Logger.debug("不可收藏");
        }

        return true;
    }

    private void deleteLastChar(EditText editText) {
        // Deletes the character before the cursor; at position 0 nothing changes. Example: 1234
        // with the cursor at the end becomes 123.
        int pos = getCursorPosition(editText);
        Editable editable = editText.getText();
        if (pos > 0) {
            editable.delete(pos - 1, pos);
        }
    }

    private void releaseWakeLock() {
        // Releases only a held lock, so it can be called before any lock exists or after it was
        // freed.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private int getCursorPosition(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * Start idle thread
     */
    private void startIdleThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Show version info
     */
    private void showVersionInfo() {
        // Stores the MAC from ChannelStore in macAddress for play commands, and shows it with the
        // app version in the drawer.
        String mac = ChannelStore.getMac();
        setMacAddress(mac);
        AppInfo appInfo = AppInfoServer.getAppInfo();
        rightMacText.setText(mac);
        rightVersionText.setText("V" + appInfo.getVersionName());
    }

    /**
     * Request channel
     *
     * @param id e
     */
    private void requestChannel(final int id, Boolean requestFilm) {
        // Browsing the list asks for a guide alone: the channel to play and its state stay.
        if (requestFilm) {
            channelId = id;
            needsFilmRequest = true;
        }
        Logger.debug("频道的id=" + id);
        // The guide request passes id along, so onEpgLoaded can tell whether the answer belongs to
        // channelId.
        groupDataSource.requestData(new GroupDataCallbacks.ChannelCallback() {
            @Override
            public void onData(final com.pelsatro.goddess.publics.model.ChannelData data) {
                groupDataSource.requestEpg(data, id);
            }
        });
    }

    private void showContactInfo() {
        // The contact text is set only when the Intent carried contact data.
        if (aboutUs != null) {
            contactUsText.setText(aboutUs.getLxwm());
        }
    }

    /**
     * Apply user info
     *
     * @param user bean
     */
    private void applyUserInfo(UserBean user) {
        // Fills the drawer from the user data and requests channel groups for each plan. The user
        // needs at least one FIPS entry and one user-data entry, since the get(0) calls would
        // throw otherwise; a blank user time hides the recharge row.
        String macAddress = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
        User user1 = ChannelStore.getUser();
        String username = user1.getAlias() != null ? user1.getAlias() : user1.getUserID();
        usernameText.setText(username);
        fipsBean = user.getFips().get(0);
        final List<UserDataBean> userData = user.getUserData();
        uiHandler.postDelayed(refreshRunnable, 2 * 60 * 1000);
        /** 根据多套餐数据获取数据FIPS */
        for (final UserDataBean data : userData) {
            Logger.debug("多套餐：" + data.getComboId());
            // Each plan of type 0 requests its groups, and onGroupsLoaded keeps only the first
            // list that arrives.
            applyComboInfo(data);
        }
        String time = user.getUserData().get(0).getUserTime();
        if (TextUtils.isEmpty(time)) {
            dayText.setText("");
            rechargedLayout.setVisibility(View.GONE);
        } else {
            dayText.setText(time + "");
            rechargedLayout.setVisibility(View.VISIBLE);
        }
        Logger.debug("time=" + time + "");
    }

    private void applyComboInfo(final UserDataBean data) {
        // Only plans of type 0 are used. The plan's first FIPS entry is taken, or the user's own
        // when the plan has none, and then the groups for this combo id are requested through the
        // group data source.
        if (data.getComboType() == 0) {
            setUserData(data);
            /** 根据套餐数据判断是否有套餐，获取对应套餐的FIPS */
            List<FipsBean> tdFips = data.getFips();
            if (tdFips != null && !tdFips.isEmpty()) {
                fipsBean = tdFips.get(0);
                Logger.debug("套餐：fips");
            } else {
                fipsBean = userBean.getFips().get(0);
                Logger.debug("全局：fips");
            }
            groupDataSource.requestData(new GroupDataCallbacks.ChannelCallback() {
                @Override
                public void onData(final com.pelsatro.goddess.publics.model.ChannelData group) {
                    Logger.debug("time=" + group);
                    groupDataSource.requestGroups(group, data.getComboId());
                }
            });
        }
    }

    private void requestEpgToken(String fid, int combid, int column, int channelId) {

        Logger.debug("调用Fcvs");
        Logger.debug("channelGroudId=" + column + ",id=" + channelId + ",groudArraryPosition=" + groupPosition);
        // Builds keyToken from the device MAC, film id, combo id, 100 and the channel id, then
        // plays currentChannel with it.
        String deviceToken = ChannelStore.getMac();
        CommandBuilder builder = new CommandBuilder();
        keyToken = builder.build(deviceToken, fid, combid, 100, channelId);
        Logger.debug("channel=" + currentChannel);
        playChannel(currentChannel);
    }


    private void upgradeApp(String newVersionName) {
        // Downloads the new version through ApkDownloader, with DownloadHandler receiving progress
        // and the finished file.
        ApkDownloader loader = new ApkDownloader(activityContext, new DownloadHandler());
        loader.download(newVersionName);
    }

    public void handlePushBean(PushBean pushBean) {

        // Only push data with code 2000 is handled: each message is shown by type, and when the
        // first version entry's name differs from the stored version the new version is downloaded
        // and that name stored. Other codes are only logged.
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.debug("推送成功");
                Logger.debug("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                // msglits must not be null here, or this loop throws.
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.debug("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }
                if (pushBean.getVerlits() == null || pushBean.getVerlits().size() == 0) {

                } else {
                    VerlitsBean verlitsBean = null;
                    if (pushBean.getVerlits() != null) {
                        verlitsBean = pushBean.getVerlits().get(0);
                    } else {
                        verlitsBean = new VerlitsBean();
                    }
                    String version = helperSharedPreferences.getString("version", activityContext);
                    Logger.debug("VersionName()=" + verlitsBean.getVersionName());
                    // The version name is stored as soon as the download starts.
                    if (!verlitsBean.getVersionName().equals(version)) {
                        upgradeApp(verlitsBean.getUrl());
                        helperSharedPreferences.put("version", verlitsBean.getVersionName(), activityContext);
                        Logger.debug("去升级");
                    }
                }
            } else {
                Logger.debug("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            // Types 0, 2 and 3 open a dialog and type 1 scrolls in the marquee for two minutes;
            // other types are ignored.
            int mId = msgTypeBean.getType();
            if (mId == 0) {
                showNotificationDialog(msgTypeBean.getMsg());
            } else if (mId == 1) {
                sendMessageAlert(msgTypeBean);

            } else if (mId == 2) {
                showNotificationDialog(msgTypeBean.getMsg());
            } else if (mId == 3) {
                showNotificationDialog(msgTypeBean.getMsg());
            }
        }
    }

    private void showNotificationDialog(String message) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activityContext);
        // The dialog cannot be cancelled and closes with its confirm button.
        alertDialogBuilder.setTitle(R.string.system_notification).setMessage(message).setConfirmButton(R.string.comfirm).create().setCancelable(false).show();
    }

    private void sendMessageAlert(MsgTypeBean msgTypeBean) {
        Logger.debug("--------msgTypeBean-------");
        // Posts the text to messageHandler, which shows it in the marquee.
        Message msg = new Message();
        msg.what = HANDLE_UPMESSAGE;
        msg.obj = msgTypeBean.getMsg();
        messageHandler.sendMessage(msg);
    }


    public void handleUserResponse(UserBean userBean) {
        Logger.debug("-------------" + userBean);
        // Code 1303, or 2000 with no user data, opens the recharge screen with sign 0; 2000 with
        // data is stored in UserInfoService; 1301 and 1302 are only logged.
        if (userBean != null) {
            if (userBean.getCode() != null) {
                if (userBean.getCode().equals("1301")) {
                    Logger.debug("用户数据获取错误");
                } else if (userBean.getCode().equals("1302")) {
                    // 设备令牌错误
                    Logger.debug("设备令牌错误");
                } else if (userBean.getCode().equals("1303")) {
                    startRechargeActivity(TVApplication.getInstance(), 0);
                } else if (userBean.getCode().equals("2000")) {
                    // 请求成功
                    Logger.debug("-------------获取成功");
                    if (userBean.getUserData().size() == 0) {
                        startRechargeActivity(TVApplication.getInstance(), 0);
                    } else {
                        UserInfoService.getInstance().setUserBean(userBean);
                    }
                }

            }
        }
    }

    public void showLoadingIndicator() {
        // Shows and starts the spinner only when the load preference is false and the spinner is
        // hidden, so repeated calls during loading do not restart it.
        boolean isLoadingOpen = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
        if (!isLoadingOpen) {
            if (progressImage.getVisibility() == View.GONE) {
                progressImage.setVisibility(View.VISIBLE);
                centerKbText.setVisibility(View.VISIBLE);
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
            }
        }
    }

    /**
     * to hide loading
     */
    public void hideLoadingIndicator() {
        // Hides the spinner only when the load preference is false, matching showLoadingIndicator.
        boolean isLoadingOpen = helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance());
        if (!isLoadingOpen) {
            progressImage.setVisibility(View.GONE);
            centerKbText.setVisibility(View.GONE);
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Load server time
     */
    private void loadServerTime() {
        // Stores the server time text used to mark the airing guide entry; on error serverTime
        // keeps its old value, which is null at start.
        GroupLoader service = new GroupLoader(new EpgListener<String>() {
            @Override
            public void onSuccess(String timeStr) {
                serverTime = timeStr;
                Logger.debug("times=" + serverTime);
            }

            @Override
            public void onError(String error) {

            }
        });
        service.load();
    }


    @Override
    public void onErrorText(String msg) {
        // Errors appear on screen only in debug builds.
        if (TVApplication.isDebug) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(msg);
        }
    }

    @Override
    public boolean isRunning() {
        // Reports false once onDestroy or the exit path has run.
        return running;
    }

    @Override
    public void onConchGroup(ConchGroup conchGroup) {

    }

    @Override
    public void onGroupsLoaded(GroudBean datas) {
        // Only the first group list is taken: with channelGroups empty, the list is stored, a
        // favorites group with id -1 appended, the saved position restored and, if that gives
        // channels, the spinner shown and channelId played. Later answers are ignored.
        if (datas != null) {
            List<ChannelGroud> channelGroudLists = new ArrayList<>();
            if (channelGroups.size() == 0) {
                Logger.debug("套餐1");
                channelGroups = datas.getChannelGroudList();
                Logger.debug("channelGroudLists 添加之前=" + channelGroups.size());
                ChannelGroud channelGroud = new ChannelGroud();
                channelGroud.setGroupId(-1);
                Logger.debug("Columnid=" + groupIdValue);
                Logger.debug("Columnid=" + columnId);
                channelGroud.setGroupName(getResources().getString(R.string.collect));
                List<Channel> resultChannels = new ArrayList<>();
                channelGroud.setList(resultChannels);
                channelGroups.add(channelGroud);
                Logger.debug("channelGroudLists 添加之后=" + channelGroups.size());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug("titlePage=" + titlePage);
                        loadSavedChannelState();
                        Logger.debug("---------------------------------");
                        if (!channelList.isEmpty()) {
                            Logger.debug("channelList=" + channelList.toString());
                            showLoadingIndicator();
                            requestChannel(channelId, true);
                        }
                    }
                });
            } else {
                Logger.debug("套餐2");
            }
        }
    }

    @Override
    public void onEpgLoaded(EpgBean epgBean) {
        // Handles a guide answer. When its position equals channelId it sets playType, filmId and
        // groupId, and a pending start then builds the key, which plays the channel. The guide
        // list is redrawn while the channel list is on screen, and the now and next labels come
        // from the entry whose times contain serverTime.
        if (epgBean != null) {
            int code = epgBean.getCode();

            if (code == 2000) {
                Logger.debug("获取epg成功");
                EpgListBean epgDatas = epgBean.getList();
                Logger.debug("p2p=" + epgDatas.getP2p());
                if (epgBean.getPoition() == channelId) {
                    playType = epgDatas.getType();
                    filmId = epgDatas.getFilmid();
                    groupId = reusedGroupId;
                }
                Logger.debug("filmid=" + filmId);
                Logger.debug("channelGroudId=" + reusedGroupId);
                // The flag is cleared first, so a second answer for the same channel does not
                // start it again.
                if (needsFilmRequest && epgBean.getPoition() == channelId) {
                    needsFilmRequest = false;
                    requestEpgToken(filmId, comboId, groupId, channelId);
                }

                epgList = epgDatas.getEpg();
                if (epgList != null) {
                    Logger.debug("billsList===" + epgList.size());
                    if (programListView.isShown()) {
                        Logger.debug("显示");
                        refreshEpgList();
                    }
                    if (epgList != null) {
                        for (int i = 0; i < epgList.size(); i++) {
                            EpgDataBean epgBean1 = epgList.get(i);
                            try {
                                // Example: entries A 10:00-11:00 and B 11:00-12:00 with server
                                // time 10:30 give now A and next B; if A were last, next would be
                                // empty. With no matching entry the labels keep their old text.
                                if (TimeUtils.isNowAt(epgBean1.getStartTime(), epgBean1.getEndTime(), serverTime)) {
                                    nowPlayingText.setText(getResources().getString(R.string.now_player_show) + epgBean1.getName());
                                    if (epgList.size() - 1 == i) {
                                        nextPlayingText.setText("");
                                    } else {
                                        EpgDataBean epgBean2 = epgList.get(i + 1);
                                        nextPlayingText.setText(getResources().getString(R.string.next_player_show) + epgBean2.getName());
                                    }
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Logger.debug("没有预告");
                        nowPlayingText.setText("");
                        nextPlayingText.setText("");
                    }
                } else {
                    Logger.debug("没有预告");
                    if (programListView.isShown()) {
                        refreshEpgList();
                    }
                    nowPlayingText.setText("");
                    nextPlayingText.setText("");
                }
            } else {
                Logger.debug("获取epg失败" + epgBean.getCode());
                // A failed answer for the channel to play ends its pending start.
                if (epgBean.getPoition() == channelId) needsFilmRequest = false;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("---------onActivityResult-------" + requestCode + "," + resultCode);
        // A result of -1 (RESULT_OK) for request code 1 refreshes the user data.
        if (resultCode == -1) {
            if (requestCode == 1) {
                requestUserInfo();
            }
        }

    }

    /**
     * Request user info
     */
    private void requestUserInfo() {
        // Refreshes the user through UserInfoService and passes the answer to handleUserResponse.
        UserInfoService service = UserInfoService.getInstance();
        service.setListener(new UserInfoService.UserListener() {
            @Override
            public void onUser(UserBean userBean) {
                handleUserResponse(userBean);
            }
        }).refresh();
    }

    /**
     * Resume speed monitor
     */
    public void resumeSpeedMonitor() {
        // Both baselines are set first, since speedRunnable only computes a rate when they are
        // non-zero; it is then re-posted once.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        uiHandler.removeCallbacks(speedRunnable);
        uiHandler.postDelayed(speedRunnable, 1500);
    }

    /**
     * Hide program panel
     *
     * @param layout layout
     */
    private void hideProgramPanel(final View layout) {
        Logger.debug(layout.getWidth());
        // Slides the panel left by its own width over 500 ms and marks it gone when the animation
        // ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layout, "translationX", 0, layout.getWidth() * -1);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                liveListFocused = false;
                leftProgramLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Show program panel
     *
     * @param view layout
     */
    private void showProgramPanel(View view) {
        // Makes the panel visible and slides it in from its own width to the left; if the panel
        // has not been laid out yet, its width is 0 and it simply appears. The info bar is hidden
        // while the panel opens, and showBottomBar hides the panel in turn.
        leftProgramLayout.setVisibility(View.VISIBLE);
        Logger.debug(view.getWidth());
        ObjectAnimator.ofFloat(view, "translationX", view.getWidth() * -1, 0).setDuration(500).start();
        if (bottomLayout.isShown()) {
            hideBottomBar(bottomLayout);
            messageHandler.removeMessages(HANDLE_HIDE_BOTTOMVIEW);
        }
    }

    /**
     * Hide views
     *
     * @param view layout
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void hideBottomBar(View view) {
        // Hides the info bar if it is visible; the view argument is not read.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show views
     *
     * @param view       layout
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showBottomBar(View view) {
        // Shows the info bar, first sliding out the channel panel and cancelling its auto-hide.
        if (leftProgramLayout.isShown()) {
            hideProgramPanel(leftProgramLayout);
            messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
        }
        if (bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so the audio service is taken from the application context
        // instead of this activity's; every other service comes from the base context.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if ("audio".equals(name)) {
                    return getApplicationContext().getSystemService(name);
                } else {
                    return super.getSystemService(name);
                }
            }
        });
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel currentChannel) {
        // Used by the channel listeners to change the channel being shown.
        this.currentChannel = currentChannel;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setUserData(UserDataBean userData) {
        this.userData = userData;
    }

    /**
     * Runs an APK download on its own thread.
     */
    private class UrlFetchThread extends Thread {
        private String url;

        public UrlFetchThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ApkDownloader loader = new ApkDownloader(activityContext, new DownloadHandler());
            loader.download(url);
        }
    }

    /**
     * Receives download callbacks; the progress and finish callbacks post their UI work to the UI
     * thread.
     */
    private class DownloadHandler implements DownloadCallback {

        @Override
        public void startDownload(String url) {
            // Starts a new UrlFetchThread for the given address.
            UrlFetchThread urlFetchThread = new UrlFetchThread(url);
            urlFetchThread.start();
        }

        @Override
        public void onDownloadProgress(final long total, final long progress) {
            Logger.debug(total);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideBottomBar(bottomLayout);
                    progressBarLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(total);
                    progressBar.setProgress(progress);
                    // Percent in long arithmetic: 500,000 of 2,000,000 bytes shows 25%; total must
                    // not be 0.
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / total + "%");
                }
            });

        }

        @Override
        public void onDownloadFinished() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBarLayout.setVisibility(View.GONE);
                    // The downloaded file is Apk.apk in the app's files directory.
                    File file = new File(activityContext.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // From Android 7.0 a file URI may not be handed to another app, so a
                    // FileProvider content URI with read permission is used; older versions pass
                    // the file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri contentUri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileProvider", file);
                        Logger.debug("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }

                    startActivity(intent);
                }
            });

        }

        @Override
        public void onDownloadStatus(String message) {
            Logger.debug(message);
        }

        @Override
        public void onDownloadError(Exception e) {
            Logger.debug(e.toString());
            // Download errors are logged and their message shown in a toast.
            showToast(e.getMessage(), 0);
        }

        @Override
        public void onDownloadMessage(String message) {
            Logger.debug(message);
        }
    }

    /**
     * Sends one play command to the local service off the UI thread; if it succeeds and the user
     * is still on the same channel, it posts HANDLE_PLAY_URL with the film id.
     */
    private final class PlayCommandTask extends AsyncTask<String, Integer, Boolean> {

        private Map<String, String> params;
        private int vodId;

        public PlayCommandTask(Map<String, String> params, int vodId) {
            this.params = params;
            this.vodId = vodId;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // 播放频道的命令执行
            String url = "http://127.0.0.1:9906/cmd.xml?cmd=" + params.get("cmd") + "&id=" + params.get("filmid") + "&server=" + params.get("server") + "&link=" + params.get("link") + "&userid=" + "$mac=" + params.get("mac") + "$playkey=" + params.get("playkey") + "$username=" + params.get("username") + "$channelid=" + params.get("channelid") + "$columnid=" + params.get("columnid") + "$vodid=" + params.get("vodid") + "$key=" + params.get("key");

            // The query carries cmd, id, server and link as parameters and packs the remaining
            // values after userid=, separated by $.
            Logger.debug(url);
            CommandSender commandSender = new CommandSender();
            // The sender's Boolean becomes the task's result.
            return commandSender.send(url);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onCommandResult(aBoolean);
        }

        /**
         * 播放频道的命令执行情况
         *
         * @param result aboolean
         */
        protected void onCommandResult(Boolean result) {
            super.onPostExecute(result);
            Logger.debug(result);
            // vodId == channelId drops answers for a channel the user has already left. Example:
            // the command for channel 5 is sent, the user moves to 6 before it answers, and the
            // answer for 5 is ignored.
            if (result && vodId == channelId) {
                // 执行成功
                // 通知播放器
                Message msg = new Message();
                msg.what = HANDLE_PLAY_URL;
                msg.obj = params.get("filmid");
                messageHandler.sendMessage(msg);
            }
        }
    }

    /** Left with no list open: the channel panel slides in at the playing channel's page. */
    private void showColumnPanel() {
        loadSavedChannelState();
        showChannelPage(channelList);
        refreshChannelGroupList();
        // The guide list is hidden so only the channel panel slides in.
        premonitionListView.setVisibility(View.GONE);
        showProgramPanel(leftProgramLayout);
    }

    /** Right with no list open: the playing channel's guide slides in. */
    private void showEpgPanel() {
        // Slides the guide list in from the right by its own width and starts the 10-second
        // auto-hide; it shows whatever refreshEpgList last set.
        premonitionListView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(premonitionListView, "translationX", premonitionListView.getWidth(), 0).setDuration(500).start();
        messageHandler.removeMessages(HANDLE_HIDE_PROGRAM);
        messageHandler.sendEmptyMessageDelayed(HANDLE_HIDE_PROGRAM, 10 * 1000);
    }

    /** Opens the recharge screen; sign 1 when the user asked for it, 0 when the plan ran out. */
    private void startRechargeActivity(Context from, int sign) {
        Intent intent = new Intent(from, RechargeActivity.class);
        intent.putExtra("sign", sign);
        // FLAG_ACTIVITY_NEW_TASK allows the start from the application context, which is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /**
     * Raises the soft keyboard for the given view.
     */
    private void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
