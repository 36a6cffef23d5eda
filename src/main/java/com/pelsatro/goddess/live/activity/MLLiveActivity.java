/*
 * Runs a full-screen live TV player driven by a remote control. It resumes the last saved channel,
 * lets the user page through channel groups and channel lists, jump to a typed channel number or
 * zap up and down, and plays the stream in either the platform VideoView or a VlcPlayerView chosen
 * by the stored decode value. Group, guide, user and recharge data arrive through onGroupResult,
 * onEpgResult, onUserResult and onRechargeResult. Starting a channel runs requestChannel, then
 * onEpgResult, then requestPlayKey, then nextOrPrevious, which either sends a switch command
 * through SendCommandTask and plays the local stream once that succeeds, or passes the stream id
 * straight to playVideo; liveid ties each asynchronous answer to the channel that should play.
 * Timed UI work is posted to MessageHandler by message code, and the page, row, group and column
 * of the playing channel are saved to ChannelStore per appType so the list and the next start open
 * in the same place.
 */
package com.pelsatro.goddess.live.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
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
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.GoddessService;
import com.pelsatro.goddess.live.channel.ChannelGroupAdapter;
import com.pelsatro.goddess.live.channel.ChannelListAdapter;
import com.pelsatro.goddess.live.channel.ChannelPager;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.channel.EpgAdapter;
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
import com.pelsatro.goddess.live.bean.VerlitsBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.listener.DownloadCallback;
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
import com.pelsatro.goddess.publics.utils.CacheUtils;
import com.pelsatro.goddess.publics.view.base.IVideoView;
import com.pelsatro.goddess.publics.view.dialog.AlertDialogBuilder;
import com.pelsatro.sll.R;
import com.forcetech.android.ForceTV;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.app.AppInfo;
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

/**
 * The activity is its own listener for the lists, the VLC view, the broadcasts and the data
 * requests, so the same object is passed to KeepAliveManager and to each request class.
 */
