/*
 * Drives the landscape home screen of the video-on-demand part of the app: a top row of
 * recommended films, optionally led by an advertising tile, and a bottom grid of menu entries that
 * open live TV, catch-up, history, apps, settings or a film category. onCreate reads the user,
 * about and push beans from the launching intent, builds the views and wires the focus and key
 * listeners. When the device is online it starts VodListThread, whose text reply is split into
 * categories and recommendations before the UI thread fills both recyclers. A Timer refreshes the
 * clock and network icon every second, and MainHandler shows and hides pushed marquee text.
 * ApkDownloadThread and its callback download an update package and hand it to the installer.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;
import com.pelsatro.goddess.live.activity.MagieLiveActivity;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.download.ApkDownloader;
import com.pelsatro.goddess.live.listener.DownloadCallback;
import com.pelsatro.goddess.live.servers.AppInfoServer;
import com.pelsatro.goddess.publics.AppConstants;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;
import com.pelsatro.goddess.publics.servers.BackgroundKeepServer;
import com.pelsatro.goddess.publics.servers.UserInfoService;
import com.pelsatro.goddess.publics.view.dialog.AlertDialogBuilder;
import com.pelsatro.goddess.vod.adapter.CategoryAdapter;
import com.pelsatro.goddess.vod.adapter.MovieAdapter;
import com.pelsatro.goddess.vod.bean.VodCategory;
import com.pelsatro.goddess.vod.bean.VodMovie;
import com.pelsatro.goddess.vod.servers.VodServer;
import com.pelsatro.goddess.vod.view.VodCallback;
import com.pelsatro.sll.R;
import com.bumptech.glide.Glide;
import com.forcetech.android.ForceTV;
import com.huishi.auxc.app.AppInfo;
import com.huishi.auxc.util.Logger;
import com.huishi.auxc.util.NetworkUtils;
import com.huishi.auxc.util.TimeUtils;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click, focus and VodCallback listener; the VodCallback methods are empty, so
 * film data arrives only through VodListThread.
 */
@SuppressWarnings("ALL")
public class Hke360Activity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, VodCallback {

    /**
     * Row of VodMovie tiles backed by topItems; its adapter is created only after the film list
     * loads, so it stays empty when offline.
     */
    private TvRecyclerView topRecycler;
    /**
     * Menu grid backed by bottomItems and filled by initBottomMenu; the left/right key rules below
     * assume six tiles per row.
     */
    private TvRecyclerView bottomRecycler;
    // 二级菜单列表
    private List<VodCategory> bottomItems = new ArrayList<VodCategory>();
    // 推荐电影
    private List<VodMovie> topItems = new ArrayList<VodMovie>();
    private TextView datetimeText;
    private TextView userIdText;
    private TextView userDayText;
    private TextView searchText;
    private TextView errorText;
    private ImageView mainBg;
    private ImageView wifiIcon;
    private TextView macText;
    private TextView versionText;
    /**
     * Starts as the intent's bean and is replaced in onResume by UserInfoService's cached bean, or
     * later by its callback.
     */
    private UserBean userBean;
    private AboutUs aboutUs;
    private PushBean pushBean;
    /**
     * When non-null and the device is online, used as the URL of an update package to download.
     */
    private String installApp;
    private MarqueeText upMessageText;

    // 消息处理Handler
    private Handler handler = new MainHandler(this);

    // 当前按键时间
    private long lastBackPressTime = 0;

    // 定时器
    private Timer timer = null;

    // 滚动的recyclerview
    private RecyclerView scrollRecycler;

    /**
     * Created once in initViews; applyFocusScale null-checks it, but the focus listeners call it
     * directly, so it must exist before they fire.
     */
    private FocusBorder focusBorder;

    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private TextView numberProgressText;
    private RelativeLayout progressLayout;