public class MLLiveActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener, OnItemSelectedListener,
		PlayerListener, ChannelDataCallback, BroadcastCallback {
	private final String tag = "LiveActivity";
	private ListView channelListView;
	private LinearLayout channelListLayout;
	private RelativeLayout liveViewLayout;
	private LinearLayout leftProgramLayout;
	private LinearLayout programViewLayout;
	private TextView rightArrow;

	private LinearLayout bottomLayout;
	private RelativeLayout liveErrorView;

	private MarqueeText upMessageText;
	private MarqueeText channelNameText;
	private TextView topSpeedText;
	private TextView channelNumberText;
	private MarqueeText nowChannelText;
	private MarqueeText nextChannelText;
	private TextView timeText;
	private TextView actionText;
	private TextView numberKeyText;
	private TextView errorText;
	private ImageView progressImage;

	private TextView centerKbText;
	private TextView versionText;
	private TextView macText;

	private TextView usernameText;
	private TextView dayText;

	private TextView contactUsText;
	private TextView timeStatusText;
	private TextView kbStatusText;

	private TextView loadStatusText;

	private LinearLayout rechargeLayout;
	private LinearLayout decodeLayout;
	private LinearLayout timeLayout;
	private LinearLayout kbLayout;
	private LinearLayout loadLayout;
	private LinearLayout cleanLayout;
	private LinearLayout forgetLayout;
	private LinearLayout logoutLayout;

	TextView decodeTitleText;
	TextView timeTitleText;

	TextView kbTitleText;
	TextView loadTitleText;

	private IVideoView videoView;
	private VlcPlayerView vlclPlayerView;
	private SurfaceView surfaceView;
	private FrameLayout videoViewContainer;
	private DrawerLayout drawerLayout;
	private RelativeLayout rightDrawer;
	private RelativeLayout passwordView;
	private EditText passwordEdit;
	private ListView groupListView;
	private ListView epgListView;

	private RoundCornerProgressBar progressBar;
	private TextView progressText;
	private RelativeLayout progressContainer;
	private ImageView rightIcon;

	private Context activityContext;
	private AnimationDrawable animationDrawable = null;

	private TextView versionRightText;
	private TextView macRightText;
	private TextView decodeHint;

	private KeepAliveManager keepAliveManager;

	/**
	 * Time of the last Back press that showed the exit hint; a second press within 2000 ms of it
	 * leaves the player.
	 */
	private long backTime = 0;
	/**
	 * Received-byte count and time of the previous speed sample; speedRunnable replaces both on
	 * every tick.
	 */
	private long beginTxByteCount = 0;
	private long beginTimeStamp = 0;
	/**
	 * One-based page of the channel list being shown; previousPlayChannel and nextPlayChannele
	 * wrap it between 1 and pageCount.
	 */
	private int channelPage = 1;
	private int pageCount;
	/**
	 * Rows on a full channel page as the channel-list key listener counts them: Up on row 0 goes
	 * back a page and lands on row number - 1, Down on row number - 1 goes forward. It is also
	 * stored in each saved Page.
	 */
	private int number = 8;
	/**
	 * Size reported by ChannelPager through onLastSize; while above zero, Down on row last - 1
	 * moves to the next page instead of Down on row number - 1.
	 */
	private int last = 0;
	private int channelPosition = 0;
	/**
	 * Row highlighted in the channel list, written by onItemSelected; -1 until a row has been
	 * selected.
	 */
	private int programViewPosition = -1;
	/**
	 * Row to highlight when the next channel adapter is attached by setPlayChannel or
	 * setPlayChannelAdapter.
	 */
	private int selection = 0;
	private int savePosition = 0;
	/**
	 * Index of the highlighted group entry; when restoring, a value equal to liveLists.size()
	 * points one past the groups and selects favourites.
	 */
	private int groudArraryPosition = 0;
	private int columnid = 0;
	private int keyCodeAdd = 0;
	private int cnt = 3;
	/**
	 * Group id of the highlighted group, or -1 for favourites; onItemClick copies it into columnid
	 * when a channel is picked.
	 */
	private int groupidReuse = 0;
	/**
	 * Group id of the playing channel, taken from the saved channel and confirmed in onEpgResult
	 * when the answer belongs to liveid.
	 */
	private int channelGroud = -1;
	/**
	 * Digits typed on the remote, appended in onKeyDown and replaced by a new buffer after
	 * onChannelNumberEntered handles them.
	 */
	private StringBuffer keyCode = new StringBuffer();
	private Channel currentChannel = null;
	private List<EpgDataBean> billsList = new ArrayList<EpgDataBean>();
	private List<ChannelGroud> liveLists = new ArrayList<ChannelGroud>();
	private List<Channel> list = new ArrayList<Channel>();
	private String url = "null";
	private String keyCodeAddString = "1";
	/**
	 * Last address handed to playVlcVideo; onStart restarts the players only once it is set.
	 */
	private String path = null;
	private boolean isPlaying = false;
	private boolean epgAnimStart = false;
	private boolean collectBoolean = false;
	// 是否在进入频道列表
	private boolean programBoolean = false;
	private boolean rechargeBoolean = true;
	private boolean forgetBoolean = true;
	private boolean aliveBoolean = true;
	/**
	 * Set by requestChannel when the channel is to be played; onEpgResult starts playback only
	 * while it is set and the answer's position equals liveid, then clears it.
	 */
	private boolean boolenaChannelOrEpg = false;
	private int menukey = 1;
	/**
	 * Posts the delayed UI work by message code; MessageHandler maps each code to its action.
	 */
	private Handler handler = new MessageHandler(this);
	/**
	 * Stream kind from the last guide answer for liveid: 0 plays through the local command
	 * endpoint, 1 passes streamid straight to playVideo.
	 */
	private int channelType;
	/**
	 * Stream id from the last guide answer for liveid; it names the local stream file and is sent
	 * as filmid in switch commands.
	 */
	private String streamid = "";
	private UserBean userBean;
	private AboutUs aboutUs;
	private PushBean pushBean;
	private String installApp;
	private String appType;
	private int channelGroudidReuse = 0;
	/**
	 * Id of the channel that should play; guide answers and command results carrying any other id
	 * do not start playback.
	 */
	private int liveid = 0;
	/**
	 * Key built by CommandBuilder in requestPlayKey and sent with the next switch command.
	 */
	private String commandKey;
	/**
	 * Server address for switch commands, chosen in handleCombo; nextOrPrevious reads it for
	 * type-0 channels, so a combo must have been handled before such a channel plays.
	 */
	private FipsBean fips = null;
	private String deviceID = null;
	/**
	 * While true, choosing a locked group shows the password prompt; an accepted password clears
	 * it and paging to another group sets it again.
	 */
	private boolean isPasswordBoolean = true;
	/**
	 * Set once a group password has been accepted; cleared again when a plain group or favourites
	 * is selected.
	 */
	private boolean isPasswordBoolean2 = false;
	/**
	 * Group-list paging state: refreshColmn shows one group per page, so titlePage is the
	 * one-based index in liveLists of the group shown and titlePageCount is the number of groups.
	 */
	private int titlePageCount;
	private int titlePage = 1;
	private UserDataBean userData;
	/**
	 * Text of the dialog shown when the trial timer (code 65559) fires, taken from the user data
	 * in requestPlayKey.
	 */
	private String probationText = null;
	/**
	 * Partial wake lock made for VLC playback; acquired when VLC prepares or plays and released on
	 * pause, on error and when switching back to VideoView.
	 */
	private PowerManager.WakeLock wl;
	/**
	 * 1 selects the platform VideoView, 2 shows no player, 3 the VLC view; playVideo and
	 * playVlcVideo branch on it.
	 */
	private int playerType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The screen is kept on so playback is not interrupted by the display timeout.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ml_activity_main_live);
		activityContext = this;

		// Views are looked up before the intent data is used, because initData and the listeners
		// write into them; startChannelServer runs after the screen is set up.
		initViews();
		Intent intent = this.getIntent();
		userBean = (UserBean) intent.getSerializableExtra("userBean");
		aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
		pushBean = (PushBean) intent.getSerializableExtra("pushBean");
		installApp = intent.getStringExtra("installApp");
		appType = intent.getStringExtra("appType");
		// initData needs the intent extras read just above.
		initData();
		bindListeners();

		startChannelServer();
	}

	/**
	 * Looks up every view, adds the favourites footer to the group list, builds the player for the
	 * stored decoder and applies the stored show or hide settings for the clock, speed text and
	 * loading animation.
	 */
	private void initViews() {
		channelListView = (ListView) findViewById(R.id.lv_program);
		groupListView = (ListView) findViewById(R.id.lv_column);
		epgListView = (ListView) findViewById(R.id.lv_premonitory);
		leftProgramLayout = (LinearLayout) findViewById(R.id.ll_left_program);
		rightArrow = (TextView) findViewById(R.id.ib_right_arrow);
		bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_layout);
		errorText = (TextView) findViewById(R.id.tv_error);
		upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
		programViewLayout = (LinearLayout) findViewById(R.id.ll_program_view);
		progressImage = (ImageView) findViewById(R.id.iv_progress);
		progressImage.setVisibility(View.GONE);
		// The spinner's frames come from the ImageView background, so that background has to be an
		// AnimationDrawable in the layout for this cast to work.
		animationDrawable = (AnimationDrawable) progressImage.getBackground();

		channelNameText = (MarqueeText) findViewById(R.id.tv_channel_name);
		topSpeedText = (TextView) findViewById(R.id.tv_top_kb);
		channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);

		nowChannelText = (MarqueeText) findViewById(R.id.tv_channel_now);
		nextChannelText = (MarqueeText) findViewById(R.id.tv_channel_parade);
		timeText = (TextView) findViewById(R.id.tv_datatime);
		actionText = (TextView) findViewById(R.id.tv_antion);

		numberKeyText = (TextView) findViewById(R.id.tv_number_key);
		liveErrorView = (RelativeLayout) findViewById(R.id.rl_live_error_view);
		liveErrorView.setVisibility(View.GONE);

		centerKbText = (TextView) findViewById(R.id.tv_center_kb);
		versionText = (TextView) findViewById(R.id.tv_version);
		macText = (TextView) findViewById(R.id.tv_mac);
		passwordEdit = (EditText) findViewById(R.id.et_password);

		passwordView = (RelativeLayout) findViewById(R.id.rl_password_view);
		channelListLayout = (LinearLayout) findViewById(R.id.ll_list_channel_view);

		progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
		progressText = (TextView) findViewById(R.id.tv_text);

		progressContainer = (RelativeLayout) findViewById(R.id.rl_progressbar);
		liveViewLayout = (RelativeLayout) findViewById(R.id.rl_live_view);
		decodeHint = (TextView) findViewById(R.id.decode_hint);
		decodeHint.setVisibility(View.GONE);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);

		usernameText = (TextView) findViewById(R.id.tv_username);
		dayText = (TextView) findViewById(R.id.tv_day);
		decodeStatusText = (TextView) findViewById(R.id.tv_decode_status);
		versionRightText = (TextView) findViewById(R.id.tv_version_right);
		macRightText = (TextView) findViewById(R.id.tv_mac_right);
		contactUsText = (TextView) findViewById(R.id.tv_contact_us);

		timeStatusText = (TextView) findViewById(R.id.tv_time_status);
		kbStatusText = (TextView) findViewById(R.id.tv_kb_status);
		loadStatusText = (TextView) findViewById(R.id.tv_load_status);
		rightIcon = (ImageView) findViewById(R.id.iv_right_icon);
		comboText = (TextView) findViewById(R.id.tv_combo);

		rechargeLayout = (LinearLayout) findViewById(R.id.ll_recharged);
		decodeLayout = (LinearLayout) findViewById(R.id.ll_decode);
		timeLayout = (LinearLayout) findViewById(R.id.ll_time_view);
		kbLayout = (LinearLayout) findViewById(R.id.ll_kb_view);
		loadLayout = (LinearLayout) findViewById(R.id.ll_load_view);
		cleanLayout = (LinearLayout) findViewById(R.id.ll_clean_view);
		forgetLayout = (LinearLayout) findViewById(R.id.ll_forget_view);
		logoutLayout = (LinearLayout) findViewById(R.id.ll_logout_view);

		decodeTitleText = (TextView) findViewById(R.id.tv_decode_title);
		timeTitleText = (TextView) findViewById(R.id.tv_time_title);
		kbTitleText = (TextView) findViewById(R.id.tv_kb_title);
		loadTitleText = (TextView) findViewById(R.id.tv_load_title);

		videoView = (IVideoView) findViewById(R.id.videoView);
		surfaceView = (SurfaceView) findViewById(R.id.player_surface);
		videoViewContainer = (FrameLayout) findViewById(R.id.videoViewlayout);
		rightIcon.setVisibility(View.GONE);
		// A footer row labelled collect ends the group list; as a footer added without data it
		// yields a null item, which both group listeners treat as the favourites entry.
		View view = LayoutInflater.from(activityContext).inflate(
				R.layout.chal_kind_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_name);
		textView.setText(getResources().getString(R.string.collect));
		groupListView.addFooterView(view);
		Logger.debug("dpi----------:" + getResources().getString(R.string.dpi));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Logger.debug("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

		GoddessService goddessService = new GoddessService();
		Logger.debug("---------------goddess:");
		// initApp returns the device id kept in deviceID.
		deviceID = goddessService.initApp(activityContext);

		// Runs after decodeStatusText has been looked up above, because initDecodeMode writes the
		// decoder label into it.
		initDecodeMode();
		// A stored true for time_show hides the clock and labels the option eco_mode_close; the
		// matching toggle in onClick writes the opposite value and mirrors this.
		if (helperSharedPreferences.getBoolean("time_show", TVApplication.getInstance())) {
			timeStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_close) + ")");
			timeText.setVisibility(View.GONE);
		} else {
			timeStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_open) + ")");
			timeText.setVisibility(View.VISIBLE);

		}
		// The same scheme for speed_open_close: true hides the top speed text.
		if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getInstance())) {
			kbStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_close) + ")");
			topSpeedText.setVisibility(View.GONE);
		} else {
			kbStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_open) + ")");
			topSpeedText.setVisibility(View.VISIBLE);

		}
		// load_open_close only sets the label here; showLoading and hideAnimationDrawable read the
		// preference on each call.
		if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getInstance())) {
			loadStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_close) + ")");
		} else {
			loadStatusText.setText("("
					+ getResources().getString(R.string.eco_mode_open) + ")");
		}
	}

	/**
	 * Maps the stored decode value to a player: 0 is rewritten as 1 first, 1 builds the VideoView
	 * player, 2 only stops and hides VideoView, 3 builds the VLC view. Example: a fresh install
	 * reads 0, stores 1 and starts with VideoView; a value outside 1 to 3 leaves playerType and
	 * the views as they were.
	 */
	private void initDecodeMode() {
		int decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
		Logger.debug("decode:" + decode);
		if (decode == 0) {
			helperSharedPreferences.putValue("decode", 1, TVApplication.getInstance());
			decode = helperSharedPreferences.getInt("decode", TVApplication.getInstance());
		}

		if (decode == 1) {
			decodeStatusText.setText("("
					+ getResources().getString(R.string.hw_dec) + ")");
			playerType = 1;
			initVideoViewPlayer();
		} else if (decode == 2) {
			decodeStatusText.setText("("
					+ getResources().getString(R.string.software_dec) + ")");
			playerType = 2;
			hideVideoView();
		} else if (decode == 3) {
			playerType = 3;
			decodeStatusText.setText("("
					+ getResources().getString(R.string.software_vlc) + ")");
			initVlcPlayerView();
		}
	}

	private void initData() {
		initUserInfoMessage();
		// Push messages and a pending install download are only handled for the live app type or
		// for one other package name; other builds skip both.
		if ("live".equals(getResources().getString(R.string.appType))) {
			handlePushBean(pushBean);
			if (installApp != null) {
				new ServerRequestThread(installApp).start();
			}
		} else if ("com.pelsatro.magie".equals(TVApplication.getInstance().getPackageName())) {
			handlePushBean(pushBean);
			if (installApp != null) {
				new ServerRequestThread(installApp).start();
			}
		}
		initVersionInfo();
		// Without a user from the intent, UserInfoService loads one; the callback posts its view
		// work with runOnUiThread and ignores a null result.
		if (userBean == null) {
			UserInfoService userInfoService = UserInfoService.getInstance();
			userInfoService.setCallback(new UserInfoService.UserInfoCallback() {
				@Override
				public void onUserInfoLoaded(UserBean userBean1) {
					userBean = userBean1;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (userBean != null) {
								handleUserData(userBean);
							}
						}
					});
				}
			}).request();
		} else {
			handleUserData(userBean);
		}
	}

	/**
	 * Starts playback of a channel by asking for its guide with the play flag set; the stream
	 * itself starts later in onEpgResult.
	 */
	private void initPlayerInfo(Channel channel) {
		Logger.debug("____initPlayerInfo___");
		if (channel != null && !channel.equals("")) {
			requestChannel(channel.getId(), true);
		}
	}

	private void bindListeners() {
		channelListView.setOnItemSelectedListener(this);
		channelListView.setOnItemClickListener(this);
		channelListView.setOnItemLongClickListener(this);
		channelListView.setOnScrollListener(scrollListener);
		leftProgramLayout.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		decodeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		kbLayout.setOnClickListener(this);
		loadLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		forgetLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		rechargeLayout.setFocusable(true);
		decodeLayout.setFocusable(true);
		timeLayout.setFocusable(true);
		kbLayout.setFocusable(true);
		loadLayout.setFocusable(true);
		cleanLayout.setFocusable(true);
		forgetLayout.setFocusable(true);
		logoutLayout.setFocusable(true);
		groupListView.setOnItemClickListener(onItemClickListener);
		groupListView.setOnItemSelectedListener(onItemSelectedListener);
		groupListView.setOnScrollListener(scrollListener2);
		// Key listener for the group list; it returns false in every case so the list still moves
		// its own selection.
		groupListView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Right moves focus into the channel list when it is visible, posted so it runs
				// after this key event; an empty channel list keeps focus here. When the channel
				// list is hidden behind the password prompt, focus goes to the password field.
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (channelListView.isShown()) {
						epgAnimStart = false;
						channelListView.post(new Runnable() {
							@Override
							public void run() {
								if (channelAdapter.getCount() != 0) {
									channelListView.setFocusable(true);
									channelListView.setFocusableInTouchMode(true);
									channelListView.requestFocus();
									channelListView.setSelection(0);
									selection = 0;
									groupListView.setFocusable(false);
									groupListView.setFocusableInTouchMode(false);
								}
							}
						});
					} else {
						passwordEdit.setFocusableInTouchMode(true);
						passwordEdit.setFocusable(true);
						passwordEdit.requestFocus();
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Each Up or Down restarts the ten-second timer of code 65537, which slides
					// the list away.
					handler.removeMessages(65537);
					handler.sendEmptyMessageDelayed(65537, 10000);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					handler.removeMessages(65537);
					handler.sendEmptyMessageDelayed(65537, 10000);
				}
				return false;
			}
		});
		channelListView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-down events other than Left page the channel list; every key, including
				// Left and key-up, still postpones the auto-hide below.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (programBoolean) {
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						Logger.debug("programViewPosition=" + programViewPosition);
						Logger.debug("programViewPosition=" + (programViewPosition == 0));
						// Up on the first row shows the previous page with its last row selected;
						// with number at 8 that is row 7.
						if (programViewPosition == 0) {
							selection = number - 1;
							previousPlayChannel();
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						// Down on the bottom row shows the next page at row 0. A short last page
						// (last above zero) ends at row last - 1, a full one at row number - 1, so
						// with 8 rows Down on row 7 turns the page.
						if (last > 0) {
							if (programViewPosition == last - 1) {
								selection = 0;
								nextPlayChannele();
							}
						} else if (programViewPosition >= number - 1) {
							selection = 0;
							nextPlayChannele();
							Logger.debug("下一页");
						}
					}
				}
				// Any key in the channel list pushes the list's auto-hide ten seconds further.
				handler.removeMessages(65537);
				handler.sendEmptyMessageDelayed(65537, 10000);
				return false;
			}
		});
		// Tapping the video opens the list in the same way as the OK key in onKeyUp, restoring the
		// saved place first, or slides it away when it is already shown.
		liveViewLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!leftProgramLayout.isShown()) {
					initSaveCuerrentChannelData();
					refreshColmn();
					setPlayChannelAdapter(list);
					handler.removeMessages(65538);
					handler.sendEmptyMessage(65538);
					handler.removeMessages(65537);
					handler.sendEmptyMessageDelayed(65537, 10000);
					channelListView.post(new Runnable() {
						@Override
						public void run() {
							channelListView.requestFocus();
						}
					});
				} else {
					slideOutView(leftProgramLayout);
				}
			}
		});
	}

	/**
	 * Replaces the VideoView with a new VlcPlayerView that fills videoViewContainer and reports
	 * back through the PlayerListener methods of this activity.
	 */
	private void initVlcPlayerView() {
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		videoView.setVisibility(View.GONE);
		vlclPlayerView = new VlcPlayerView(TVApplication.getInstance());
		vlclPlayerView.setOnPlayListener(this);
		vlclPlayerView.setVisibility(View.VISIBLE);
		videoViewContainer.addView(vlclPlayerView);
		videoViewContainer.setVisibility(View.VISIBLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		vlclPlayerView.setLayoutParams(params);
		vlclPlayerView.getHolder().setFixedSize(-1, -1);
		vlclPlayerView.requestLayout();
		vlclPlayerView.invalidate();

		PowerManager pm = (PowerManager) activityContext
				.getSystemService(Context.POWER_SERVICE);
		// A lock held for an earlier VLC view is released before the new one is made; the new lock
		// is only acquired in onPlayPrepared or onPlaying.
		releaseWakeLock();
		wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

	}

	private void releaseWakeLock() {
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
	}

	/**
	 * Used for decode value 2: stops and hides VideoView without creating another player.
	 */
	private void hideVideoView() {
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
		}
		videoView.setVisibility(View.GONE);
	}

	/**
	 * VLC callback; wl exists here because only initVlcPlayerView registers this listener, right
	 * after creating the lock.
	 */
	@Override
	public void onPlayPrepared(org.videolan.libvlc.MediaPlayer mp) {
		if (decodeHint.getVisibility() == View.VISIBLE) {
			decodeHint.setVisibility(View.GONE);
		}
		hideAnimationDrawable();
		handler.removeMessages(65540);
		// The info bar hides three seconds after the stream is ready; a newer prepare restarts
		// that delay.
		handler.sendEmptyMessageDelayed(65540, 3000);
		if (!wl.isHeld()) {
			wl.acquire();
		}
	}

	@Override
	public void onPlaying(org.videolan.libvlc.MediaPlayer mp) {
		if (!wl.isHeld()) {
			wl.acquire();
		}
	}

	@Override
	public void onPlayBuffering(org.videolan.libvlc.MediaPlayer mp, int rate) {
		Logger.debug(rate + "%");
	}

	/**
	 * Replays the current channel through nextOrPrevious and lets the device sleep until VLC
	 * reports playing again.
	 */
	@Override
	public void onPlayError(org.videolan.libvlc.MediaPlayer mp) {
		nextOrPrevious(currentChannel);
		if (wl.isHeld()) {
			wl.release();
		}
	}

	// 启动server服务
	private void startChannelServer() {
		// KeepAliveManager receives this activity, which implements BroadcastCallback; onDestroy
		// stops it.
		keepAliveManager = new KeepAliveManager(this);
		keepAliveManager.start();
	}

	@Override
	public void onLoginBroadcast(Intent intent) {
		String toLoginStr = intent.getStringExtra("toLogin");
		Logger.debug("toLogin server:" + toLoginStr);
	}

	/**
	 * Forwards a recharge number and password from a broadcast to requestRecharge; the answer
	 * comes back in onRechargeResult.
	 */
	@Override
	public void onRechargeBroadcast(Intent intent) {
		String number = intent.getStringExtra("number");
		String password = intent.getStringExtra("password");
		requestRecharge(number, password);
	}

	@Override
	public void onScreenBroadcast(Intent intent) {
		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			Logger.debug("屏幕亮");
		} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Logger.debug("屏幕黑");
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			Logger.debug("屏幕解锁");
		}
	}

	@Override
	public void onErrorBroadcast(Intent intent) {
		Parent parent = (Parent) intent.getSerializableExtra("parent");
		String action = intent.getStringExtra("error");
		String exception = intent.getStringExtra("exception");
	}

	/**
	 * Shows list unpaged, unlike setPlayChannel: the whole list goes into one adapter and
	 * selection is applied. An empty list gets an empty adapter and leaves focus unchanged.
	 */
	private void setPlayChannelAdapter(List<Channel> list) {
		if (list.size() == 0) {
			channelAdapter = new ChannelListAdapter(
					new ArrayList<Channel>(), appType);
			channelListView.setAdapter(channelAdapter);
		} else {
			channelAdapter = new ChannelListAdapter(list, appType);
			channelListView.setAdapter(channelAdapter);
			channelListView.setSelection(selection);
			channelListView.setFocusableInTouchMode(true);
			channelListView.setFocusable(true);
		}
	}

	/**
	 * Shows page channelPage of list through ChannelPager. The pager's last-page size is kept in
	 * last for the key listener, a saved page beyond pageCount falls back to 1, and the page's
	 * channels fill a new adapter that takes focus with row selection highlighted.
	 */
	private void setPlayChannel(List<Channel> list) {
		if (list.size() == 0) {
			channelAdapter = new ChannelListAdapter(
					new ArrayList<Channel>(), appType);
			channelListView.setAdapter(channelAdapter);
			Logger.debug("Channel list=0");

		} else {
			Logger.info("----============-----list:" + list.size());
			pageCount = ChannelPager.getPageCount(list);
			Logger.info("----============-----pageCount:" + pageCount);
			Logger.debug("--------page-----:" + channelPage);
			ChannelPager channelPager = new ChannelPager();
			channelPager.setLastSizeListener(new ChannelPager.LastSizeListener() {

				@Override
				public void onLastSize(int lastSize) {
					Logger.info("=====-----------======lastSize:" + lastSize);
					last = lastSize;
				}
			});
			if (channelPage > pageCount) {
				channelPage = 1;
			}
			List<Channel> pageList = channelPager.getPage(list, channelPage);
			if (pageList != null) {
				channelAdapter = new ChannelListAdapter(pageList, appType);
				channelListView.setAdapter(channelAdapter);
				Logger.debug(selection);
				channelListView.setFocusableInTouchMode(true);
				channelListView.setFocusable(true);
				channelListView.requestFocus();
				channelListView.setSelection(selection);
			}
		}
	}

	/**
	 * Steps back one page, wrapping from page 1 to pageCount: with 3 pages, page 1 goes to 3 and
	 * page 3 to 2.
	 */
	private void previousPlayChannel() {
		Logger.info("-===========-------:" + (channelPage == 1));
		Logger.info("-===========-------page:" + channelPage);
		Logger.info("-===========-------pageCount:" + pageCount);
		if (channelPage == 1) {
			channelPage = pageCount;
		} else {
			channelPage = channelPage - 1;
		}
		Logger.info("-===========-------page:" + channelPage);
		Logger.info("-===========-------pageCount:" + pageCount);
		setPlayChannel(list);
	}

	/**
	 * Steps forward one page, wrapping from pageCount back to 1.
	 */
	private void nextPlayChannele() {
		if (channelPage == pageCount) {
			channelPage = 1;
		} else {
			channelPage = channelPage + 1;
			Logger.debug("page=" + channelPage);
		}
		setPlayChannel(list);
	}

	/**
	 * Runs when the typed-number timer (code 65555) fires. It compares the typed number with the
	 * one on the info bar; when they differ, ChannelPager searches liveLists and its callbacks set
	 * the page, row and group before onChannel saves and plays the match.
	 */
	private void onChannelNumberEntered() {
		if (list.size() != 0) {
			String number = channelNumberText.getText().toString();
			final boolean[] isChannel = { false };

			Logger.debug("tvNumber=" + number + ",keyCodeAdd=" + keyCodeAddString);
			// Strings of seven or more characters are cut to their first five.
			if (number.length() > 6) {
				number = number.substring(0, 5);
			}
			if (keyCodeAddString.length() > 6) {
				keyCodeAddString = keyCodeAddString.substring(0, 5);
			}
			// parseInt drops leading zeros, so typing 0, 0, 7 compares as 7 against the shown
			// number; after the cut above the value has at most six digits and fits an int.
			keyCodeAddString = Integer
					.parseInt(keyCodeAddString.toString()) + "";
			Logger.debug("keyCodeAdd=" + keyCodeAddString);
			Logger.debug("=--====---==--=="
					+ ((keyCodeAddString.equals(number)) != true));
			if ((keyCodeAddString.equals(number)) == false) {
				ChannelPager cps = new ChannelPager(keyCodeAddString);
				cps.setPagerCallback(new ChannelPager.PagerCallback() {
					@Override
					public void onPage(int page) {
						channelPage = page;
					}

					@Override
					public void onPosition(int channelPosition) {
						// -1 means no channel has that number: the overlay is cleared and
						// no_channel is shown.
						if (channelPosition == -1) {
							numberKeyText.setText("");
							numberKeyText.setVisibility(View.GONE);
							showErrorText(
									getResources().getString(
											R.string.no_channel), 0);

						} else {
							MLLiveActivity.this.channelPosition = channelPosition;
						}

					}

					@Override
					public void onGroupPosition(int groudArraryPosition) {
						// The group list shows one group per page, so the found group is page
						// index + 1 at row 0; a match in group 4 gives titlePage 5.
						MLLiveActivity.this.groudArraryPosition = 0;
						titlePage = groudArraryPosition + 1;
					}

					@Override
					public void onChannel(Channel channel) {
						currentChannel = channel;
						Logger.debug("cid----------" + groudArraryPosition);
						Logger.debug("page----------" + channelPage);
						Logger.debug("pos----------" + channelPosition);
						isChannel[0] = true;
						Page page = new Page();
						page.setPage(channelPage);
						page.setPosition(channelPosition);
						page.setColumnArraryId(groudArraryPosition);
						columnid = channel.getGroudId();
						page.setColumnid(columnid);
						// Page, row and group are stored in the channel and saved as the last
						// channel before the player is stopped and the new channel requested.
						currentChannel.setPage(page);

						ChannelStore.getInstance(TVApplication.getInstance())
								.saveLastChannel(appType, currentChannel);
						showLoading();

						Logger.debug("channel=" + currentChannel.toString());
						stopPlayer();
						initPlayerInfo(currentChannel);
						numberKeyText.setText("");
						numberKeyText.setVisibility(View.GONE);
						setCurrentChannel(currentChannel);
						if (isChannel[0]) {
							Logger.debug("channel=" + currentChannel.toString());
						} else {
							numberKeyText.setText("");
							numberKeyText.setVisibility(View.GONE);
							showErrorText(
									getResources().getString(R.string.no_channel), 0);
						}
					}
				});
				cps.findChannel(liveLists);

			} else {
				// 是当前的台号
				Logger.info("-===----====--:");
				numberKeyText.setText("");
				numberKeyText.setVisibility(View.GONE);
				showErrorText(getResources().getString(R.string.now_channel), 0);
			}
			// The digit buffer and counter are reset in both outcomes so the next digit starts a
			// new number.
			keyCode = new StringBuffer();
			keyCodeAdd = 0;
		}

	}

	/**
	 * Plays the stream for streamid from the local HTTP server on this device after a switch
	 * command succeeded; url itself is only kept in path. VideoView or the VLC view opens it
	 * according to playerType, VLC also sized to the window, and the channel is then saved as the
	 * last one.
	 */
	private void playVlcVideo(String url) {
		path = url;
		String fileName = "http://127.0.0.1:9906/" + streamid + ".ts";
		Logger.debug(fileName);
		if (playerType == 1) {
			// 硬解码
			Logger.debug("videoView");
			videoView.setVideoPath(fileName);
			videoView.start();
		} else if (playerType == 2) {
		} else if (playerType == 3) {
			vlclPlayerView.play(fileName);
			if (vlclPlayerView != null) {
				vlclPlayerView.getVLCVout().setWindowSize(
						getWindow().getDecorView().getWidth(),
						getWindow().getDecorView().getHeight());
			}
		}
		setCurrentChannelLive();
	}

	/**
	 * Plays url directly; used for channelType 1, where streamid is passed in as the address.
	 */
	private void playVideo(String url) {
		Logger.debug("playPath=" + url);
		if (playerType == 1) {
			Logger.debug("videoView");
			videoView.setVideoPath(url);
			videoView.start();
		} else if (playerType == 2) {
		} else if (playerType == 3) {
			vlclPlayerView.play(url);
			if (vlclPlayerView != null) {
				vlclPlayerView.getVLCVout().setWindowSize(
						getWindow().getDecorView().getWidth(),
						getWindow().getDecorView().getHeight());
			}
		}
		setCurrentChannelLive();
	}

	/**
	 * nextOrPrevious
	 *
	 * @param channel
	 */
	private void nextOrPrevious(Channel channel) {
		if (channel != null) {
			Logger.debug("播放channel=" + channel.toString());
			currentChannel = channel;
			// selection follows the playing row so reopening the list highlights it.
			selection = channelPosition;
			// The shown name follows the language resource: chinese and Fanti use their own name
			// field and fall back to getName when it is null; other languages use getNameEN.
			if (TVApplication.getAppContext().getString(R.string.language)
					.equals("chinese")) {
				channelNameText.setText(channel.getNameAS() != null ? channel
						.getNameAS() : channel.getName());
			} else if (TVApplication.getAppContext().getString(R.string.language)
					.equals("Fanti")) {
				channelNameText.setText(channel.getNameTW() != null ? channel
						.getNameTW() : channel.getName());
			} else {
				channelNameText.setText(channel.getNameEN());
			}

			if (bottomLayout.isShown() == false) {
				Logger.debug("---------------------------");
				showView(bottomLayout);
			}

			// 标记当前台号
			channelNumberText.setText(channel.getChannelNumber() + "");
			// Type 0 asks the local command endpoint to switch to streamid on the fips server;
			// playback starts only after SendCommandTask reports success for the same liveid.
			if (channelType == 0) {
				Logger.debug("channelNumberTextView 设置台号="
						+ channel.getChannelNumber() + ",设置名字="
						+ channel.getName());
				Map<String, String> commandMap = new HashMap<String, String>();
				commandMap.put("filmid", streamid);
				commandMap.put("cmd", "switch_chan");
				commandMap.put("server", fips.getIp() + ":" + fips.getPort());
				commandMap.put("link", "");
				commandMap.put("mac", getMacAddress());
				String feature = helperSharedPreferences.getString("feature", TVApplication.getInstance());
				String deviceID = getMacAddress() + feature + "ip._@";
				String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
				commandMap.put("playkey", token);
				commandMap.put("username", feature);
				// The channel id slot carries comboId and columnid is 100 joined with it, e.g.
				// 100:12 for combo 12.
				commandMap.put("channelid", comboId + "");
				commandMap.put("columnid", 100 + ":" + comboId);
				commandMap.put("vodid", liveid + "");
				commandMap.put("key", commandKey);

				SendCommandTask sendCommandTask = new SendCommandTask(
						commandMap, liveid);
				// Runs on the thread pool so a slow command does not wait behind other AsyncTasks
				// on the default serial executor.
				sendCommandTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else if (channelType == 1) {
				playVideo(streamid);
			}
		}
	}

	/**
	 * Sends one switch command off the main thread and, on success, posts code 65539 carrying the
	 * stream id. It keeps the liveid it was built for, so a result that arrives after the user
	 * moved to another channel is dropped.
	 */
	private final class SendCommandTask extends AsyncTask<String, Integer, Boolean> {
		private Map<String, String> commandMap;
		private int liveid;

		public SendCommandTask(Map<String, String> commandMap, int liveid) {
			this.commandMap = commandMap;
			this.liveid = liveid;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The map values are joined into one query; the userid parameter carries the remaining
			// fields as $name=value pairs.
			String url = "http://127.0.0.1:9906/cmd.xml?"
					+ "cmd=" + commandMap.get("cmd")
					+ "&id=" + commandMap.get("filmid")
					+ "&server=" + commandMap.get("server")
					+ "&link=" + commandMap.get("link")
					+ "&userid=" + "$mac=" + commandMap.get("mac")
					+ "$playkey=" + commandMap.get("playkey")
					+ "$username=" + commandMap.get("username")
					+ "$channelid=" + commandMap.get("channelid")
					+ "$columnid=" + commandMap.get("columnid")
					+ "$vodid=" + commandMap.get("vodid")
					+ "$key=" + commandMap.get("key");
			CommandSender commandSender = new CommandSender();
			boolean b = commandSender.send(url);
			return b;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Logger.debug(result);
			if (result && liveid == MLLiveActivity.this.liveid) {
				Message message = new Message();
				message.what = 65539;
				message.obj = commandMap.get("filmid");
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * Saves the playing channel with its page, page size, row, group index and column id, and its
	 * number under channelID. Channels with a password are skipped, so a locked channel is not
	 * what initSaveCuerrentChannelData restores.
	 */
	private void setCurrentChannelLive() {
		Page page = new Page();
		page.setPage(channelPage);
		page.setNumber(number);
		page.setPosition(channelPosition);
		page.setColumnArraryId(groudArraryPosition);
		page.setColumnid(columnid);
		Logger.debug("groudArraryPosition=" + groudArraryPosition);
		Logger.debug("channelGroudidReuse=" + channelGroudidReuse);

		if (getCurrentChannel() != null) {
			if (getCurrentChannel().getChannelPassword() == null) {
				Logger.debug("groudArraryPosition=" + groudArraryPosition);
				helperSharedPreferences.putValue(
						"channelID",
						getCurrentChannel().getChannelNumber(),
						TVApplication.getInstance());
				Logger.debug("channelID="
						+ getCurrentChannel().getChannelNumber());
				Logger.debug("保存" + getCurrentChannel().toString());
				getCurrentChannel().setPage(page);
				ChannelStore.getInstance(TVApplication.getInstance()).saveLastChannel(appType,
						getCurrentChannel());
			}
		} else {
			Logger.debug("getChannel 为null");
		}

	}

	/**
	 * Restores page, row, group and ids from the saved last channel and picks the channel list to
	 * show. Called each time the list is opened and after the groups first arrive in
	 * onGroupResult.
	 */
	private void initSaveCuerrentChannelData() {
		currentChannel = ChannelStore.getInstance(TVApplication.getInstance())
				.getLastChannel(appType);
		Logger.debug("channel=" + currentChannel);

		if (currentChannel != null) {
			channelPage = currentChannel.getPage().getPage();

			channelPosition = currentChannel.getPage().getPosition();
			selection = channelPosition;
			groudArraryPosition = currentChannel.getPage().getColumnArraryId();
			columnid = currentChannel.getPage().getColumnid();
			channelGroud = currentChannel.getGroudId();
			comboId = currentChannel.getComboId();
			liveid = currentChannel.getId();
			Logger.debug("channelGroudId=" + channelGroud);
		} else {
			// Without a saved channel the first group is used.
			groudArraryPosition = 0;
		}
		Logger.debug("获得 page:" + channelPage + ",position:" + channelPosition
				+ ",groudArraryPosition:" + groudArraryPosition);
		channelGroudidReuse = channelGroud;
		if (liveLists.size() != 0) {
			// Finds the group whose id equals the saved columnid; titlePage becomes its one-based
			// index, the last match if ids repeat.
			for (int i = 0; i < liveLists.size(); i++) {
				ChannelGroud channelGroud = liveLists.get(i);
				Logger.debug("channelGroud id=" + channelGroud.getGroupId()
						+ ",channelGroudId=" + groupidReuse);
				if (channelGroud.getGroupId() == columnid) {
					Logger.debug("Columnid=" + groupidReuse);
					titlePage = i + 1;
					Logger.debug("titlePage=" + titlePage);
				}
			}
			Logger.debug("groudArraryPosition=" + groudArraryPosition);
			// An index equal to liveLists.size() is one past the groups, the collect footer, so
			// the favourites are shown.
			if (groudArraryPosition == liveLists.size()) {
				// 如果是收藏
				list = ChannelStore.getInstance(TVApplication.getInstance())
						.getFavorites(appType);
			}
			// A non-empty list from an earlier call is kept; the group is read again only when
			// list is empty.
			if (list.isEmpty()) {
				// An out-of-range saved index falls back to the first group.
				if (groudArraryPosition >= liveLists.size()) {
					groudArraryPosition = 0;
				}
				ChannelGroud channelGroud;
				Logger.debug("isPasswordBoolean=" + isPasswordBoolean2);
				if (isPasswordBoolean2) {
					channelGroud = liveLists.get(groudArraryPosition);
				} else {
					channelGroud = liveLists.get(groudArraryPosition);
					// the column shows one group (saved place 0): the saved channel's is page titlePage, found by columnid
					if (liveLists.get(titlePage - 1).getGroupPassword() != null) {
						// 第一个
						channelGroud = liveLists.get(0);
						// the lock holds at start: the first channel of the first group plays, not the saved one, saved as of that group
						groudArraryPosition = 0;
						columnid = channelGroud.getGroupId();
						currentChannel = null;
						Logger.debug("channelGroud" + channelGroud.toString());
					}
				}
				if (channelGroud != null) {
					Logger.debug("channelGroud" + channelGroud.toString());
					// A group without a list is treated as favourites; an empty favourites store
					// gives an empty list.
					if (channelGroud.getList() == null) {
						List<Channel> collectList = ChannelStore
								.getInstance(TVApplication.getInstance())
								.getFavorites(appType);
						if (!collectList.isEmpty()) {
							list = collectList;
						} else {
							list = new ArrayList<Channel>();
						}

					} else {
						list = channelGroud.getList();
						Logger.debug("全新的" + list);
						// A saved row past the end of the group's list falls back to row 0.
						if (channelPosition >= list.size()) {
							channelPosition = 0;
						}
						// With no usable saved channel, the group's first channel becomes current
						// and its ids are copied, so the first start plays that channel.
						if (currentChannel == null) {
							currentChannel = list.get(0);
							this.channelGroud = currentChannel.getGroudId();
							comboId = currentChannel.getComboId();
							liveid = currentChannel.getId();
							channelGroudidReuse = currentChannel.getGroudId();
							groupidReuse = currentChannel.getGroudId();
						}
						Logger.debug("groudArraryPosition:" + groudArraryPosition
								+ "," + list);
					}

				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Landscape is forced each time the activity comes to the front.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(activityContext);
		// Speed sampling restarts from the current byte count so time spent paused is not averaged
		// in.
		startTrafficCount();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The players are restarted only once something has played, that is once path is set.
		if (path != null) {
			startPlayer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(activityContext);
		// Pausing VLC also gives up the wake lock; onPlaying takes it again.
		pausePlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.debug("-----onStop------");
		// Cancels the scheduled list, bar, marquee, number, zap, command and trial messages and
		// both handler2 runnables so none of them runs while the activity is hidden; onResume
		// schedules the speed runnable again.
		handler.removeMessages(65540);
		handler.removeMessages(65554);
		handler.removeMessages(65537);
		handler.removeMessages(65538);
		handler.removeMessages(65552);
		handler.removeMessages(65555);
		handler.removeMessages(65557);
		handler.removeMessages(65539);
		handler.removeMessages(65559);
		handler2.removeCallbacks(speedRunnable);
		handler2.removeCallbacks(hideProgress);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("-----onDestroy------");
		// Stops the KeepAliveManager started in onCreate; in debug builds the activity is then
		// handed to the leak watcher.
		keepAliveManager.stop();
		if (TVApplication.isDebug) {
			TVApplication.getRefWatcher(TVApplication.getInstance()).watch(this);
		}
		MobclickAgent.onProfileSignOff();
	}

	/**
	 * VideoView is stopped only while it plays; the VLC view is stopped whenever it exists.
	 */
	private void stopPlayer() {
		if (videoView.isPlaying()) {
			Logger.debug("videoView isPlaying");
			videoView.stopPlayback();
		}
		if (vlclPlayerView != null) {
			vlclPlayerView.stop();
			Logger.debug("videoView is!=null");
		}
	}

	/**
	 * Used before leaving: releases VideoView when it is on screen and stops the VLC view.
	 */
	private void releasePlayer() {
		if (videoView.isShown()) {
			Logger.debug("videoView destroyStopPlatyer");
			videoView.release();
		}
		if (vlclPlayerView != null) {
			vlclPlayerView.stop();
			Logger.debug("videoView is!=null");
		}
	}

	private void pausePlayer() {
		if (videoView.isPlaying()) {
			videoView.pause();
		}
		if (vlclPlayerView != null) {
			vlclPlayerView.pause();
			releaseWakeLock();
		}

	}

	/**
	 * Resumes after onStart; the VLC view resumes only when it exists.
	 */
	private void startPlayer() {
		videoView.start();
		if (vlclPlayerView != null) {
			vlclPlayerView.resume();
		}
	}

	/**
	 * Switches to the platform VideoView: removes any VLC view together with its wake lock, then
	 * installs the completion, prepared and error listeners.
	 */
	private void initVideoViewPlayer() {
		if (vlclPlayerView != null) {
			vlclPlayerView.setVisibility(View.GONE);
			vlclPlayerView.stop();
			videoViewContainer.removeView(vlclPlayerView);
			releaseWakeLock();
			vlclPlayerView = null;
		}
		videoViewContainer.setVisibility(View.GONE);
		videoView.setVisibility(View.VISIBLE);

		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Logger.debug(mp + "--");
					}
				});

		// When ready, the decoder hint and loading spinner go away and the info bar hides three
		// seconds later.
		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						if (decodeHint.getVisibility() == View.VISIBLE) {
							decodeHint.setVisibility(View.GONE);
						}
						hideAnimationDrawable();
						handler.removeMessages(65540);
						handler.sendEmptyMessageDelayed(65540,
								3000);
						Logger.debug("videoView.isPlaying:"
								+ videoView.isPlaying());
					}
				});

		// On error the current channel is replayed; returning false lets MediaPlayer also call the
		// completion listener.
		videoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp,
										   int what, int extra) {
						Logger.debug("player error");
						nextOrPrevious(currentChannel);
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Handles clicks on the arrows and on the settings drawer rows; each setting writes its
		// preference and updates the view in the same step.
		switch (v.getId()) {
			case R.id.ib_left_arrow:
				if (groupListView.isShown()) {
					groupListView.setVisibility(View.GONE);
					channelListView.setFocusable(true);
					channelListView.setFocusableInTouchMode(true);
					channelListView.requestFocus();
				} else {
					groupListView.setVisibility(View.VISIBLE);
					refreshColmn();
					colmnRequestChannelListFocus();
				}
				break;

			// The right arrow toggles the guide list, fading it in and filling it or fading it
			// out.
			case R.id.ib_right_arrow:
				if (epgListView.isShown()) {
					hideEpgListView();
				} else {
					epgListView.setVisibility(View.VISIBLE);
					showEpgListView();
				}
				break;

			case R.id.ll_recharged:
				openRechargePage(TVApplication.getInstance(), 1);
				break;

			case R.id.ll_decode:
				// The decoder dialog flips the stored decode value between 1 and 3 and rebuilds
				// the player; any other stored value is left as it is.
				new AlertDialogBuilder(activityContext)
						.setTitle(R.string.decoder)
						.setMessage(R.string.are_you_sure)
						.setPositiveButton(R.string.comfirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										int decode = helperSharedPreferences
												.getInt("decode",
														TVApplication
																.getInstance());
										if (decode == 3) {
											helperSharedPreferences
													.putValue("decode", 1,
															TVApplication
																	.getInstance());
											restartDecoder();
										} else if (decode == 1) {
											helperSharedPreferences
													.putValue("decode", 3,
															TVApplication
																	.getInstance());
											restartDecoder();
										}

									}
								}).setNegativeButton(R.string.cancel).create()
						.setCancelable(false).show();
				break;

			case R.id.ll_time_view:
				// Each toggle writes the opposite preference and updates label and view together,
				// matching the startup logic in initViews.
				if (helperSharedPreferences.getBoolean("time_show",
						TVApplication.getInstance())) {
					timeStatusText.setText("("
							+ getResources().getString(
							R.string.eco_mode_open) + ")");
					helperSharedPreferences.putValue("time_show", false,
							TVApplication.getInstance());
					timeText.setVisibility(View.VISIBLE);
				} else {
					timeStatusText
							.setText("("
									+ getResources().getString(
									R.string.eco_mode_close) + ")");
					helperSharedPreferences.putValue("time_show", true,
							TVApplication.getInstance());
					timeText.setVisibility(View.GONE);
				}

				break;

			case R.id.ll_kb_view:
				if (helperSharedPreferences.getBoolean("speed_open_close",
						TVApplication.getInstance())) {
					kbStatusText.setText("("
							+ getResources().getString(
							R.string.eco_mode_open) + ")");
					helperSharedPreferences.putValue("speed_open_close",
							false, TVApplication.getInstance());
					topSpeedText.setVisibility(View.VISIBLE);
				} else {
					kbStatusText
							.setText("("
									+ getResources().getString(
									R.string.eco_mode_close) + ")");
					helperSharedPreferences.putValue("speed_open_close", true,
							TVApplication.getInstance());
					topSpeedText.setVisibility(View.GONE);
				}
				break;

			// Switching the loading animation off also hides it at once; switching it on waits for
			// the next showLoading.
			case R.id.ll_load_view:
				boolean loadBoolean = helperSharedPreferences.getBoolean(
						"load_open_close", TVApplication.getInstance());
				Logger.debug("网速动画的状态=" + loadBoolean);
				if (loadBoolean) {
					loadStatusText.setText("("
							+ getResources().getString(
							R.string.eco_mode_open) + ")");
					helperSharedPreferences.putValue("load_open_close", false,
							TVApplication.getInstance());
				} else {
					loadStatusText
							.setText("("
									+ getResources().getString(
									R.string.eco_mode_close) + ")");
					helperSharedPreferences.putValue("load_open_close", true,
							TVApplication.getInstance());
					hideAnimationDrawable();
				}

				break;

			// After confirmation the drawer closes and the cache is cleared, which ends the
			// process when done.
			case R.id.ll_clean_view:
				new AlertDialogBuilder(activityContext)
						.setTitle(R.string.clean_cache_hint)
						.setPositiveButton(R.string.comfirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
											drawerLayout.closeDrawer(rightDrawer);
										}
										dialog.dismiss();
										clearCacheAndExit(false);
									}
								}).setNegativeButton(R.string.cancel).create()
						.setCancelable(false).show();
				break;
			case R.id.ll_logout_view:
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(rightDrawer);
				}
				break;
			case R.id.ll_forget_view:
				forgetBoolean = false;
				break;
			default:
				break;
		}
	}

	/**
	 * 重启解码器 并播放当前频道
	 */
	private void restartDecoder() {
		// keep_decode stays visible until the new player reports it is prepared.
		if (decodeHint.getVisibility() == View.GONE) {
			decodeHint.setVisibility(View.VISIBLE);
			decodeHint.setText(getResources().getString(R.string.keep_decode));
		}
		// initDecodeMode rebuilds the player for the new decode value before the current channel
		// is replayed through it.
		initDecodeMode();
		nextOrPrevious(currentChannel);
	}

	/**
	 * Receives ApkDownloader events; progress and completion post their view work with
	 * runOnUiThread because they can be reported from the download thread.
	 */
	private class UpdateCallback implements DownloadCallback {
		@Override
		public void onDownloadRetry(String path) {
			// A retry starts a fresh download thread for the given path.
			new ServerRequestThread(path).start();
		}

		@Override
		public void onDownloadProgress(final long max, final long progress) {
			Logger.debug(max);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideView(bottomLayout);
					progressContainer.setVisibility(View.VISIBLE);
					progressBar.setMax(max);
					progressBar.setProgress(progress);
					// Percent uses long arithmetic and truncates: 5,000,000 of 20,000,000 bytes
					// shows 25%.
					progressText.setText(getResources().getString(R.string.new_version)+progress * 100 / max + "%");
				}
			});
		}

		@Override
		public void onDownloadComplete() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressContainer.setVisibility(View.GONE);
					// Opens the package installer on Apk.apk in the app's files directory.
					File file = new File(activityContext.getFilesDir().getAbsolutePath(),"Apk.apk");
					Intent i = new Intent(Intent.ACTION_VIEW);
					// 7.0及以上使用此方法
					if (Build.VERSION.SDK_INT >= 24) {
						// From API 24 a file URI may not leave the app, so the file is shared
						// through the FileProvider authority packageName + .fileProvider with a
						// read grant.
						i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						Uri contentUri = FileProvider.getUriForFile(activityContext, activityContext.getPackageName() + ".fileProvider", file);
						Logger.debug("contentUri:"+contentUri);
						i.setDataAndType(contentUri, "application/vnd.android.package-archive");
					} else {
						i.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
					}
					startActivity(i);
				}
			});
		}
		@Override
		public void onDownloadMessage(String path) {
			Logger.debug(path);
		}

		@Override
		public void onDownloadException(Exception exception) {
			Logger.debug(exception.toString());
			showErrorText(exception.getMessage(), 0);
		}

		@Override
		public void onDownloadFailure(String e) {
			Logger.debug(e);
		}
	}

	/**
	 * 下载进行相关操作
	 */
	private class ServerRequestThread extends Thread {
		private String path;

		public ServerRequestThread(String path) {
			this.path = path;
		}
		/**
		 * Runs ApkDownloader.download off the main thread; progress reaches the screen through
		 * UpdateCallback.
		 */
		@Override
		public void run() {
			ApkDownloader downloader = new ApkDownloader(activityContext, new UpdateCallback());
			downloader.download(path);
		}
	}

	/**
	 * false clears the cache, true clears all app data; either way the process ends afterwards.
	 */
	private void clearCacheAndExit(final boolean statu) {
		AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
			@Override
			protected Integer doInBackground(String... params) {
				if (statu) {
					CacheUtils.clearAllData(TVApplication.getInstance());
				} else {
					CacheUtils.clearCache(TVApplication.getInstance());
				}

				// Publishes 101 progress steps 30 ms apart, about three seconds, before
				// onPostExecute ends the process with System.exit(0).
				int i = 0;
				while (i <= 100) {
					publishProgress(i);
					i++;
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				return i;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				System.exit(0);
			}

		};
		task.execute();
	}

	/**
	 * Routes remote keys: Up and Down zap when no list or drawer is open, Left and Right page
	 * groups in the list or change the volume, Menu toggles the settings drawer, Back closes what
	 * is open or exits, and digits build a channel number.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean iskey = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// While the list is shown Up and Down belong to the list views, so the event is
				// consumed without zapping.
				if (leftProgramLayout.isShown()) {
					return iskey;
				}
				// Pending zap and bar-hide messages are dropped first, so rapid presses play only
				// the last channel: three Down presses within a second schedule only the third
				// channel's start.
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					handler.removeMessages(65557);
					handler.removeMessages(65540);
					switchToPreviousChannel();
				}
				break;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				if (leftProgramLayout.isShown()) {
					return iskey;
				}
				if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					handler.removeMessages(65557);
					handler.removeMessages(65540);
					switchToNextChannel();
				}
				break;

			// With the list shown, Right moves to the next group and restarts the ten-second
			// auto-hide; otherwise it raises the volume.
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handler.removeMessages(65537);
				handler.sendEmptyMessageDelayed(65537, 10000);
				if (leftProgramLayout.isShown()) {
					Logger.debug("onKeyDown----" + isPlaying);
					Logger.debug("programlistView");
					nextGroudArrary();
					return iskey;
				} else {
					handleRightKey();
				}
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				handler.removeMessages(65537);
				handler.sendEmptyMessageDelayed(65537, 10000);
				if (leftProgramLayout.isShown()) {
					Logger.debug("onKeyDown----" + isPlaying);
					Logger.debug("programlistView");
					previousGroudArrary();
					return iskey;
				} else {
					handleLeftKey();
				}
				break;
			// Menu closes the list first, then opens the drawer with focus on recharge, or on
			// decode when recharge is hidden.
			case KeyEvent.KEYCODE_MENU:
				Logger.debug("KEYCODE_MENU 菜单键");
				if (leftProgramLayout.isShown()) {
					slideOutView(leftProgramLayout);
				}
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(rightDrawer);
				} else {
					drawerLayout.openDrawer(rightDrawer);
					Logger.debug("-------openDrawer--------");
					if (rechargeLayout.getVisibility() == View.GONE) {
						decodeLayout.requestFocus();
					} else {
						rechargeLayout.requestFocus();
					}
				}
				break;
			default:
				break;
		}
		// Back returns true and is consumed; all other keys end in super.onKeyDown unless returned
		// above.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (leftProgramLayout.isShown()) {
				slideOutView(leftProgramLayout);
			} else if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				drawerLayout.closeDrawer(rightDrawer);
			} else {
				// Two Back presses within 2000 ms exit: a second press at 1500 ms leaves, one at
				// 2500 ms only shows the hint again.
				if ((System.currentTimeMillis() - backTime) > 2000) {
					// 退出播放器，多点几次才退
					showErrorText(getResources()
							.getString(R.string.exit_player), 0);
					backTime = System.currentTimeMillis();
				} else {
					// The live build stops the player, the background service and ForceTV and ends
					// the process; other builds only finish this activity.
					if (("live".equals(getResources().getString(R.string.appType)))) {
						releasePlayer();
						stopService(new Intent(this, BackgroundKeepServer.class));
						ForceTV.stop();
						Logger.debug("停止播放器");
						System.exit(0);
					} else {
						Logger.debug("不是直播版本");
						releasePlayer();
						finish();
					}
				}
			}
		} else {
			if (keyCode >= KeyEvent.KEYCODE_0
					&& keyCode <= KeyEvent.KEYCODE_9) {
				keyCodeAdd = keyCodeAdd + 1;
				// keyCode - KEYCODE_0 turns the key into its digit, e.g. KEYCODE_7 appends 7.
				keyCodeAddString = this.keyCode.append(keyCode - KeyEvent.KEYCODE_0).toString();
				Logger.debug(keyCodeAddString);
				// Only the first three digits update the overlay and restart the three-second
				// timer; later digits are appended to the buffer without postponing the lookup.
				if (keyCodeAdd < 4) {
					if (numberKeyText.getVisibility() == View.VISIBLE) {
						numberKeyText.setVisibility(View.GONE);
						numberKeyText.setText("");
					}
					numberKeyText.setVisibility(View.VISIBLE);
					numberKeyText.setText(keyCodeAddString + "");
					handler.removeMessages(65555);
					handler.sendEmptyMessageDelayed(65555, 3000);
				}
			}
			iskey = super.onKeyDown(keyCode, event);
		}
		return iskey;
	}

	/**
	 * Returns page page of list with number groups per page and stores the page count in
	 * titlePageCount. With 10 groups and 4 per page there are 3 pages and page 3 is groups 8 and
	 * 9; refreshColmn passes 1, so page 3 is the single group at index 2.
	 */
	public List<ChannelGroud> paginateGroups(List<ChannelGroud> list,
											 int number, int page) {
		Logger.debug("ChannelGroud list=" + list.size());
		if (list.size() == 0) {
			list = new ArrayList<ChannelGroud>();
		} else {

			int pageCount;
			int count = list.size();

			// Any remainder adds a partial last page.
			if (count % number > 0) {
				pageCount = (count / number) + 1;
				titlePageCount = pageCount;
			} else {
				pageCount = count / number;
				titlePageCount = pageCount;
			}
			List<ChannelGroud> pageList = new ArrayList<ChannelGroud>();
			Logger.debug("pageCount:" + pageCount + ",page:" + page);
			// A page beyond the count resets titlePage to 1 and returns an empty list; page 0 also
			// returns an empty list.
			if (page > pageCount) {
				titlePage = 1;
			} else {

				if (page == pageCount) {
					pageList = list.subList(number * (page - 1), count);
				} else {
					if (page > 0) {
						pageList = list.subList(number * (page - 1), number
								* page);
					}
				}
			}
			return pageList;
		}
		return list;
	}

	/**
	 * Moves to the previous group, wrapping from 1 to titlePageCount: with 6 groups, group 1 goes
	 * to 6. The channel page and row restart at the top, the password prompt is armed again and a
	 * half-typed password is cleared.
	 */
	private void previousGroudArrary() {
		if (titlePage == 1) {
			Logger.debug("titlePage:" + titlePage + ",titlePageCount="
					+ titlePageCount);
			titlePage = titlePageCount;
		} else {
			titlePage = titlePage - 1;
		}
		selection = 0;
		channelPage = 1;
		isPasswordBoolean = true;
		refreshColmn();
		if (passwordEdit.getText().length() > 0) {
			Logger.debug("密码长度大于零");
			passwordEdit.setText("");
		}
	}

	/**
	 * Moves to the next group, wrapping from titlePageCount to 1, with the same resets as
	 * previousGroudArrary.
	 */
	private void nextGroudArrary() {
		if (titlePage == titlePageCount) {
			titlePage = 1;
		} else {
			titlePage = titlePage + 1;
		}
		selection = 0;
		channelPage = 1;
		isPasswordBoolean = true;
		refreshColmn();
		if (passwordEdit.getText().length() > 0) {
			Logger.debug("密码长度大于零");
			passwordEdit.setText("");
		}
	}

	/**
	 * OK (center or enter) opens the channel list at the saved place: saved data is restored, the
	 * page and group are rebuilt, the list slides in and its ten-second auto-hide is scheduled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
					// An empty channel list keeps the list closed and consumes the key.
					if (list != null && list.size() == 0) {
						return true;
					}
					Logger.debug("长按CENTER OK+,channelList="
									+ list.size());
					initSaveCuerrentChannelData();
					setPlayChannel(list);
					refreshColmn();
					handler.removeMessages(65538);
					handler.sendEmptyMessage(65538);
					handler.removeMessages(65537);
					handler.sendEmptyMessageDelayed(65537, 10000);
					channelListView.post(new Runnable() {

						@Override
						public void run() {
							// 回到频道列表
							channelListView.requestFocus();
						}
					});

				}
				break;
			case KeyEvent.KEYCODE_ENTER:
				if (!leftProgramLayout.isShown()) {
					Logger.debug("长按ENTER OK");
					initSaveCuerrentChannelData();
					setPlayChannel(list);
					refreshColmn();
					handler.removeMessages(65538);
					handler.sendEmptyMessage(65538);
					handler.removeMessages(65537);
					handler.sendEmptyMessageDelayed(65537, 10000);
					channelListView.post(new Runnable() {

						@Override
						public void run() {
							// 回到频道列表
							channelListView.requestFocus();
						}
					});
				}
				break;
			default:
				break;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					Logger.debug("长按左键");
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					Logger.debug("长按右键");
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
	 * Stops playback, shows loading and lets ChannelPager step to the previous channel across all
	 * groups; its callbacks set page, row and group before onChannel saves the channel and shows
	 * its name and number.
	 */
	private void switchToPreviousChannel() {
		Logger.debug("加一个台");
		stopPlayer();
		showLoading();
		ChannelPager cps = new ChannelPager();
		cps.setPagerCallback(new ChannelPager.PagerCallback() {
			@Override
			public void onPage(int page) {
				channelPage = page;
			}

			@Override
			public void onPosition(int channelPosition) {
				MLLiveActivity.this.channelPosition = channelPosition;
			}

			@Override
			public void onGroupPosition(int groudArraryPosition) {
				MLLiveActivity.this.groudArraryPosition = 0;
				titlePage = groudArraryPosition + 1;
			}

			@Override
			public void onChannel(Channel channel) {
				Page page = new Page();
				page.setPage(channelPage);
				page.setPosition(channelPosition);
				page.setColumnArraryId(groudArraryPosition);
				columnid = channel.getGroudId();
				page.setColumnid(columnid);
				channel.setPage(page);

				setCurrentChannel(channel);
				ChannelStore.getInstance(TVApplication.getInstance())
						.saveLastChannel(appType, channel);
				showView(bottomLayout);
				if (TVApplication.getAppContext().getString(R.string.language)
						.equals("chinese")) {
					channelNameText.setText(channel.getNameAS() != null ? channel
							.getNameAS() : channel.getName());
				} else if (TVApplication.getAppContext().getString(R.string.language)
						.equals("Fanti")) {
					channelNameText.setText(channel.getNameTW());
				} else {
					channelNameText.setText(channel.getNameEN());
				}

				channelNumberText.setText(channel.getChannelNumber() + "");
				// Playback starts one second later through code 65557, so further presses inside
				// that second can replace it.
				Message message = new Message();
				message.what = 65557;
				message.obj = channel;
				handler.sendMessageDelayed(message, 1000);
			}
		});
		cps.previousChannel(liveLists, appType);
	}

	/**
	 * Mirror of switchToPreviousChannel that steps to the next channel.
	 */
	private void switchToNextChannel() {
		Logger.debug("下一个台");
		stopPlayer();
		showLoading();
		ChannelPager cps = new ChannelPager();
		cps.setPagerCallback(new ChannelPager.PagerCallback() {
			@Override
			public void onPage(int page) {
				channelPage = page;
				Logger.debug("page=" + channelPage);
			}

			@Override
			public void onPosition(int channelPosition) {
				MLLiveActivity.this.channelPosition = channelPosition;
				Logger.debug("position=" + MLLiveActivity.this.channelPosition);
			}

			@Override
			public void onGroupPosition(int groudArraryPosition) {
				MLLiveActivity.this.groudArraryPosition = 0;
				titlePage = groudArraryPosition + 1;
				Logger.debug("groudArraryPosition="
						+ MLLiveActivity.this.groudArraryPosition);
			}

			@Override
			public void onChannel(Channel channel) {

				Page page = new Page();
				page.setPage(channelPage);
				page.setPosition(channelPosition);
				page.setColumnArraryId(groudArraryPosition);
				columnid = channel.getGroudId();
				page.setColumnid(columnid);
				channel.setPage(page);

				setCurrentChannel(channel);
				Logger.debug("channel=" + channel.toString());
				ChannelStore.getInstance(TVApplication.getInstance())
						.saveLastChannel(appType, channel);
				showView(bottomLayout);
				if (TVApplication.getAppContext().getString(R.string.language)
						.equals("chinese")) {
					channelNameText.setText(channel.getNameAS() != null ? channel
							.getNameAS() : channel.getName());
				} else if (TVApplication.getAppContext().getString(R.string.language)
						.equals("Fanti")) {
					channelNameText.setText(channel.getNameTW());
				} else {
					channelNameText.setText(channel.getNameEN());
				}

				channelNumberText.setText(channel.getChannelNumber() + "");
				Message message = new Message();
				message.what = 65557;
				message.obj = channel;
				handler.sendMessageDelayed(message, 1000);
			}
		});
		cps.nextChannel(liveLists, appType);
	}

	/**
	 * Rebuilds the group list with one group per page, the one at titlePage, and highlights
	 * groudArraryPosition.
	 */
	private void refreshColmn() {
		List<ChannelGroud> pageList = paginateGroups(liveLists, 1, titlePage);
		Logger.debug("-------liveLists------");
		Logger.debug(groudArraryPosition);
		groupAdapter = new ChannelGroupAdapter(pageList, groudArraryPosition, false);
		groupListView.setAdapter(groupAdapter);
		groupListView.setSelection(groudArraryPosition);
	}

	/**
	 * Gives focus to the group list and makes the channel list unfocusable; posted so it runs
	 * after the current layout pass.
	 */
	private void colmnRequestChannelListFocus() {
		programBoolean = true;
		groupListView.post(new Runnable() {

			@Override
			public void run() {
				groupListView.setFocusable(true);
				groupListView.setFocusableInTouchMode(true);
				groupListView.requestFocus();
				channelListView.setFocusable(false);
				channelListView.setFocusableInTouchMode(false);
			}
		});
	}

	private void showEpgListView() {
		// 展开EPG
		epgListView.setVisibility(View.VISIBLE);
		// Fades the guide in over 500 ms, then fills it around the current programme.
		ObjectAnimator onAlpha = ObjectAnimator.ofFloat(epgListView,
				"alpha",
				new float[] { 0.0F, 1.0F }).setDuration(500);
		onAlpha.start();
		updateEpgView();
	}

	/**
	 * Fades the guide out over 500 ms and sets it GONE only when the fade ends, so it stays
	 * visible while fading.
	 */
	private void hideEpgListView() {
		// 关闭EPG
		ObjectAnimator offAlps = ObjectAnimator.ofFloat(epgListView,
				"alpha",
				new float[] { 1.0F, 0.0F });
		offAlps.setDuration(500);
		offAlps.start();
		offAlps.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				epgListView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
	}

	/**
	 * Shows a window of at most nine guide entries around the programme airing now: four before,
	 * the current one and four after. With 20 entries and the current at index 2, entries 0 to 6
	 * are shown; if none is airing, the window is empty.
	 */
	private void updateEpgView() {
		if (billsList != null) {
			int start = 0, end = 0;
			for (int i = 0; i < billsList.size(); i++) {
				EpgDataBean bey = billsList.get(i);
				try {
					if (TimeUtils.isNowBetween(bey.getStartTime(),
							bey.getEndTime())) {
						start = i - 4;
						if (start <= 0) {
							start = 0;
						}
						end = i + 5;
						if (end > billsList.size()) {
							end = billsList.size();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Logger.debug(start + "," + end);
			// subList is copied into a new ArrayList so the adapter does not hold a view of
			// billsList, which the next guide answer replaces.
			epgListView.setAdapter(new EpgAdapter(new ArrayList<EpgDataBean>(billsList.subList(start, end)), null, null));
		} else {
			epgListView.setAdapter(new EpgAdapter(new ArrayList<EpgDataBean>(), null, null));
		}
	}

	/**
	 * Plays the clicked channel unless it is the one whose number is saved under channelID, in
	 * which case now_channel is shown instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int channelpositoin, long d) {
		channelPosition = channelpositoin;
		Channel channel = (Channel) parent.getAdapter().getItem(channelpositoin);
		if (channel != null) {
			setCurrentChannel(channel);
			int channelNumber = helperSharedPreferences.getInt(
					"channelID", TVApplication.getInstance());
			// A stored value of Integer.MAX_VALUE never counts as a match.
			if (channelNumber == channel.getChannelNumber()
					&& channelNumber != Integer.MAX_VALUE) {
				showErrorText(
						getResources().getString(R.string.now_channel), 0);
			} else {
				Logger.debug(channel.getName());
				Logger.debug("频道  Id==" + channel.getId());
				Logger.debug("台号==" + channel.getChannelNumber());
				// The channel takes the group id highlighted in the group list as its column, and
				// the saved channel number is updated before the guide request comes back.
				columnid = groupidReuse;
				channelGroudidReuse = channel.getGroudId();
				comboId = channel.getComboId();
				Logger.debug("分类栏目的的id==" + channelGroudidReuse);
				requestChannel(channel.getId(), true);
				helperSharedPreferences.putValue("channelID",
						channel.getChannelNumber(), TVApplication.getInstance());
				showLoading();
				channelAdapter.notifyDataSetChanged();
				stopPlayer();
			}
		}
	}

	/**
	 * Records the highlighted row; while the guide is open, the highlighted channel's guide is
	 * fetched without playing it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
							   int channelPositoin, long id) {
		programViewPosition = channelPositoin;
		Channel channel = (Channel) parent.getAdapter().getItem(
				channelPositoin);
		Logger.debug("选中channel=" + channel);
		if (channel != null) {
			if (epgListView.isShown()) {
				requestChannel(channel.getId(), false);
			}
		}
		Logger.debug("选中第" + programViewPosition);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Long press toggles a channel in favourites; channels with a password cannot be added.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Channel channel = (Channel) parent.getAdapter().getItem(position);
		if (!TextUtils.isEmpty(channel.getChannelPassword())) {
			Logger.debug("不可收藏");
		} else {
			// toggleFavorite returns true when the channel was added and false when it was
			// removed.
			if (ChannelStore.getInstance(TVApplication.getInstance()).toggleFavorite(channel, appType)) {
				// 加入收藏
				showErrorText(
						getResources().getString(
								R.string.add_chal_fav), 0);
				channelAdapter.notifyDataSetChanged();
				if (collectBoolean) {
					Logger.debug(channel.getName());
					channelAdapter.addChannel(channel);
				}

			} else {
				// 删除收藏
				showErrorText(
						getResources().getString(
								R.string.del_chal_fav), 0);
				channelAdapter.notifyDataSetChanged();
				if (collectBoolean) {
					channelAdapter.removeChannel(channel);
					List<Channel> collections = ChannelStore
							.getInstance(TVApplication.getInstance())
							.getFavorites(appType);
					Logger.debug("collcets=" + collections.size());
					// In the favourites view, removing the last favourite hides the channel list
					// and moves on to the next group.
					if (collections.size() == 0) {
						channelListLayout.setVisibility(View.GONE);
						nextGroudArrary();
					} else {
						// With eight or more favourites left, the current page is rebuilt from the
						// store.
						if (collections.size() >= 8) {
							Logger.debug("强制刷新Adapter");
							setPlayChannel(collections);
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * 删除字符
	 */
	private void deleteCharBeforeCursor(EditText editText) {
		// Deletes the character before the cursor; at position 0 nothing is removed.
		int cursorPosition = getCursorPosition(editText);
		if (cursorPosition > 0) {
			editText.getText().delete(cursorPosition - 1, cursorPosition);
		}
	}

	/**
	 * 获取光标位置
	 */
	private int getCursorPosition(EditText editText) {
		int cursorPositon = editText.getSelectionStart();
		return cursorPositon;
	}

	private void initVersionInfo() {
		String mac = ChannelStore.getMac();
		setMacAddress(mac);
		AppInfo appInfo = AppInfoServer.getAppInfo();
		// The MAC is shown without colons in upper case: aa:bb:cc becomes AABBCC; a null MAC shows
		// nothing.
		macRightText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
		versionRightText.setText("V" + appInfo.getVersionName());
		// One package name replaces the version text with a fixed string.
		if (("com.cjtv.app".equals(getPackageName()))) {
			versionRightText.setText("V3.1.3");
		}
	}

	private void requestChannel(int id, Boolean boolean1) {
		// Browsing with the guide open asks for a guide alone: the channel to play and its state stay.
		if (boolean1) {
			liveid = id;
			boolenaChannelOrEpg = true;
		}
		Logger.debug("频道的id=" + id);
		ChannelRequest channelRequest = new ChannelRequest(this);
		channelRequest.request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()), id);
	}

	private void initUserInfoMessage() {
		if (aboutUs != null) {
			contactUsText.setText(aboutUs.getContactUs());
		}
	}

	private void refreshUserInfo() {
		UserInfoRequest userInfoRequest = new UserInfoRequest(this);
		userInfoRequest.request();
	}

	/**
	 * Shows the user's alias, or the user id when no alias is set, starts each combo meant for
	 * this app type, and shows the remaining time from the first user data entry, so getUserData
	 * has to hold at least one entry.
	 */
	private void handleUserData(UserBean userBean) {
		User user = ChannelStore.getUser();
		String userID = user.getUserID();
		String alias = user.getAlias();
		usernameText.setText(alias == null ? userID : alias);
		List<UserDataBean> userData = userBean.getUserData();
		handler2.postDelayed(hideProgress, 120000);
		for (UserDataBean userDataBean : userData) {
			Logger.debug("多套餐：" + userDataBean.getComboId());
			// A combo belongs to this build when its name has a dash and the part after the first
			// dash equals appType: with appType live, gold-live matches and gold does not.
			if (userDataBean.getComboName().contains("-")) {
				String[] str = userDataBean.getComboName().split("-");
				Logger.debug("str=" + str + ",appType=" + appType);
				if (str[1].equals(appType)) {
					Logger.debug("进入套餐" + userDataBean.getComboName());
					handleCombo(userDataBean);
				}
			}
		}

		String time = userBean.getUserData().get(0)
				.getUserTime();
		Logger.debug("time=" + time);
		// Numeric time text is followed by days_remaining; other text is shown as it is; an empty
		// value also hides the recharge row.
		if (!TextUtils.isEmpty(time)) {
			if (DateUtils.isNumeric(time)) {
				dayText.setText(time
						+ getResources().getString(R.string.days_remaining));
			} else {
				dayText.setText(time);
			}

			rechargeLayout.setVisibility(View.VISIBLE);

		} else {
			dayText.setText(time);
			rechargeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only combos of type 0 are used: the user data is stored for requestPlayKey, fips is chosen
	 * and the combo's content is requested with this activity as callback.
	 */
	private void handleCombo(UserDataBean userDataBean) {
		String token = helperSharedPreferences.getString("comm_token", TVApplication.getInstance());
		if (userDataBean.getComboType() == 0) {
			setUserDataBean(userDataBean);
			List<FipsBean> fipsList = userDataBean.getFips();
			// A combo without its own fips list falls back to the first entry of the user's global
			// list.
			if (fipsList == null || fipsList.isEmpty()) {
				fips = userBean.getFips().get(0);
				Logger.debug("全局：fips");
			} else {
				fips = fipsList.get(0);
				Logger.debug("套餐：fips");
			}
			ComboRequest comboRequest = new ComboRequest(this);
			comboRequest.request(token, userDataBean.getComboId());
		}
	}

	private void requestRecharge(String userID, String goddessID) {
		Logger.debug("调用充值接口");
		RechargeRequest rechargeRequest = new RechargeRequest(this);
		rechargeRequest.request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()), userID, goddessID);
	}

	/**
	 * Builds the key for the next switch command, starts the trial timer for trial users and plays
	 * the current channel.
	 */
	private void requestPlayKey(String filmid, int comboid, int titleId, int channelid) {
		Logger.debug("调用Fcvs");
		Logger.debug("channelGroudId=" + titleId + ",id=" + channelid + ",groudArraryPosition=" + groudArraryPosition);
		final String mac = ChannelStore.getMac();
		CommandBuilder commandBuilder = new CommandBuilder();
		commandKey = commandBuilder.build(mac, filmid, comboid, 100, channelid);
		Logger.debug("channel=" + currentChannel);
		// Trial users (probation type 1) get code 65559 after their trial time in seconds: 300
		// seconds posts it 300,000 ms later, replacing any earlier timer.
		if (getCurrentUserData().getProbationType() == 1) {
			// 试用
			probationText = userData.getProbationText();
			Logger.debug("----时间---" + userData.getProbationTime());
			handler.removeMessages(65559);
			handler.sendEmptyMessageDelayed(65559, userData.getProbationTime()*1000);
		}
		nextOrPrevious(currentChannel);
	}

	private void downloadApk(String path) {
		new ApkDownloader(activityContext, new UpdateCallback()).download(path);
	}


	/**
	 * 处理推送---包括升级通知
	 *
	 * @param pushBean
	 */
	public void handlePushBean(PushBean pushBean) {
		if (pushBean != null) {
			// Only code 2000 is processed: each message is shown, and the first version entry is
			// compared with the stored version name.
			if (pushBean.getCode() == 2000) {
				Logger.debug("推送成功");
				Logger.debug("pushBean" + pushBean.toString());
				List<MsgTypeBean> msglist = pushBean.getMsglits();
				for (MsgTypeBean msgTypeBean : msglist) {
					Logger.debug("msglits:" + msglist.toString());
					handleMsgTypeBean(msgTypeBean);
				}
				if (pushBean.getVerlits() != null && pushBean.getVerlits().size() != 0) {
					VerlitsBean VerlitsBean;
					if (pushBean.getVerlits() != null) {
						VerlitsBean = pushBean.getVerlits().get(0);
					} else {
						VerlitsBean = new VerlitsBean();
					}
					String version = helperSharedPreferences.getString("version",
							activityContext);
					Logger.debug("VersionName()=" + VerlitsBean.getVersionName());
					// The new version name is stored as soon as the download starts, so this check
					// does not start the same version again on a later launch.
					if (!(VerlitsBean.getVersionName().equals(version))) {
						downloadApk(VerlitsBean.getUrl());
						helperSharedPreferences.putValue("version",
								VerlitsBean.getVersionName(), activityContext);
						Logger.debug("去升级");
					}
				}

			} else {
				Logger.debug("处理推送失败:" + pushBean.getCode());
			}
		}
	}

	/**
	 * 处理具体的推送内容
	 *
	 * @param msgTypeBean
	 */
	private void handleMsgTypeBean(MsgTypeBean msgTypeBean) {
		// Types 0, 2 and 3 open a dialog, type 1 goes to the marquee; other types are ignored.
		if (msgTypeBean != null) {
			int type = msgTypeBean.getType();
			if (type == 0) {
				showNotificationDialog(msgTypeBean.getMsg());
			} else if (type == 1) {
				// 跑马灯
				sendMarqueeMessage(msgTypeBean);
			} else if (type == 2) {
				showNotificationDialog(msgTypeBean.getMsg());
			} else if (type == 3) {
				showNotificationDialog(msgTypeBean.getMsg());
			}
		}

	}

	/**
	 * The notification dialog cannot be cancelled by Back and closes through its confirm button.
	 */
	private void showNotificationDialog(String msg) {
		new AlertDialogBuilder(activityContext)
				.setTitle(R.string.system_notification)
				.setMessage(msg)
				.setConfirmButton(R.string.comfirm).create().setCancelable(false).show();
	}

	/**
	 * 跑马灯的处理
	 *
	 * @param msgTypeBean
	 */
	private void sendMarqueeMessage(MsgTypeBean msgTypeBean) {
		Logger.debug("--------msgTypeBean-------");
		// The marquee text is shown through code 65552 so it is set on the main thread and hidden
		// again by the handler later.
		Message message = new Message();
		message.what = 65552;
		message.obj = msgTypeBean.getMsg();
		handler.sendMessage(message);
	}

	/**
	 * Codes 1303, and 2000 with no user data entries, open the recharge page with sign 0; other
	 * codes are only logged.
	 */
	@Override
	public void onUserResult(UserBean userBean) {
		Logger.debug("-------------" + userBean);
		if (userBean != null) {
			if (userBean.getCode() != null) {
				if (userBean.getCode().equals("1301")) {
					Logger.debug("用户数据获取错误");
				} else if (userBean.getCode().equals("1302")) {
					Logger.debug("设备令牌错误");
				} else if (userBean.getCode().equals("1303")) {
					openRechargePage(TVApplication.getInstance(), 0);
				} else if (userBean.getCode().equals("2000")) {
					Logger.debug("-------------获取成功");
					if (userBean.getUserData().size() == 0) {
						openRechargePage(TVApplication.getInstance(), 0);
					}
				}
			}

		}
	}

	/**
	 * Only the first group answer is used: its groups are kept, a favourites group with id -1 and
	 * an empty list is appended, and the saved channel is then restored and requested on the main
	 * thread.
	 */
	@Override
	public void onGroupResult(GroudBean groudBean) {
		if (groudBean != null) {
			@SuppressWarnings("unused")
			List<ChannelGroud> channelGroudList = new ArrayList<>();
			if (liveLists.size() == 0) {
				Logger.debug("套餐1");
				liveLists = groudBean.getChannelGroudList();
				ChannelGroud channelGroudBean = new ChannelGroud();
				channelGroudBean.setGroupId(-1);
				channelGroudBean.setGroupName(getResources().getString(R.string.collect));
				// 数据为空
				channelGroudBean.setList(new ArrayList<Channel>());
				liveLists.add(channelGroudBean);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 请求完数据后开始获取channellist
						initSaveCuerrentChannelData();
						if (!list.isEmpty()) {
							showLoading();
							requestChannel(liveid, true);
						}
					}
				});
			} else {
				Logger.debug("套餐2");
			}
		}
	}

	@Override
	public void onEpgResult(final EpgBean epgBean) {
		if (epgBean != null) {
			if (epgBean.getCode() == 2000) {
				Logger.debug("获取epg成功");
				EpgListBean epgListBean = epgBean.getList();
				Logger.debug("p2p=" + epgListBean.getP2p());
				// Stream kind, id and group are taken only from the answer for liveid, so a guide
				// fetched while browsing does not change what plays.
				if (epgBean.getPoition() == liveid) {
					channelType = epgListBean.getType();
					streamid = epgListBean.getFilmid();
					channelGroud = channelGroudidReuse;
				}
				Logger.debug("filmid=" + streamid);
				Logger.debug("channelGroudId=" + channelGroudidReuse);
				// Playback starts once per requestChannel with the play flag, and only for the
				// channel still wanted.
				if (boolenaChannelOrEpg && epgBean.getPoition() == liveid) {
					boolenaChannelOrEpg = false;
					requestPlayKey(streamid, comboId, channelGroud, liveid);
				}
				// Any answer updates billsList, the open guide and the now and next texts.
				billsList = epgListBean.getEpg();
				if (billsList != null) {
					Logger.debug("billsList===" + billsList.size());
					if (epgListView.isShown()) {
						updateEpgView();
					}
					if (billsList != null) {
						for (int i = 0; i < billsList.size(); i++) {
							EpgDataBean epg = billsList.get(i);
							try {
								if (TimeUtils.isNowBetween(epg.getStartTime(),epg.getEndTime())) {
									Logger.debug("epg=" + epg.getName());
									nowChannelText.setText(getResources().getString(R.string.now_player_show) + epg.getName());
									// The airing programme is shown as now; the entry after it as
									// next, or nothing when it is the last entry.
									if (billsList.size() - 1 == i) {
										nextChannelText.setText("");
									} else {
										EpgDataBean epgDataBean = billsList.get(i + 1);
										Logger.debug("epg=" + epgDataBean.getName());
										nextChannelText.setText(getResources().getString(R.string.next_player_show) + epgDataBean.getName());
									}
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					} else {
						nowChannelText.setText("");
						nextChannelText.setText("");
					}
				} else {
					nowChannelText.setText("");
					nextChannelText.setText("");
				}
			} else {
				Logger.debug("获取epg失败" + epgBean.getCode());
				// A failed answer for the channel to play ends its pending start.
				if (epgBean.getPoition() == liveid) boolenaChannelOrEpg = false;
			}

		}
	}

	/**
	 * Code 0 reports success and reloads the user info; 1402, 1403, 1404 and 1408 are only logged;
	 * any other code shows recharged_failed.
	 */
	@Override
	public void onRechargeResult(Datas datas) {
		if (datas != null) {
			if (datas.getDataCode().equals("0")) {
				Logger.debug("充值成功");
				showErrorText(TVApplication.getAppContext()
						.getString(R.string.recharged_succeed), 0);
				refreshUserInfo();
			} else if (datas.getDataCode().equals("1402")) {
				Logger.debug("充值数据不存在");
			} else if (datas.getDataCode().equals("1403")) {
				Logger.debug("充值数据与应用不匹配");
			} else if (datas.getDataCode().equals("1404")) {
				Logger.debug("充值数据无效");
			} else if (datas.getDataCode().equals("1408")) {
				Logger.debug("1408充值状态更新失败");
			} else {
				Logger.debug("充值失败" + datas.getDataCode());
				showErrorText(TVApplication.getAppContext()
						.getString(R.string.recharged_failed), 0);
			}
		}
	}

	/** 显示缓冲界面 */
	public void showLoading() {
		// The spinner and centre speed text show only while the loading animation is not switched
		// off and the spinner is hidden.
		if (!helperSharedPreferences.getBoolean("load_open_close",
				TVApplication.getInstance())) {
			// 没有关闭
			if (progressImage.getVisibility() == View.GONE) {
				progressImage.setVisibility(View.VISIBLE);
				centerKbText.setVisibility(View.VISIBLE);
				if (animationDrawable != null) {
					animationDrawable.start();
				}
			}
		}
	}

	/** 隐藏缓冲界面 */
	public void hideAnimationDrawable() {
		// Both settings end with the spinner and speed text hidden; with the animation switched
		// off they are only touched when visible.
		if (helperSharedPreferences.getBoolean("load_open_close",
				TVApplication.getInstance())) {
			if (progressImage.getVisibility() == View.VISIBLE) {
				progressImage.setVisibility(View.GONE);
				centerKbText.setVisibility(View.GONE);
				if (animationDrawable != null) {
					animationDrawable.stop();
				}
			}
		} else {
			progressImage.setVisibility(View.GONE);
			centerKbText.setVisibility(View.GONE);
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * Request errors are shown on screen in debug builds only.
	 */
	@Override
	public void onError(String message) {
		if (TVApplication.isDebug) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(message);
		}
	}

	@Override
	public void onException(Exception e) {
		if (TVApplication.isDebug) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(e.toString());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("---------onActivityResult-------" + requestCode + ","
				+ resultCode);
	}

	public Channel getCurrentChannel() {
		return currentChannel;
	}

	public void setCurrentChannel(Channel channel) {
		currentChannel = channel;
	}

	/**
	 * 流量统计
	 */
	public void startTrafficCount() {
		// Takes a fresh received-byte count and time and schedules the first speed sample 1.5
		// seconds later.
		long alreadyTxBytes = TrafficStats.getTotalRxBytes();
		beginTxByteCount = alreadyTxBytes;
		beginTimeStamp = System.currentTimeMillis();
		handler2.removeCallbacks(speedRunnable);
		handler2.postDelayed(speedRunnable, 1500);
	}

	// 计算每秒钟的网络带宽
	private long speed = 0;
	private long endTimeStamp = 0;
	private long countTxBytes = 0;
	private String speedString = null;

	/**
	 * Each tick computes the download rate since the last tick, shows it with the clock and
	 * reschedules itself every 1.5 seconds.
	 */
	private final Runnable speedRunnable = new Runnable() {
		@Override
		public void run() {
			// Rate is computed only when both start values are set and both time and bytes
			// changed; otherwise the previous text is shown again.
			if ((beginTimeStamp != 0) && (beginTxByteCount != 0)) {
				endTimeStamp = System.currentTimeMillis();
				countTxBytes = TrafficStats.getTotalRxBytes();
				if ((endTimeStamp - beginTimeStamp) != 0
						&& (countTxBytes - beginTxByteCount) != 0) {
					// Bytes per millisecond times 1000 over 1024 gives KB per second: 2,048,000
					// bytes in 1500 ms is 1365 bytes per ms, which becomes 1333.
					speed = (((countTxBytes - beginTxByteCount) / ((endTimeStamp - beginTimeStamp))) * 1000 / 1024);

					// Above 1000 the value is shown divided by 1024 with up to two decimals: 1333
					// becomes 1.3Mb/s.
					if (speed > 1000) {
						double mSpeed = speed / 1024.0;
						DecimalFormat decimalFormat = new DecimalFormat("#.##");
						speedString = decimalFormat.format(mSpeed) + "Mb/s";
					} else {
						speedString = speed + "Kb/s";
					}

				}
			}
			centerKbText.setText(speedString);
			topSpeedText.setText(speedString);
			// The values from this tick become the start of the next one; when the check above
			// failed, the earlier sample is carried forward.
			beginTxByteCount = countTxBytes;
			beginTimeStamp = endTimeStamp;
			handler2.postDelayed(speedRunnable, 1500);
			timeText.setText(TimeUtils.getCurrentTime());
			actionText.setText(speedString);
		}

	};

	private final Runnable hideProgress = new Runnable() {

		@Override
		public void run() {
		}
	};

	/**
	 * Slides the view left by its own width over 500 ms; at the end the list is marked closed and
	 * the guide and left panel are hidden.
	 */
	private void slideOutView(View view) {
		Logger.debug(view.getWidth());
		ObjectAnimator outAnimator = ObjectAnimator.ofFloat(view, "translationX",
				new float[] { 0.0F, view.getWidth() * -1 });
		outAnimator.setDuration(500);
		outAnimator.start();
		outAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				programBoolean = false;
				epgListView.setVisibility(View.GONE);
				leftProgramLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}

	/**
	 * Shows the left panel and slides it in from the left over 500 ms; an open info bar is hidden
	 * and its pending hide cancelled.
	 */
	private void slideInView(View view) {
		leftProgramLayout.setVisibility(View.VISIBLE);
		Logger.debug(view.getWidth());
		ObjectAnimator.ofFloat(view, "translationX",
				new float[] { view.getWidth() * -1, 0.0F }).setDuration(500).start();
		if (bottomLayout.isShown()) {
			// 隐藏
			hideView(bottomLayout);
			handler.removeMessages(65540);
		}

	}

	/**
	 * Attaches botton_ainm to bottomLayout and sets it GONE when that animation ends.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void hideView(View view) {
		Logger.debug("隐藏View");
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.botton_ainm);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					Logger.debug("隐藏View");
					bottomLayout.setVisibility(View.GONE);
				}
			}
		});
		bottomLayout.setAnimation(anim);
	}

	/**
	 * Closes the list if open, cancelling its auto-hide, makes bottomLayout visible and attaches
	 * top_ainm to it.
	 */
	@SuppressLint("WrongConstant")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void showView(View view) {
		Logger.debug("view:" + view);
		if (leftProgramLayout.isShown()) {
			slideOutView(leftProgramLayout);
			handler.removeMessages(65537);
		}
		Logger.debug("bottomRelativelayout=" + bottomLayout.getVisibility());
		if (bottomLayout.getVisibility() == View.GONE) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		// 显示View
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.top_ainm);
		bottomLayout.setAnimation(anim);
	}

	/**
	 * AudioManager is fetched from the application context, so the manager used for volume keys
	 * holds the application rather than this activity.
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

	private ChannelListAdapter channelAdapter;
	private ChannelGroupAdapter groupAdapter;
	private TextView comboText;
	private int comboId = 0;

	/**
	 * While the channel list is idle its auto-hide is scheduled ten seconds out; a fling cancels
	 * it.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case SCROLL_STATE_IDLE:
					handler.sendEmptyMessageDelayed(65537, 1000 * 10);
					break;
				case SCROLL_STATE_FLING:
					handler.removeMessages(65537);
					break;
				default:
					break;
			}
		}

		/**
		 * 滚动到头或尾时重新定位列表
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			if (firstVisibleItem <= 2) {
				// 当顶部。
				channelListView.setSelection(list.size() + 2);
			} else if ((firstVisibleItem + visibleItemCount) > (channelAdapter.getCount() - 2)) {
				// 当底部
				channelListView.setSelection(firstVisibleItem - list.size());
			}
		}
	};

	/**
	 * groupListView的Item滚动监听
	 */
	private AbsListView.OnScrollListener scrollListener2 = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case SCROLL_STATE_IDLE:
					handler.sendEmptyMessageDelayed(65537,
							1000 * 10);
					break;
				case SCROLL_STATE_FLING:
					handler.removeMessages(65537);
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
	 * groupListView Item点击事件
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		// Clicking a group shows its channels unpaged: the footer or a group without a list shows
		// favourites, a locked group asks for the password first, a plain group shows its list.
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			handler.removeMessages(65537);
			handler.sendEmptyMessageDelayed(65537,
					1000 * 10);
			final ChannelGroud channelGroud = (ChannelGroud) parent.getAdapter().getItem(position);
			groudArraryPosition = position;

			// The collect footer yields a null item, so it goes the favourites way.
			if (channelGroud == null
					|| channelGroud.getList() == null) {
				// 加入收藏
				collectBoolean = true;
				List<Channel> collections = ChannelStore.getInstance(TVApplication.getInstance())
						.getFavorites(appType);
				if (!collections.isEmpty()) {
					Logger.debug("收藏:" + collections.size());
					list = collections;
					setPlayChannelAdapter(list);
				} else {
					list = new ArrayList<Channel>();
					setPlayChannelAdapter(list);
				}

			} else {
				collectBoolean = false;
				if (!TextUtils.isEmpty(channelGroud.getGroupPassword())) {
					Logger.debug("点击带密码的分类");
					// The prompt appears only while isPasswordBoolean is set; after an accepted
					// password the group's list is shown directly.
					if (isPasswordBoolean) {
						channelListView.setVisibility(View.GONE);
						passwordEdit.setFocusable(true);
						passwordEdit.setFocusableInTouchMode(true);
						passwordEdit.setOnKeyListener(new OnKeyListener() {

							@Override
							public boolean onKey(View v, int keyCode,
												 KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									switch (keyCode) {

										case KeyEvent.KEYCODE_DEL:
											if (passwordEdit.getText().length() >= 1) {
											}
											break;
										case KeyEvent.KEYCODE_DPAD_LEFT:
											Logger.debug("---------------------------------"
													+ channelGroud.getGroupId());

											groupListView
													.post(new Runnable() {

														@Override
														public void run() {
															groupListView
																	.setFocusable(true);
															groupListView
																	.setFocusableInTouchMode(true);
															groupListView
																	.requestFocus();
															groupListView
																	.setSelection(channelGroud
																			.getGroupId());
															passwordEdit
																	.setFocusable(false);
															passwordEdit
																	.setFocusableInTouchMode(false);
														}
													});
											break;
										default:
											break;
									}

								}
								return false;
							}

						});
						passwordEdit.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showKeyboard(v);
							}
						});

						// replacePasswordWatcher removes the watcher of the previously chosen
						// group, so only this group's password is checked.
						passwordEdit.addTextChangedListener(replacePasswordWatcher(new TextWatcher() {

							@Override
							public void beforeTextChanged(CharSequence s,
														  int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s,
													  int start, int before, int count) {
								handler.removeMessages(65537);
								// Text longer than one character that equals the group password
								// unlocks it; each keystroke also cancels the list's auto-hide.
								if ((s.length() > 1)
										&& channelGroud
										.getGroupPassword()
										.equals(s.toString())) {
									Logger.debug("点击类 输入密码正确");
									list = channelGroud.getList();
									// Marks the password as accepted, so restoring the saved place
									// uses the saved group as it is.
									isPasswordBoolean2 = true;
									// 隐藏键盘
									((InputMethodManager) getSystemService(
											Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													0);
									channelListView.setVisibility(View.VISIBLE);
									isPasswordBoolean = false; // 加载并显示,下次不进入此条件
									passwordEdit.setText("");// 清空密码框内容
									passwordEdit.setFocusableInTouchMode(false);
									passwordEdit.setFocusable(false);
									setPlayChannelAdapter(list);

								}
							}

							@Override
							public void afterTextChanged(Editable s) {

							}
						}));

					} else {
						// Without the prompt, the current list is shown again.
						channelListView.setVisibility(View.VISIBLE);
						setPlayChannelAdapter(list);
						// 失去焦点
						passwordEdit.setFocusable(false);

					}

				} else {
					Logger.debug("点击不是带密码的分类");
					collectBoolean = false;
					list = channelGroud.getList();
					Logger.debug("channelList:"+list.size());
					setPlayChannelAdapter(list);
				}

			}

		}
	};

	/**
	 * groupListView选中Item事件
	 */
	private OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
		// Highlighting a group shows its first page: null or empty groups show favourites, a
		// locked group shows the password prompt while isPasswordBoolean is set, and a plain group
		// shows its list and re-arms the prompt.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			final ChannelGroud channelGroud = (ChannelGroud) parent.getAdapter().getItem(position);
			groudArraryPosition = position;
			Logger.debug("groudArraryPosition=" + groudArraryPosition);
			// The favourites group added in onGroupResult has an empty list, so it lands here as
			// well as the null footer item.
			if (channelGroud == null
					|| channelGroud.getList() == null || channelGroud.getList().size() == 0) {
				Logger.debug("收藏");
				groupidReuse = -1;
				isPasswordBoolean2 = false;
				collectBoolean = true;
				passwordView.setVisibility(View.GONE); // 隐藏密码框
				channelListLayout.setVisibility(View.VISIBLE); // 频道列表显示
				channelListView.setVisibility(View.VISIBLE);
				// 播出我的收藏
				List<Channel> collections = ChannelStore.getInstance(TVApplication.getInstance())
						.getFavorites(appType);
				if (!collections.isEmpty()) {
					Logger.debug("收藏:" + collections.size());
					list = collections;
					setPlayChannel(list);
				} else {
					channelListLayout.setVisibility(View.GONE);
					channelAdapter = new ChannelListAdapter(
							new ArrayList<Channel>(), appType);
					channelListView.setAdapter(channelAdapter);
				}

			} else {
				collectBoolean = false;
				groupidReuse = channelGroud.getGroupId();
				Logger.debug("groupIdReuse=" + groupidReuse);
				if (!TextUtils.isEmpty(channelGroud.getGroupPassword())) {
					Logger.debug("选中带密码的分类" + isPasswordBoolean);
					// The prompt replaces the channel list and takes focus.
					if (isPasswordBoolean) {
						passwordView.setVisibility(View.VISIBLE); // 显示
						channelListLayout.setVisibility(View.GONE); // 隐藏频道列表
						channelListView.setVisibility(View.GONE); // 隐藏频道列表
						passwordEdit.setFocusable(true);
						passwordEdit.setFocusableInTouchMode(true);
						passwordEdit.requestFocus();
						passwordEdit.setOnKeyListener(new OnKeyListener() {

							@Override
							public boolean onKey(View v, int keyCode,
												 KeyEvent event) {
								if (event.getAction() == KeyEvent.ACTION_DOWN) {
									switch (keyCode) {
										case KeyEvent.KEYCODE_DEL:
											if (passwordEdit.getText().length() >= 1) {
												// Delete removes the character before the cursor and
												// consumes the key; on empty text it falls through.
												deleteCharBeforeCursor(passwordEdit);
												return true;
											}
											break;
										case KeyEvent.KEYCODE_DPAD_LEFT:
											Logger.debug("---------------------------------"+ channelGroud.getGroupId());
											passwordEdit.setFocusable(false);
											passwordEdit.setFocusableInTouchMode(false);
											groupListView.post(new Runnable() {

												@Override
												public void run() {
												}
											});

											break;

										case KeyEvent.KEYCODE_DPAD_RIGHT:
											passwordEdit.setFocusable(false);
											passwordEdit.setFocusableInTouchMode(false);
											break;
										default:
											break;
									}

								}
								return false;
							}

						});

						passwordEdit.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								handler.removeMessages(65537);
								showKeyboard(v);
							}
						});

						// On a correct password the prompt is hidden and the group's first page is
						// shown with focus on row 0.
						passwordEdit.addTextChangedListener(replacePasswordWatcher(new TextWatcher() {

							@Override
							public void beforeTextChanged(CharSequence s,
														  int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s,
													  int start, int before, int count) {
								handler.removeMessages(65537);
								if ((s.length() > 1)
										&& channelGroud
										.getGroupPassword()
										.equals(s.toString())) {
									Logger.debug("选中类 输入密码正确");
									list = channelGroud.getList();
									isPasswordBoolean2 = true;
									// 隐藏键盘
									((InputMethodManager) getSystemService(
											Context.INPUT_METHOD_SERVICE))
											.hideSoftInputFromWindow(
													getCurrentFocus()
															.getWindowToken(),
													0);
									passwordView.setVisibility(View.GONE);
									channelListLayout
											.setVisibility(View.VISIBLE);
									// Cleared so the next highlight of a locked group skips the
									// prompt until paging to another group arms it again.
									isPasswordBoolean = false;
									channelListView.setVisibility(View.VISIBLE);
									passwordEdit.setText("");
									passwordEdit.setFocusableInTouchMode(false);
									passwordEdit.setFocusable(false);
									setPlayChannel(list);
									channelListView
											.requestFocus();
									channelListView
											.setSelection(0);
								}
							}

							@Override
							public void afterTextChanged(Editable s) {

							}
						}));

					} else {
						Logger.debug("--------- 隐藏密码框");
						channelListView.setVisibility(View.VISIBLE);
						setPlayChannel(list);
						passwordEdit.setFocusable(false);
						passwordView.setVisibility(View.GONE);
						channelListLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// A plain group clears the password state and arms the prompt for the next
					// locked group.
					Logger.debug("选中的不是带密码的分类");
					list = channelGroud.getList();
					isPasswordBoolean2 = false;
					isPasswordBoolean = true;
					passwordView.setVisibility(View.GONE); // 隐藏密码框
					channelListLayout.setVisibility(View.VISIBLE); // 平道列表显示
					channelListView.setVisibility(View.VISIBLE);
					list = channelGroud.getList();
					setPlayChannel(list);
					passwordEdit.setFocusable(false);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * Main-thread handler for the speed sampler and the hideProgress runnable, kept apart from the
	 * coded messages.
	 */
	private Handler handler2 = new Handler();

	private TextWatcher passwordWatcher;

	/**
	 * Removes the watcher installed for the previously chosen group and remembers the new one, so
	 * watchers do not pile up on passwordEdit across selections.
	 */
	private TextWatcher replacePasswordWatcher(TextWatcher watcher) {
		passwordEdit.removeTextChangedListener(passwordWatcher);
		passwordWatcher = watcher;
		return watcher;
	}

	/**
	 * 自定义handler
	 */
	public static class MessageHandler extends Handler {
		/**
		 * Holds the activity weakly so delayed messages, the longest 120 seconds, do not keep a
		 * finished activity in memory; messages that arrive after it is collected are only logged.
		 */
		private WeakReference<MLLiveActivity> activity = null;

		public MessageHandler(MLLiveActivity activity) {
			this.activity = new WeakReference<MLLiveActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final MLLiveActivity mlLiveActivity = activity.get();
			if (mlLiveActivity == null) {
				Logger.debug("--------finish--------");
			} else {
				switch (msg.what) {
					case 65537:
						// 列表消失
						mlLiveActivity.slideOutView(mlLiveActivity.leftProgramLayout);
						break;
					// Slides the channel list in.
					case 65538:
						mlLiveActivity.slideInView(mlLiveActivity.leftProgramLayout);
						break;
					// Starts the local stream after a successful switch command; msg.obj is the
					// stream id.
					case 65539:
						Logger.debug(msg.obj);
						if (msg.obj != null) {
							mlLiveActivity.playVlcVideo((String) msg.obj);
						}
						break;
					case 65540:
						// 信息栏隐藏
						mlLiveActivity.hideView(mlLiveActivity.bottomLayout);
						break;
					case 65552:
						// 跑马灯
						Logger.debug(msg.obj);
						if (msg.obj != null) {
							mlLiveActivity.upMessageText.setVisibility(View.VISIBLE);
							mlLiveActivity.upMessageText.setText(msg.obj.toString());
							// The marquee stays for 120 seconds; a newer message restarts that
							// timer.
							mlLiveActivity.handler.removeMessages(65554);
							mlLiveActivity.handler.sendEmptyMessageDelayed(65554, 120000);
						} else {
							return;
						}
						break;
					// Hides the marquee but keeps its space.
					case 65554:
						mlLiveActivity.upMessageText.setVisibility(View.INVISIBLE);
						mlLiveActivity.handler.removeMessages(65554);
						break;
					// Typed digits were idle for three seconds: look up the number.
					case 65555:
						mlLiveActivity.onChannelNumberEntered();
						break;
					// Delayed zap from switchToPreviousChannel or switchToNextChannel: the channel
					// becomes current, its number is saved under channelID and its guide is
					// requested with the play flag.
					case 65557:
						// 要播放的想道
						Logger.debug("channel----NEXT-------");
						if (msg.obj == null) {
							mlLiveActivity.hideAnimationDrawable();
							return;
						}
						if (msg.obj instanceof Channel) {
							mlLiveActivity.currentChannel = (Channel) msg.obj;
							// 保存当前——播放记录
							mlLiveActivity.handler.removeMessages(65540);
							helperSharedPreferences.putValue("channelID", mlLiveActivity.currentChannel.getChannelNumber(), TVApplication.getInstance());
							mlLiveActivity.initPlayerInfo(mlLiveActivity.currentChannel);
						}
						break;
					// Finishes the activity.
					case 65558:
						mlLiveActivity.finish();
						break;
					// Trial time is up: playback stops and a dialog that Back cannot close offers
					// the recharge page with sign 1.
					case 65559:
						Logger.debug("试用到期---------------->>>>>>");
						// 试用
						mlLiveActivity.stopPlayer();
						new AlertDialogBuilder(mlLiveActivity.activityContext)
								.setTitle(R.string.system_notification)
								.setMessage(mlLiveActivity.probationText)
								.setPositiveButton(R.string.recharge_user,
										new DialogInterface.OnClickListener() {// 确定按钮的响应事件
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												mlLiveActivity
														.openRechargePage(
																TVApplication
																		.getInstance(),
																1);
											}
										}).setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {// 取消按钮的响应事件
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create().setCancelable(false).show();

						break;
					default:
						break;
				}
				super.handleMessage(msg);
			}

		}
	}

	private TextView decodeStatusText;

	/**
	 * MAC address set in initVersionInfo and sent as mac in switch commands.
	 */
	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	private String macAddress;

	/**
	 * Combo user data set in handleCombo; requestPlayKey reads its trial fields, so a combo must
	 * be handled before a channel plays.
	 */
	public UserDataBean getCurrentUserData() {
		return userData;
	}

	public void setUserDataBean(UserDataBean userDataBean) {
		userData = userDataBean;
	}

	/**
	 * duration is passed through to showToast as given.
	 */
	private void showErrorText(String message, int duration) {
		showToast(message, duration);
	}

	/** Opens the recharge screen; sign 1 when the user asked for it, 0 when the plan ran out. */
	private void openRechargePage(Context from, int sign) {
		// from may be the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK to start
		// an activity outside an activity context.
		Intent intent = new Intent(from, RechargeActivity.class);
		intent.putExtra("sign", sign);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
	}

	/** Left and right change the volume while no list is open. */
	private void handleLeftKey() {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Raises the music stream by one step and shows the system volume bar.
	 */
	private void handleRightKey() {
		((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Asks for the soft keyboard for the password field; SHOW_IMPLICIT lets the system decline
	 * when a hardware keyboard is in use.
	 */
	private void showKeyboard(View view) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