    private Context context;
    private boolean pendingFlag = false;
    /**
     * Forwarded unchanged to every screen opened from here except the web page.
     */
    private String appType;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must run before setContentView adds content, or the platform throws; the
        // Explode exit transition pairs with the scene-transition start in openMovieDetail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setExitTransition(new Explode());
        }

        setContentView(R.layout.hke360_activity_main);
        context = this;

        // Any of these extras may be missing: userBean, aboutUs, pushBean and installApp are
        // null-checked where they are used, and a null appType is simply forwarded.
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        aboutUs = (AboutUs) intent.getSerializableExtra("aboutUs");
        pushBean = (PushBean) intent.getSerializableExtra("pushBean");
        installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");

        // The order matters: the listeners need the views found in initViews, and loadData's
        // thread and handler messages write to views that must already be looked up.
        initViews();
        initListeners();
        loadData();
        afterLoad();
    }

    private void initViews() {
        // 初始化Focus边框库，一个Activity或Fragment一个对象
        if (focusBorder == null) {
            // Lollipop and later get a thinner border (2 instead of 4), a wider shadow (18 instead
            // of 16) and a different shadow colour; both variants are drawn inside main_lay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                focusBorder = new FocusBorder.Builder()
                        .asColor()
                        .borderColor(ContextCompat.getColor(context, R.color.white))
                        .borderWidth(1, 2.0f)
                        .shadowColor(ContextCompat.getColor(context, R.color.username))
                        .shadowWidth(1, 18.0f)
                        .build(this, (ViewGroup) findViewById(R.id.main_lay));
            } else {
                focusBorder = new FocusBorder.Builder()
                        .asColor()
                        .borderColor(ContextCompat.getColor(context, R.color.white))
                        .borderWidth(1, 4.0f)
                        .shadowColor(ContextCompat.getColor(context, R.color.tm))
                        .shadowWidth(1, 16.0f)
                        .build(this, (ViewGroup) findViewById(R.id.main_lay));
            }
        }

        topRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_view);
        bottomRecycler = (TvRecyclerView) findViewById(R.id.rv_recycler_bottom);
        wifiIcon = (ImageView) findViewById(R.id.iv_wifi);
        datetimeText = (TextView) findViewById(R.id.tv_datetime);
        userIdText = (TextView) findViewById(R.id.tv_userid);
        userDayText = (TextView) findViewById(R.id.tv_userday);
        searchText = (TextView) findViewById(R.id.tv_search);
        upMessageText = (MarqueeText) findViewById(R.id.tv_upmessage);
        errorText = (TextView) findViewById(R.id.tv_error);
        numberProgressText = (TextView) findViewById(R.id.tv_numberProgress);
        macText = (TextView) findViewById(R.id.tv_footer_mac);
        versionText = (TextView) findViewById(R.id.tv_footer_version);
        mainBg = (ImageView) findViewById(R.id.iv_main_bg);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progressbar);
        progressBar = (RoundCornerProgressBar) findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView) findViewById(R.id.tv_text);

        loadBackground(null, mainBg);

        Logger.log("-------------dpi:" + getResources().getString(R.string.dpi));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        Logger.log("width:" + dm.widthPixels + ",height:" + dm.heightPixels);

        // Shows the alias when one is set, otherwise the raw user ID.
        User user = ChannelStore.getUser();
        userIdText.setText(user.getAlias() == null ? user.getUserID() : user.getAlias());

        // Uses the first UserDataBean's time. An empty value is shown as is, a pure number such as
        // "30" gets the days-remaining suffix, and any other text is shown unchanged.
        if (userBean != null) {
            String userTime = "";
            if (userBean.getUserData() != null) {
                userTime = ((UserDataBean) userBean.getUserData().get(0)).getUserTime();
            }
            if (TextUtils.isEmpty(userTime)) {
                userDayText.setText(userTime);
            } else if (DateUtils.isNumber(userTime)) {
                userDayText.setText(userTime + getResources().getString(R.string.days_remaining));
            } else {
                userDayText.setText(userTime);
            }
        }

        // 定时更新时间
        timer = new Timer();
        // Runs on the Timer's own thread, first after 5 s and then every 1 s. Each view change is
        // posted with runOnUiThread because views may only be touched on the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDateTime();
                // When disconnected, the icon is set to the tm colour resource instead of a
                // network icon.
                if (NetworkUtils.isConnected(TVApplication.getContext())) {
                    updateNetworkIcon();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            wifiIcon.setImageResource(R.color.tm);
                        }
                    });

                }
            }
        }, 5000, 1000);

    }

    private void initListeners() {
        searchText.setOnClickListener(this);
        searchText.setOnFocusChangeListener(this);
        // 进入获取焦点
        searchText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 2 s delay lets the screen lay out first. Gaining focus then triggers
                // onFocusChange, which scales the search box and shows the border.
                searchText.requestFocus();
                searchText.setFocusable(true);
            }
        }, 2000);

        bindScrollListener(topRecycler);

        topRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {

            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, final int position) {
                // Tile 0 always keeps its title visible. Every other tile hides its title when it
                // loses selection and shows it again when it is selected.
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.GONE);
                }

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                applyFocusScale(itemView, 1.1f, 0f);
                if (position != 0) {
                    itemView.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
                }

                // A new key listener is attached on every selection so the captured position is
                // the current one. Returning true consumes the key, which stops focus leaving the
                // row at either end.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // 第一项禁用左键
                                return position == 0;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // 最后一项禁用右键
                                return position == topItems.size() - 1;
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // The adapter holds this same list, so position indexes topItems directly, even
                // when an ad tile sits at index 0. Tiles of type "ad" open their path as a web
                // page; all others open the film detail.
                VodMovie movie = topItems.get(position);
                if ("ad".equals(movie.getType())) {
                    openWebPage(movie.getPath());
                } else {
                    openMovieDetail(movie);
                }
            }
        });

        topRecycler.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is only ever shown here, never hidden; its position follows whichever
                // child gets focus through applyFocusScale.
                if (topRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });

        bottomRecycler.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {

            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
                // Bottom tiles keep their size but get a 20-unit border.
                applyFocusScale(itemView, 1f, 20f);
                itemView.setOnKeyListener(new View.OnKeyListener() {

                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Example with six tiles per row and 8 items: left is blocked at positions
                        // 0 and 6, and right is blocked at 5 and 7. Other keys and key-up events
                        // pass through.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                // 每行第一项禁用左键
                                return position % 6 == 0;
                            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                // 第一行末项和最后一项禁用右键
                                return (position == 5 || position == bottomItems.size() - 1);
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Entries are matched by their localized title, so the fixed entries built in
                // initBottomMenu must keep these exact strings. Any other title is treated as a
                // film category and opened in MovieRecyActivity.
                final VodCategory category = bottomItems.get(position);
                // 在线直播
                if (getResources().getString(R.string.tv_live).equals(category.getTitle())) {
                    openLive();
                } else if (getResources().getString(R.string.tv_back).equals(category.getTitle())) {
                    openBackMain();
                } else if (getResources().getString(R.string.vod_history_collect).equals(category.getTitle())) {
                    openHistory();
                } else if (getResources().getString(R.string.all_app).equals(category.getTitle())) {
                    openAllApps();
                } else if (getResources().getString(R.string.setting_btn_text).equals(category.getTitle())) {
                    openSettings();
                } else {
                    openCategory(category);
                }
            }
        });

        bottomRecycler.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (bottomRecycler.hasFocus() && hasFocus) {
                    focusBorder.setVisible(hasFocus);
                }
            }
        });
    }

    /**
     * Online, the film list loads in the background and builds the menu when it finishes, while
     * push messages and the optional update download start at once. Offline, only the fixed menu
     * is built and the top row stays empty.
     */
    private void loadData() {
        // 从后台加载影片数据
        if (NetworkUtils.isConnected(TVApplication.getContext())) {
            (new VodListThread()).start();
            // 处理推送信息
            handlePush(pushBean);
            // 下载更新应用
            if (installApp != null) {
                (new ApkDownloadThread(installApp)).start();
            }
        } else {
            initBottomMenu();
        }
    }

    private void afterLoad() {
    }

    /**
     * Only code 2000 is handled, by dispatching each message in the list by type. A null pushBean
     * does nothing, and other codes are only logged.
     */
    public void handlePush(PushBean pushBean) {
        if (pushBean != null) {
            if (pushBean.getCode() == 2000) {
                Logger.log("推送成功");
                Logger.log("pushBean" + pushBean.toString());
                List<MsgTypeBean> msglits = pushBean.getMsglits();
                for (MsgTypeBean msgTypeBean : msglits) {
                    Logger.log("msglits:" + msglits.toString());
                    handleMsgType(msgTypeBean);
                }
            } else {
                Logger.log("处理推送失败:" + pushBean.getCode());
            }
        }
    }

    private void handleMsgType(MsgTypeBean msgTypeBean) {
        if (msgTypeBean != null) {
            int type = msgTypeBean.getType();
            // Types 0, 2 and 3 all open the same modal notice, type 1 goes to the marquee, and any
            // other type is ignored.
            if (type == 0) {
                showNoticeDialog(msgTypeBean.getMsg());
            } else if (type == 1) {// 跑马灯
                sendPushMessage(msgTypeBean);
            } else if (type == 2) {
                showNoticeDialog(msgTypeBean.getMsg());
            } else if (type == 3) {
                showNoticeDialog(msgTypeBean.getMsg());
            }
        }
    }

    /**
     * setCancelable(false) keeps back presses and outside touches from dismissing the notice.
     */
    private void showNoticeDialog(String msg) {
        (new AlertDialogBuilder(context)).setTitle(R.string.system_notification).setMessage(msg).setPositiveButton(R.string.comfirm).create().setCancelable(false).show();
    }

    private void sendPushMessage(MsgTypeBean msgTypeBean) {
        Logger.log("--------msgTypeBean-------");
        // Routed through the handler so the marquee is changed on the main thread and its pending
        // hide can be reset.
        Message msg = new Message();
        msg.what = MainHandler.MESSAGE_HANDLE_UPMESSAGE;
        msg.obj = msgTypeBean.getMsg();
        handler.sendMessage(msg);
    }

    @Override
    public void onResult(String jsonText) {

    }

    @Override
    public void onError(Exception e) {

    }

    // 构建底部菜单：固定入口加上已加载的影视类别
    private void initBottomMenu() {
        Logger.log("----------------");
        // Live and catch-up are inserted at indexes 0 and 1, ahead of any loaded categories, while
        // history, apps and settings are appended after them. The result is: live, catch-up,
        // categories, history, apps, settings. Offline, the list holds only the five fixed
        // entries.
        VodCategory live = new VodCategory();
        live.setType("直播");
        live.setTitle(getResources().getString(R.string.tv_live));
        live.setIcon(R.drawable.hke360_live);
        live.setColor(R.color.silver_gray);

        bottomItems.add(0, live);

        VodCategory backSee = new VodCategory();
        backSee.setType("回看");
        backSee.setTitle(getResources().getString(R.string.tv_back));
        backSee.setIcon(R.drawable.hke360_back_see);
        backSee.setColor(R.color.username);

        bottomItems.add(1, backSee);

        VodCategory history = new VodCategory();
        history.setType("历史记录");
        history.setTitle(getResources().getString(R.string.vod_history_collect));
        history.setIcon(R.drawable.hke360_history);
        history.setColor(R.color.b_blue_focusable);

        bottomItems.add(history);

        VodCategory allApps = new VodCategory();
        allApps.setType("应用");
        allApps.setTitle(getResources().getString(R.string.all_app));
        allApps.setIcon(R.drawable.hke360_apps_main);
        allApps.setColor(R.color.green_dark);

        bottomItems.add(allApps);

        VodCategory setting = new VodCategory();
        setting.setType("设置");
        setting.setTitle(getResources().getString(R.string.setting_btn_text));
        setting.setIcon(R.drawable.hke360_main_setting_bg);
        setting.setColor(R.color.colorPrimaryDark);

        bottomItems.add(setting);


        bottomRecycler.setMenu(true);
        // Marks the live tile, the first entry, as the active menu item.
        bottomRecycler.setItemActivated(0);
        bottomRecycler.setSpacingWithMargins(15, 20);

        CategoryAdapter adapter = new CategoryAdapter(TVApplication.getContext());
        adapter.setData(bottomItems);
        bottomRecycler.setAdapter(adapter);

        // The version and MAC footer is filled only once the menu has been built.
        updateVersionInfo();
    }

    private void onViewTouched(View v) {
        int id = v.getId();
    }

    @Override
    public void onClick(View v) {
        // Only the search box is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_search:
                openSearch();
                break;
            default:
                break;
        }

        onViewTouched(v);
    }


    private void openCategory(VodCategory category) {
        // Passes the whole category as the "home" extra, including the path parsed from the server
        // reply.
        Intent it = new Intent(this, MovieRecyActivity.class);
        it.putExtra("home", category);
        it.putExtra("appType", appType);
        startActivity(it);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openMovieDetail(VodMovie movie) {
        Intent intent = new Intent(this, FMovieContentActivity.class);
        intent.putExtra("movie", movie);
        intent.putExtra("appType", appType);
        // The scene transition is used only from API 22; API 21 starts the activity normally even
        // though the window requested content transitions.
        if (Build.VERSION.SDK_INT > 21) {
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(intent);
        }
    }

    private void openHistory() {
        Intent it = new Intent(this, HistoryActivity.class);
        it.putExtra("appType", appType);
        startActivity(it);
    }

    private void openLive() {
        Intent it = new Intent(this, MagieLiveActivity.class);
        it.putExtra("userBean", userBean);
        it.putExtra("aboutUs", aboutUs);
        it.putExtra("pushBean", pushBean);
        it.putExtra("appType", appType);
        startActivity(it);
    }

    private void openSearch() {
        Intent it = new Intent(this, SearchActivity.class);
        it.putExtra("type", "type");
        it.putExtra("appType", appType);
        startActivity(it);
    }

    private void openSettings() {
        Intent it = new Intent(this, SettingActivity.class);
        it.putExtra("aboutUs", aboutUs);
        it.putExtra("userBean", userBean);
        it.putExtra("appType", appType);
        // Uses request code 0; onActivityResult only defers to the base class.
        startActivityForResult(it, 0);
    }

    private void openBackMain() {
        Intent it = new Intent(this, NewBackMainActivity.class);
        it.putExtra("pushBean", pushBean);
        it.putExtra("aboutUs", aboutUs);
        it.putExtra("userBean", userBean);
        it.putExtra("appType", appType);
        startActivity(it);
    }

    private void openAllApps() {
        Intent it = new Intent(this, AppActivity.class);
        it.putExtra("appType", appType);
        startActivity(it);
    }

    //打开网页
    private void openWebPage(String url) {
        // Null URLs are ignored; the title extra is the literal string "title".
        if (url != null) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("webUrl", url);
            intent.putExtra("title", "title");
            startActivity(intent);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tv_search:
                if (hasFocus) {
                    applyFocusScale(searchText, 1.1f, 0f);
                    focusBorder.setVisible(hasFocus);
                }
                break;
            default:
                break;
        }
    }

    /**
     * check whether the active network is of the given type
     */
    public static boolean isActiveNetworkType(Context activity, int type) {
        // The context argument is not used; the application context supplies the
        // ConnectivityManager. The method returns false when there is no active network at all.
        ConnectivityManager manager = (ConnectivityManager) TVApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
        if (netWorkInfo != null && netWorkInfo.getType() == type) {
            return true;
        }
        return false;
    }

    public static boolean isWifiConnected(Context activity) {
        return isActiveNetworkType(activity, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context activity) {
        return isActiveNetworkType(activity, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isEthernetConnected(Context activity) {
        return isActiveNetworkType(activity, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isVpnConnected(Context activity) {
        return isActiveNetworkType(activity, ConnectivityManager.TYPE_VPN);
    }

    /**
     * Network types are checked in the order ethernet, VPN, Wi-Fi, mobile, so only the first match
     * sets the icon. This runs on the Timer thread, so every icon change is posted to the UI
     * thread.
     */
    private void updateNetworkIcon() {

        if (Hke360Activity.isEthernetConnected(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_loca);
                }
            });

        } else if (Hke360Activity.isVpnConnected(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_vpn);
                }
            });
        } else if (Hke360Activity.isWifiConnected(this)) {
            // calculateSignalLevel with 5 levels maps the RSSI to 0..4, and each level has an icon
            // in setWifiLevelIcon. The RSSI is read on the Timer thread, and only the final level
            // is handed to the UI thread.
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setWifiLevelIcon(level);
                }
            });
        } else if (Hke360Activity.isMobileConnected(this)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_mobile);
                }
            });
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wifiIcon.setImageResource(R.mipmap.ic_time_iocn);
                }
            });
        }
    }

    /**
     * set icon of wifi
     */
    public void setWifiLevelIcon(int level) {
        // Level 0 uses the focused Wi-Fi icon; any value outside 0..4 leaves the icon unchanged.
        switch (level) {
            case 0:
                System.out.println("----wifi=" + level);
                wifiIcon.setImageResource(R.mipmap.ic_wifi_focused);
                break;
            case 1:
                wifiIcon.setImageResource(R.mipmap.ic_wifi1);
                break;
            case 2:
                wifiIcon.setImageResource(R.mipmap.ic_wifi2);
                break;
            case 3:
                wifiIcon.setImageResource(R.mipmap.ic_wifi3);
                break;
            case 4:
                wifiIcon.setImageResource(R.mipmap.ic_wifi4);
                break;
        }
    }

    /**
     * 更新时间
     */
    private void updateDateTime() {
        // The time string is built on the calling Timer thread and captured as final for the
        // posted update.
        final String datetime = TimeUtils.getDateTime();
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                datetimeText.setText(datetime);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回键两次退出应用
            if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                showToast(getResources().getString(R.string.exit_apps), Toast.LENGTH_LONG);
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        // A second back press within the window never reaches this line, because the process exits
        // first.
        return super.onKeyDown(keyCode, event);
    }

    private void updateVersionInfo() {
        // The footer shows "V" plus the version name, then the stored MAC with colons removed and
        // letters upper-cased in the English locale, or nothing when no MAC is stored.
        AppInfo appInfo = AppInfoServer.getAppInfo();
        versionText.setText("V" + appInfo.getVersionName());
        String mac = ChannelStore.getMac();
        macText.setText(mac != null ? mac.replace(":", "").toUpperCase(Locale.ENGLISH) : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Landscape is requested again on every resume whenever another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // 获取会员日期信息
        userBean = UserInfoService.getInstance().getUserBean();
        Logger.log(userBean);
        if (userBean == null) {
            UserInfoService userInfoService = UserInfoService.getInstance();
            userInfoService.requestUserInfo();
            userInfoService.setCallback(new UserInfoService.UserCallback() {
                @Override
                public void onUserLoaded(UserBean ub) {
                    userBean = ub;
                }
            });
        } else {
            TVApplication.onActivityResumed(context);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, while onActivityResumed runs only on resumes where a user bean was
        // available.
        TVApplication.onActivityPaused(context);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing both marquee messages keeps a queued show or hide from running after the
        // activity is destroyed.
        handler.removeMessages(MainHandler.MESSAGE_HANDLE_UPMESSAGE);
        handler.removeMessages(MainHandler.MESSAGE_HANDLE_UPMESSAGE_HIDE);

        // Wrapped so that an exception from ForceTV.stop does not prevent the timer cancel and
        // service stop below.
        try {
            ForceTV.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // timer is non-null here because initViews always creates it during onCreate.
        timer.cancel();

        // 停止运行在后台的服务
        Intent intent = new Intent(this, BackgroundKeepServer.class);
        // BackgroundKeepServer is stopped together with this activity.
        stopService(intent);
    }

    /** Shows the operator's background picture; without one the screen keeps its plain background. */
    private void loadBackground(String url, ImageView view) {
        if (url != null) {
            Glide.with(this).load(url).into(view);
        }
    }

    /** Called off the main thread when the film list cannot be loaded. */
    private void showLoadError() {
        // The post is needed because VodListThread calls this from its worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.goddess_load_error);
            }
        });
    }

    /**
     * The scale applies to both axes. borderWidth 0 is used for top tiles and the search box, and
     * 20 for bottom tiles.
     */
    protected void applyFocusScale(View focused, float scale, float borderWidth) {
        if (focusBorder != null) {
            focusBorder.onFocus(focused, FocusBorder.Params.create(scale, scale, borderWidth));
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * Keeps the shared listener on at most one RecyclerView. Binding a new one removes the
     * listener from the old one, and binding the same one again does nothing.
     */
    protected void bindScrollListener(RecyclerView recyclerView) {
        if (scrollRecycler != recyclerView) {
            if (scrollRecycler != null) {
                scrollRecycler.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            scrollRecycler = recyclerView;
        }
    }

    public static class MainHandler extends Handler {
        /**
         * Held weakly so long-delayed hide messages do not keep a destroyed activity alive; once
         * the reference is cleared, incoming messages are dropped.
         */
        private WeakReference<Hke360Activity> activityRef = null;
        private static final int MESSAGE_HANDLE_UPMESSAGE = 0x10011;
        private static final int MESSAGE_HANDLE_UPMESSAGE_HIDE = 0x10012;
        private static final int MESSAGE_HANDLE_PROGRESSBAR = 0x10013;

        public MainHandler(Hke360Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Hke360Activity activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
                return;
            }
            switch (msg.what) {
                case MESSAGE_HANDLE_UPMESSAGE:
                    Logger.log(msg.obj);
                    // A null text is ignored and leaves the current marquee and its pending hide
                    // as they are.
                    if (msg.obj == null) {
                        return;
                    }
                    activity.upMessageText.setVisibility(View.VISIBLE);
                    activity.upMessageText.setText(msg.obj.toString());

                    // 6分钟后隐藏
                    activity.handler.removeMessages(MESSAGE_HANDLE_UPMESSAGE_HIDE);
                    // Removing any pending hide first makes each new message restart the countdown
                    // from its own arrival, so an older message cannot hide the newer text early.
                    activity.handler.sendEmptyMessageDelayed(MESSAGE_HANDLE_UPMESSAGE_HIDE, 360000);
                    break;
                case MESSAGE_HANDLE_UPMESSAGE_HIDE:
                    // INVISIBLE keeps the marquee's space in the layout.
                    activity.upMessageText.setVisibility(View.INVISIBLE);
                    activity.handler.removeMessages(MESSAGE_HANDLE_UPMESSAGE_HIDE);
                    break;
                // Ends the whole process when this message arrives.
                case MESSAGE_HANDLE_PROGRESSBAR:
                    System.exit(0);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * Runs on its own thread: it fetches SERVER_URL, parses the reply into both lists, then hands
     * adapter and menu building to the UI thread.
     */
    private class VodListThread extends Thread {
        @Override
        public void run() {
            VodServer server = new VodServer();
            String result = "";
            // Both lists are emptied before the request, so nothing from an earlier load is kept.
            bottomItems.clear();
            topItems.clear();
            try {
                result = server.request(AppConstants.SERVER_URL);
                Logger.log(result);
                // An empty or null reply shows the error and still builds the fixed menu. An
                // exception from the request or from parsing, caught below, shows only the error
                // and builds no menu.
                if (result == null || result.equals("")) {
                    showLoadError();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initBottomMenu();
                        }
                    });
                    return;
                } else {
                    // The reply is a "$$"-separated list. Each trimmed entry must contain "/" and
                    // is split at the first one into key and path, with the slash kept on the
                    // path. Example: "K/list/a" gives key "K" and path "/list/a". Entries without
                    // "/" are skipped.
                    String array[] = result.split("\\$\\$");
                    String key;
                    for (int i = 0; i < array.length; i++) {
                        array[i] = array[i].trim();
                        if (array[i].indexOf("/") < 0) {
                            continue;
                        }
                        key = array[i].substring(0, array[i].indexOf("/")).trim();// 键
                        String path = array[i].substring(array[i].indexOf("/"), array[i].length());
                        // 添加摄影类别到按钮队列中
                        if (key.equals("电影")) {// 电影
                            VodCategory movie = new VodCategory();
                            movie.setTitle(getResources().getString(R.string.vod_movie));
                            movie.setType(key);
                            movie.setPath(path);
                            movie.setIcon(R.drawable.hke360_movie);
                            movie.setColor(R.color.colorPrimary);
                            bottomItems.add(movie);
                        } else if (key.equals("电视剧")) {// 电视剧
                            VodCategory teleplay = new VodCategory();
                            teleplay.setTitle(getResources().getString(R.string.vod_tv_drama));
                            teleplay.setType(key);
                            teleplay.setPath(path);
                            teleplay.setIcon(R.drawable.hke360_tvvod);
                            teleplay.setColor(R.color.green_light);
                            bottomItems.add(teleplay);
                        } else if (key.equals("综艺")) {// 综艺
                            VodCategory variety = new VodCategory();
                            variety.setTitle(getResources().getString(R.string.vod_variety));
                            variety.setType(key);
                            variety.setPath(path);
                            variety.setIcon(R.drawable.hke360_variety);
                            variety.setColor(R.color.b_blue);
                            bottomItems.add(variety);
                        } else if (key.equals("动漫")) {// 动漫
                            VodCategory cartoon = new VodCategory();
                            cartoon.setTitle(getResources().getString(R.string.vod_children));
                            cartoon.setType(key);
                            cartoon.setPath(path);
                            cartoon.setIcon(R.drawable.hke360_children);
                            cartoon.setColor(R.color.line);
                            bottomItems.add(cartoon);
                        } else if (key.equals("体育")) {// 体育
                            VodCategory sports = new VodCategory();
                            sports.setTitle(getResources().getString(R.string.vod_sports));
                            sports.setType(key);
                            sports.setPath(path);
                            sports.setIcon(R.drawable.hke360_sports);
                            sports.setColor(R.color.colorAccent);
                            bottomItems.add(sports);
                        }

                        // 添加推荐影片
                        if (array.length > 6) {
                            VodMovie movie = new VodMovie();
                            if (array[i].contains(".jpg") && array[i].contains("/?s=")) {
                                String jpg = array[i];


                                Logger.log("path:" + path + ",==:" + i);
                                String splitKey = jpg.substring(0, jpg.indexOf("/")).trim();

                                String photoPath = null;

                                if (jpg.contains("jpg")) {
                                    // Example: "X/img/a.jpg/?s=12" gives type "X" and path
                                    // "/?s=12", taken from the last "/?s=" to the end. The image
                                    // URL is SERVER_URL plus "img/a.jpg", taken from after the
                                    // first slash through the last "jpg".
                                    photoPath = AppConstants.SERVER_URL + jpg.substring(jpg.indexOf("/") + 1, jpg.lastIndexOf("jpg") + 3);
                                } else if (jpg.contains("JPG")) {
                                    photoPath = AppConstants.SERVER_URL + jpg.substring(jpg.indexOf("/") + 1, jpg.lastIndexOf("JPG") + 3);
                                }
                                String splitPath = jpg.substring(jpg.lastIndexOf("/?s="), jpg.length());

                                movie.setType(splitKey);
                                movie.setImageUrl(photoPath);
                                movie.setPath(splitPath);
                                topItems.add(movie);
                                Logger.log("_______________");
                            }
                        }
                    }

                    // Runs on the UI thread after parsing: it adds the optional ad tile first,
                    // then builds the top adapter and the bottom menu.
                    runOnUiThread(new Runnable() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void run() {
                            Logger.log(topItems.size());
                            Logger.log("加载2");
                            if (aboutUs != null) {
                                String advertising = aboutUs.getAdvertising();
                                Logger.log(advertising);
                                // The advertising text must split on "$$" into at least two parts,
                                // image URL first and page URL second; any further parts are
                                // ignored. The resulting "ad" tile goes to index 0.
                                if (!TextUtils.isEmpty(advertising) && advertising.split("\\$\\$").length > 1) {
                                    String[] advertisingArr = advertising.split("\\$\\$");
                                    VodMovie movie = new VodMovie();
                                    movie.setType("ad");
                                    movie.setImageUrl(advertisingArr[0]);
                                    movie.setPath(advertisingArr[1]);
                                    topItems.add(0, movie);
                                }
                            }

                            topRecycler.setSpacingWithMargins(0, 10);

                            MovieAdapter adapter = new MovieAdapter(TVApplication.getContext());
                            adapter.setData(topItems);
                            topRecycler.setAdapter(adapter);
                            topRecycler.setSelectedItemAtCentered(true);

                            initBottomMenu();
                        }
                    });
                }
            } catch (Exception e) {
                showLoadError();
                e.printStackTrace();
            }

        }
    }

    /**
     * Each instance downloads one URL. A redirect starts a new instance with the new URL rather
     * than following it on this thread.
     */
    private class ApkDownloadThread extends Thread {
        private String url;

        public ApkDownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            ApkDownloader apkDownloader = new ApkDownloader(
                    context, new ApkDownloadCallback());
            apkDownloader.download(url);
        }
    }

    /**
     * Progress and completion post their UI work with runOnUiThread. The failure, error and
     * message callbacks only log.
     */
    private class ApkDownloadCallback implements DownloadCallback {
        @Override
        public void onRedirect(String url) {
            (new ApkDownloadThread(url)).start();
        }

        @Override
        public void onProgress(final long max, final long progress) {
            Logger.log(max);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                    // The percentage uses integer arithmetic: for example, max 2000 and progress
                    // 500 give 500*100/2000 = 25%.
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / max + "%");
                }
            });
        }

        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);

                    // Hides the progress layout, then opens Apk.apk from the app's files directory
                    // with the package-archive MIME type so the system installer handles it.
                    File file = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                        Logger.log("contentUri:" + contentUri);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFailure(String e) {
            Logger.log(e);
        }

        @Override
        public void onError(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void onMessage(String e) {
            Logger.log(e);
        }
    }
}
