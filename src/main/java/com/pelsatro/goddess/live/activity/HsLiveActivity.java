/*
 * Plays live TV channels full-screen for remote-control use, with side panels for channel groups,
 * a paged channel list and a programme guide, a settings drawer, and three decoder modes. Starting
 * a channel is a chain of calls. playChannelWithAuth checks passwords, playById asks the presenter
 * for the guide, and handleEpg takes the film id for the channel still wanted. requestPlayInfo
 * then builds a key, playChannel sends a switch command on a worker, and MessageHandler calls
 * playUrlNow to play the local stream. Fields such as channelGroups, channelList, currentChannel,
 * groupPosition and pageNumber are shared by key handlers, list listeners and switch callbacks,
 * and ChannelStore persists the channel that played.
 */
package com.pelsatro.goddess.live.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import androidx.core.content.ContextCompat;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.pelsatro.goddess.live.channel.ChannelGroupAdapter;
import com.pelsatro.goddess.live.channel.ChannelListAdapter;
import com.pelsatro.goddess.live.command.CommandBuilder;
import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ConchChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.EpgBean;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.EpgListBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.MsgTypeBean;
import com.pelsatro.goddess.live.bean.Page;
import com.pelsatro.goddess.live.bean.PushBean;
import com.pelsatro.goddess.live.bean.User;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.listener.DownloadCallback;
import com.pelsatro.goddess.live.download.ApkDownloader;
import com.pelsatro.goddess.live.channel.ChannelPager;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.live.channel.EpgAdapter;
import com.pelsatro.goddess.live.listeners.broadcasts.BroadcastListener;
import com.pelsatro.goddess.live.presenter.ConfigLoader;
import com.pelsatro.goddess.live.presenter.GroupCodeLoader;
import com.pelsatro.goddess.live.presenter.LiveContract;
import com.pelsatro.goddess.live.presenter.LivePresenter;
import com.pelsatro.goddess.live.servers.AppInfoServer;
import com.pelsatro.goddess.live.servers.CommandSender;
import com.pelsatro.goddess.net.BaseObserver;
import com.pelsatro.goddess.net.error.ApiError;
import com.pelsatro.goddess.player.PlayerListener;
import com.pelsatro.goddess.player.VlcPlayerView;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.callback.GroupDataCallbacks;
import com.pelsatro.goddess.publics.data.DataSourceProvider;
import com.pelsatro.goddess.publics.entity.GroupCode;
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
import com.google.common.base.Preconditions;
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

import org.videolan.libvlc.IVLCVout;

public class HsLiveActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemSelectedListener, PlayerListener, LiveContract.LiveView, BroadcastListener {

    /**
     * Used both as the analytics page name in onResume and onPause and as the tag of the partial
     * wake lock made in VLC mode.
     */
    private final String tag = "LiveActivity";

    /**
     * Whole left panel holding the groups, channels and guide. MessageHandler slides it in on
     * message 65538 and out on 65537, and leftLayoutShown tracks whether it is out.
     */
    private LinearLayout leftProgramLayout;

    /**分类*/
    private FrameLayout columnView;
    /**
     * Group list. A favourites entry is added as its footer after the last group, so that entry's
     * index equals channelGroups.size(). Its adapter item is null, which selectChannelGroup and
     * loadChannelState treat as the favourites list.
     */
    private ListView columnListView;
    /**节目列表*/
    private ListView programListView;
    /**预告列表*/
    private ListView premonitoryListView;

    private Context context;
    /**
     * Container of the channel list. It slides aside when the group column opens, and its width is
     * the base that setProgramWidth adds the other columns to.
     */
    private LinearLayout loadGroups;
    private  int screenWidth;

    private  int screenHeight;
    private TextView leftArrow;
    private TextView rightArrow;
    /**
     * Rebuilt each time showChannelGroupList runs. When it is non-null, playChannelWithAuth marks
     * groupPosition in it so the highlighted group follows the playing channel.
     */
    private ChannelGroupAdapter groupAdapter;
    private TextView channelNumberText;
    /**当前频道名*/
    private MarqueeText channelName;
    /**播放器底部状态栏*/
    private LinearLayout bottomLayout;
    /**显示频道错误窗口*/
    private TextView errorText;
    /**上滚动条，显示推送消息*/
    private MarqueeText showChannelGroups;

    private ImageView pausePlayback;
    /**vlc播放器*/
    private VlcPlayerView vlcView;
    /**
     * System player used in hardware mode (decodeMode 1). In VLC mode (3) it is hidden and a
     * VlcPlayerView inside refreshChannelList is used instead.
     */
    private IVideoView videoView;
    private TextView kbText;

    /**
     * Frame that hosts the VLC view. It is shown only in VLC mode, and playWithHardware removes
     * the VLC view from it again.
     */
    private FrameLayout refreshChannelList;
    private AnimationDrawable loadingAnimation = null;

    private TextView prevChannel;
    private TextView channelNowText;
    private TextView channelParadeText;

    private TextView dateTimeText;
    private RelativeLayout liveViewLayout;

    /**
     * Digits typed on the remote. confirmNumberInput replaces it with a new buffer after each
     * lookup, so the next number starts empty.
     */
    private StringBuffer numberBuffer = new StringBuffer();
    /**
     * Channel being played or about to be played. savePlayState writes its Page into it, and
     * ChannelStore keeps it per appType so loadChannelState can restore it.
     */
    private Channel currentChannel = null;

    /**
     * Row of the chosen channel within its page. A number lookup that finds nothing reports -1
     * here.
     */
    private  int channelPosition = 0;  //子菜单选择
    /**
     * One-based page shown in the channel list. prevPage and nextPage wrap it between 1 and
     * totalPages.
     */
    private  int pageNumber = 1;
    /**
     * Page of the playing channel, saved with it by savePlayState. pageNumber can move while
     * browsing without touching this value.
     */
    private  int savedPage = pageNumber;
    /**
     * Index of the browsed group in channelGroups. An index equal to the group count stands for
     * the favourites footer.
     */
    private int groupPosition = 0; //分类选择
    /**
     * Group index of the playing channel, saved with it. groupPosition can change while browsing,
     * so both are kept.
     */
    private int columnArrayId =  groupPosition; //分类选择
    /**
     * Set by showChannelListPaged from the pager, and used by prevPage and nextPage to wrap.
     */
    private int totalPages;
    /**
     * Rows per page. The pager singleton is fetched with this value each time, and handleGroupList
     * sets it to the whole list size for one package so everything fits on a single page.
     */
    private int pageSize = 10;
    private RelativeLayout hideLoading; //加载
    private RelativeLayout launcherView; //启动
    private ImageView launcherBg; //启动
    private TextView launcherName;  //启动名称
    private TextView hideEpgList;
    private EditText passwordEdit;
    private TextWatcher passwordWatcher;
    /**
     * Digits typed so far. Only the first three are echoed on screen, though every digit is still
     * appended to the buffer.
     */
    private int numberCount = 0;
    private TextView  groupNameText;
    /**
     * Name shown for the current group. The channel list's left-key handler compares it with the
     * favourites label to put the selection on the footer.
     */
    private String groupName = "null";

    /**
     * Time of the last Back press with nothing open. A second press less than 2000 ms later leaves
     * the player.
     */
    private long lastBackTime = 0;

    private LinearLayout rechargedLayout;
    /**解码*/
    private LinearLayout decodeLayout;

    private LinearLayout timeLayout;
    private LinearLayout kbLayout;
    private LinearLayout loadLayout;
    private LinearLayout cleanLayout;
    private LinearLayout forgetLayout;
    private LinearLayout logoutLayout;
    TextView timeTitle;
    TextView kbTitle;
    TextView loadTitle;

    /**
     * Highlighted row of the channel list, set by onItemSelected. The list key listener turns the
     * page when this reaches the first or last row.
     */
    private int programPosition = -1;
    /**
     * Item count of the current page reported by the pager. When it is 0 the key listener uses
     * pageSize instead.
     */
    private int programPageCount = 0;
    private RoundCornerProgressBar progressBar;
    private TextView progressText;
    private RelativeLayout progressBarLayout;
    private TextView menuText;
    TextView decodeTitle;
    /**
     * Number string typed so far, which confirmNumberInput looks up. It starts as "1" until a
     * digit is pressed.
     */
    private String keyCodeAdd = "1";
    private TextView decodeHint;

    /**解码类型  1硬解，2软解，3 VLC软解*/
    private int decodeMode;

    /**
     * Channels of the group being browsed. The paged view and the favourites view both draw from
     * this list, and the number lookup runs only while it is non-empty.
     */
    private ArrayList<Channel> channelList = new ArrayList<>();
    private ChannelListAdapter channelAdapter;
    /**分类列表集合*/
    private ArrayList<ConchChannelGroup> channelGroups= new ArrayList<>();

    /**
     * Product type taken from the launch intent. The channel store keys the saved channel by it,
     * and applyUserBean keeps combos named with a dash only when the part after the dash equals
     * it.
     */
    private String appType;
    private AboutUs aboutUs;

    /*最后一次网速时长*/
    private long lastSpeedTime = 0;
    /*最后一次网速*/
    private long lastSpeedBytes = 0;

    /**
     * Guide entries from the latest successful guide answer. refreshEpgAdapter shows a window of
     * them around the programme now on air.
     */
    private List<EpgDataBean> epgList = new ArrayList<>();

    /**
     * Film id last played. onStart resumes the players only once this is set, so a fresh start
     * does not resume an empty player.
     */
    private String  playUrl = null;
    /**
     * Text for the trial-expired dialog, taken from the trial combo in requestPlayInfo.
     */
    private String probationText = null;
    /**
     * Power-saving message. When it is set, playUrlNow arms message 131091 to stop playback after
     * ecoTime seconds less ten.
     */
    private String ecoContext = null;
    /**
     * Seconds of playback before the power-saving prompt. It is replaced by the about-us value
     * when that carries a message. With the default 720 the prompt comes at (720 - 10) * 1000 =
     * 710000 ms.
     */
    private int ecoTime = 720;

    /**按住左键不放的标识*/
    private boolean longPressed = false;
    /**
     * True when a short left or right press should turn the page on release. A long press clears
     * it so the release does not also page.
     */
    private boolean navFlag = false;
    /**
     * True while the favourites list is shown, so a long-press add or remove also updates the
     * adapter on screen.
     */
    private boolean favoriteMode = false;
    /**
     * True while the group column is open. Group highlighting loads channels only then, and left
     * from the channel list returns to the column only then.
     */
    private boolean columnFocused = false;
    /**
     * Set when a channel is chosen to play. handleEpg clears it, and starts the play request once,
     * only for the answer whose position matches channelId; a failed answer for that channel also
     * clears it.
     */
    private boolean pendingPlayInfo = false;
    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawer;
    private TextView usernameText;
    private TextView dayText;
    private TextView decodeStatusText;
    private TextView timeStatusText;
    private TextView kbStatusText;
    private TextView loadStatusText;
    private TextView macText;
    private TextView versionText;
    private TextView comboText;
    private TextView contactUsText;

    private PushBean pushBean;
    private ImageView rightIcon;
    private String installApp;

    /**
     * Guards hideLeftLayout so the slide-out animation runs once for each showing of the panel.
     */
    private boolean leftLayoutShown = false;

    private int counter = 1;
    /**
     * Every delayed UI step goes through this handler. The meaning of each message number is given
     * by the cases in MessageHandler.handleMessage.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Film id from the guide answer for the channel to play. It is sent as the id in the switch
     * command and returns as the stream path in playUrlNow.
     */
    private String filmId = "";
    /**
     * Combo id of the channel to play. It is sent as the channel id and inside the column id of
     * the switch command, and it feeds the command key.
     */
    private int comboId;
    /**频道的组id*/
    private int groudId = -1;
    private int groupIdPending = 0;  //等待的分组的id
    /**
     * Id of the channel the user asked to play. CommandTask and handleEpg compare answers with it
     * so results for a channel already left are dropped.
     */
    private int channelId = 0;
    /**
     * Key built by CommandBuilder in requestPlayInfo and sent as the key parameter of the switch
     * command.
     */
    private String commandText;
    /**
     * Server from the combo or, when the combo has none, the user's first server. playChannel
     * reads its ip and port, so a combo must have been handled before any play.
     */
    private FipsBean fips = null;
    private String extraText = null;
    /**
     * True after a group password was typed correctly. Channels then play without asking again,
     * and savePlayState does not persist them.
     */
    private boolean passwordUnlocked = false;
    /**
     * Presenter built with the data source and this view. It is destroyed in onDestroy.
     */
    private LivePresenter channelHelper;
    private UserBean userBean;
    /**
     * Returned by isPlaying. onPause sets it to false.
     */
    private boolean resumed = true;
    /**
     * Group code from GroupCodeLoader, handed to each EpgAdapter.
     */
    private String groupCode;

    /**
     * Presenter received through setPresenter. playById, handleComboData and loadGroupsInThread
     * call it, so it must be set before any of them run.
     */
    private LiveContract.Presenter channelPresenter;
    /**
     * Partial wake lock made in VLC mode. It is taken while VLC plays and released when the stream
     * ends, when switching to hardware mode and in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Kept so onDestroy can stop the loader started by initUpdate.
     */
    private ConfigLoader updateChecker;
    private TextView centerKbText;


    /**
     * Keeps the panel open while the channel list scrolls. When scrolling stops, a hide is
     * scheduled ten seconds later, and a fling cancels any pending hide.
     */
    private AbsListView.OnScrollListener programScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                /*当滚动停止时：*/
                case SCROLL_STATE_IDLE:
                    handler.sendEmptyMessageDelayed(65537,10000);
                    break;
                case SCROLL_STATE_FLING: //滚动惯性，手指离开屏幕
                    handler.removeMessages(65537);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Same hide timing as the channel list, applied to the group list.
     */
    private AbsListView.OnScrollListener columnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                /*当滚动停止时：*/
                case SCROLL_STATE_IDLE:
                    handler.sendEmptyMessageDelayed(65537,10000);
                    break;
                case SCROLL_STATE_FLING: //滚动惯性，手指离开屏幕
                    handler.removeMessages(65537);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };



    /**
     * A tap on a group restarts the ten-second hide timer and loads that group's channels unpaged.
     * The favourites footer passes a null item and so opens the favourites list.
     */
    private AdapterView.OnItemClickListener columnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            handler.removeMessages(65537);
            handler.sendEmptyMessageDelayed(65537,10000);
            ConchChannelGroup channelGroup = (ConchChannelGroup) parent.getAdapter().getItem(position);
            groupPosition = position;
            selectChannelGroup(channelGroup,false);
        }
    };

    /**
     * Moving the highlight over groups loads each group paged, but only while the column is open.
     * A selection set while the column is closed therefore does not replace the channel list.
     */
    private AdapterView.OnItemSelectedListener columnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            ConchChannelGroup  channelGroup = (ConchChannelGroup) parent.getAdapter().getItem(position);
            Logger.log(columnFocused);
            if (columnFocused){
                groupPosition = position;
                Logger.log("groudArraryPosition="+groupPosition);
                selectChannelGroup(channelGroup,true);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Static, with a weak reference, so pending delayed messages do not keep a finished activity
     * alive. Once the activity is gone, messages are only logged.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<HsLiveActivity> activityRef = null;

        public MessageHandler(HsLiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HsLiveActivity activity = activityRef.get();
            if (activity == null) {
                Logger.log("--------finish--------");
            } else {
                switch (msg.what) {
                    case 65537: //隐藏左侧菜单
                        activity.hideLeftLayout(activity.leftProgramLayout);
                        break;
                    case 65538: //显示左侧菜单
                        activity.showLeftLayout(activity.leftProgramLayout);
                        break;
                    // Sent by CommandTask after the switch command succeeded for the channel still
                    // wanted. obj is the film id, which becomes the stream path.
                    case 65539: //频道地址已就绪
                        Logger.log(msg.obj);
                        if (msg.obj !=null)
                            activity.playUrlNow((String)msg.obj);
                        break;
                    // Five seconds after playback starts, the bottom bar and the refresh text are
                    // hidden.
                    case 65540: //加载超时，隐藏底部栏
                        activity.hideBottomLayout(activity.bottomLayout);
                        activity.findViewById(R.id.tv_refresh_view).setVisibility(View.GONE);
                        break;
                    // A pushed scroll message shows for 360000 ms, six minutes, before message
                    // 65554 hides it, and each new message restarts that time. A null obj returns
                    // early without reaching the base handler.
                    case 65552: //显示滚动消息
                        Logger.log(msg.obj);
                        if (msg.obj !=null){
                            activity.showChannelGroups.setVisibility(View.VISIBLE);
                            activity.showChannelGroups.setText(msg.obj.toString());
                            activity.handler.removeMessages(65554);
                            activity.handler.sendEmptyMessageDelayed(65554, 360000);
                            break;
                        }
                        return;
                    case 65554: //隐藏滚动消息
                        activity.showChannelGroups.setVisibility(View.INVISIBLE);
                        activity.handler.removeMessages(65554);
                        break;
                    // Sent three seconds after the last digit key, so several digits form one
                    // number.
                    case 65555: //数字键选台
                        activity.confirmNumberInput();
                        break;
                    // Sent by channelUp and channelDown with the new channel; a null obj only
                    // hides the loader. The new number is stored as channelID, the bar timer is
                    // cancelled, and initPlayerInfo starts the password check and play chain.
                    case 65557: //切换频道
                        Logger.log("channel----NEXT-------");
                        if (msg.obj==null){
                            activity.hideLoadingView();
                            return;
                        }
                        if(msg.obj instanceof Channel){
                            activity.currentChannel = (Channel) msg.obj;
                            activity.handler.removeMessages(65540);
                            helperSharedPreferences.putValue("channelID", activity.currentChannel.getChannelNumber(), TVApplication.getContext());

                            activity.initPlayerInfo(activity.currentChannel);
                        }
                        break;
                    // Ends the whole process for the live app type, and only this activity
                    // otherwise.
                    case 65558: //退出
                        if ("live".equals(activity.getResources().getString(R.string.appType))){
                            System.exit(0);}
                        else{
                            activity.finish();
                        }
                        break;
                    // Trial time is up. Playback stops and a dialog that cannot be cancelled
                    // offers recharge; its cancel button closes the activity.
                    case 65559: //试用到期
                        Logger.log("试用到期---------------->>>>>>");
                        activity.stopPlayback();
                        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity.context);
                        dialogBuilder.setTitle(R.string.system_notification).setMessageText(activity.probationText).setPositiveButton(R.string.recharge_user, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.showRecharge();
                            }
                        }).setCancelButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        }).build().setCancelable(false).show();
                       break;
                    // Power-saving prompt. Both the player and ForceTV stop, and continuing calls
                    // checkUpdate, which plays the current channel again through the full chain.
                    case 131091:{ //节能提示
                        activity.stopPlayback();
                        ForceTV.stop();
                        AlertDialogBuilder ecoBuilder = new AlertDialogBuilder(activity.context);
                        ecoBuilder.setTitle(R.string.system_notification).setMessageText(activity.ecoContext).setPositiveButton(R.string.contiune_player, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.checkUpdate();
                            }
                        }).build().setCancelable(false).show();
                    }
                        break;
                }
                // Every case that breaks reaches the base handler. Only the null scroll message
                // and the null channel switch return early.
                super.handleMessage(msg);
            }
        }
    }

    /*更新回调*/
    private class UpdateCallback implements DownloadCallback {
        /**
         * Receives download events from ApkDownloader, which runs on a DownloadThread. A redirect
         * starts another download thread on the new URL.
         */
        @Override
        public void onRedirect(String url) {
            new DownloadThread(url).start();
        }

        /**
         * Progress runs on the download thread, so the view update is posted to the UI thread. The
         * percent uses long integer math: max 2,000,000 and progress 500,000 give 500000 * 100 /
         * 2000000 = 25%.
         */
        @Override
        public void onProgress(final long max,final long progress) {
            Logger.log(max);
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    hideBottomLayout(bottomLayout);
                    progressBarLayout.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(progress);
                    progressText.setText(getResources().getString(R.string.new_version) + progress * 100 / max + "%");
                }
            });
        }

        /**
         * Opens the installer for Apk.apk in the app's files directory. From Android N a
         * FileProvider content URI with a read grant is used, because plain file URIs may not be
         * shared with other apps there.
         */
        @Override
        public void onComplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBarLayout.setVisibility(View.GONE);
                    File destination = new File(context.getFilesDir().getAbsolutePath(), "Apk.apk");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", destination);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(destination), "application/vnd.android.package-archive");
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onFailure(String s) {
            Logger.log(s);
        }

        @Override
        public void onError(Exception e) {
            Logger.log(e.toString());
        }

        @Override
        public void onStatus(String s) {
            Logger.log(s);
        }
    }

    /*apk下载线程*/
    private class DownloadThread extends Thread{

        /**
         * URL for a single download run off the UI thread. The downloader reports back through a
         * new UpdateCallback.
         */
        private String url;

        public DownloadThread(String url){
            this.url = url;
        }
        @Override
        public void run() {
            ApkDownloader downloader = new ApkDownloader(context, new UpdateCallback());
            downloader.download(url);
        }
    }

    /*命令发送任务*/
    private final class CommandTask extends AsyncTask<String,Void,Boolean>{

        /**
         * Command fields to send, read by key when the URL is built.
         */
        private Map<String,String> params;

        /**
         * Channel id when the task was created, compared with the activity's channelId when the
         * result arrives.
         */
        private int channelId;
        public CommandTask(Map<String,String> params, int channelId){
            this.params = params;
            this.channelId = channelId;
        }
        @Override
        protected Boolean doInBackground(String... params) {
            // Command URL to the local endpoint on the loopback host. cmd, film id, server and
            // link are query parameters, and the userid value packs mac, play key, user name,
            // channel, column, vod id and key, each after a dollar sign.
            String cmdString = "http://127.0.0.1:9906/cmd.xml?cmd=" +this.params.get("cmd")+"&id="+this.params.get("filmid")+"&server="+this.params.get("server")+"&link="+this.params.get("link")
                    +"&userid="+"$mac="+this.params.get("mac")+"$playkey="+this.params.get("playkey")+"$username="+this.params.get("username")+"$channelid="+this.params.get("channelid")+"$columnid="+this.params.get("columnid")+"$vodid="+this.params.get("vodid")+"$key="+this.params.get("key");
            Logger.log("cmd="+this.params.get("cmd")+"&id="+this.params.get("filmid"));
            // The send result decides whether the play step in onPostExecute runs.
            CommandSender sender = new CommandSender();
            Boolean flag = sender.send(cmdString);
            return flag;
        }

        /**
         * Runs on the UI thread. Only a successful send for the channel still wanted posts message
         * 65539 with the film id.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            Logger.log(flag);
            if (flag){
                // An answer for a channel the user has since left is dropped, so its stream never
                // replaces the newer one.
                if (this.channelId == HsLiveActivity.this.channelId){   //频道没有切换
                    Message message = new Message();
                    message.what = 65539;
                    message.obj = this.params.get("filmid");
                    handler.sendMessage(message);
                }
            }
        }
    }

    /**
     * Keeps the screen on, reads the user, about-us and push data and an optional install URL from
     * the intent, then builds views, data, listeners and the update loader in that order. initData
     * fills views found by initViews, and bindListeners needs the lists in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main_live);
        context = this;
        // 获取屏幕宽高
        DisplayMetrics metric = getResources().getDisplayMetrics();
        screenWidth = metric.widthPixels; // 宽度（PX）
        screenHeight = metric.heightPixels; // 高度（PX）
        Logger.log("width:"+screenWidth+",height:"+screenHeight);
        Intent intent = getIntent();

        // The user bean is needed: initData passes it to applyUserBean, which reads its data list.
        this.userBean =  (UserBean)intent.getSerializableExtra("userBean");
        this.aboutUs = (AboutUs)intent.getSerializableExtra("aboutUs");
        this.pushBean = (PushBean)intent.getSerializableExtra("pushBean");
        this.installApp = intent.getStringExtra("installApp");
        appType = intent.getStringExtra("appType");
        initViews();
        initData();
        bindListeners();
        initUpdate();
    }

    /**
     * Finds the views, shows the launch cover until a channel plays, and sets the launch label by
     * app type. It then adds the favourites footer and the empty view and chooses the decoder.
     */
    private void initViews() {

        columnView = (FrameLayout) findViewById(R.id.fl_column_view);
        leftProgramLayout = (LinearLayout) findViewById(R.id.ll_left_programss);
        columnListView = (ListView)findViewById(R.id.lv_column);
        loadGroups = (LinearLayout)findViewById(R.id.ll_program_view);
        programListView = (ListView)findViewById(R.id.lv_program);
        premonitoryListView = (ListView)findViewById(R.id.lv_premonitory);
        leftArrow = (TextView)findViewById(R.id.ib_left_arrow);
        rightArrow = (TextView)findViewById(R.id.ib_right_arrow);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom_layout);
        errorText = (TextView) findViewById(R.id.tv_error);
        showChannelGroups = (MarqueeText)findViewById(R.id.tv_upmessage);
        pausePlayback = (ImageView) findViewById(R.id.iv_progress);
        pausePlayback.setVisibility(View.GONE);
        // The loading spinner is the view's background animation; showLoading starts it and
        // hideLoadingView stops it.
        loadingAnimation = (AnimationDrawable) pausePlayback.getBackground();
        channelName = (MarqueeText)findViewById(R.id.tv_channel_name);
        kbText = (TextView)findViewById(R.id.tv_kb);
        prevChannel = (TextView)findViewById(R.id.tv_top_kb);
        channelNumberText = (TextView) findViewById(R.id.tv_channel_number_now);
        channelNowText =  (TextView) findViewById(R.id.tv_channel_now);
        channelParadeText =  (TextView) findViewById(R.id.tv_channel_parade);
        dateTimeText =  (TextView) findViewById(R.id.tv_datatime);
        hideEpgList = (TextView)findViewById(R.id.tv_number_key);
        hideLoading = (RelativeLayout)findViewById(R.id.rl_live_error_view);
        hideLoading.setVisibility(View.GONE);
        centerKbText = (TextView)findViewById(R.id.tv_center_kb);
        groupNameText = (TextView)findViewById(R.id.tv_group_name);
        launcherView = (RelativeLayout) findViewById(R.id.rl_launcher_view);
        launcherView.setVisibility(View.VISIBLE);

        // One package shows a plain black cover. The rest go through setLauncherBackground, which
        // with a null URL leaves the view as laid out.
        if ("com.pelsatro.mainfunbox".equals(getPackageName())){
            launcherView.setBackgroundColor(ContextCompat.getColor(TVApplication.getContext(),R.color.black));
        }else{
            setLauncherBackground(null, this.launcherView);
        }

        launcherBg = (ImageView) findViewById(R.id.iv_launcher_bg);
        launcherBg.setVisibility(View.GONE);
        launcherName = (TextView)findViewById(R.id.tv_launcher_name);
        passwordEdit = (EditText)findViewById(R.id.et_password);

        progressBar = (RoundCornerProgressBar)findViewById(R.id.roundCornerProgressBar);
        progressText = (TextView)findViewById(R.id.tv_text);
        progressBarLayout = (RelativeLayout)findViewById(R.id.rl_progressbar);
        menuText = (TextView)findViewById(R.id.tv_menu);
        liveViewLayout = (RelativeLayout)findViewById(R.id.rl_live_view);
        decodeHint = (TextView)findViewById(R.id.decode_hint);
        decodeHint.setVisibility(View.GONE);

        drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        rightDrawer = (RelativeLayout)findViewById(R.id.right_drawer);

        usernameText = (TextView)findViewById(R.id.tv_username);
        dayText = (TextView)findViewById(R.id.tv_day);
        decodeStatusText = (TextView)findViewById(R.id.tv_decode_status);
        versionText = (TextView)findViewById(R.id.tv_version_right);
        macText = (TextView)findViewById(R.id.tv_mac_right);
        contactUsText = (TextView)findViewById(R.id.tv_contact_us);

        timeStatusText = (TextView)findViewById(R.id.tv_time_status);
        kbStatusText = (TextView)findViewById(R.id.tv_kb_status);
        loadStatusText = (TextView)findViewById(R.id.tv_load_status);
        rightIcon = (ImageView)findViewById(R.id.iv_right_icon);

        comboText = (TextView)findViewById(R.id.tv_combo);
        rechargedLayout = (LinearLayout)findViewById(R.id.ll_recharged);
        decodeLayout = (LinearLayout)findViewById(R.id.ll_decode);
        timeLayout = (LinearLayout)findViewById(R.id.ll_time_view);
        kbLayout = (LinearLayout)findViewById(R.id.ll_kb_view);
        loadLayout = (LinearLayout)findViewById(R.id.ll_load_view);
        cleanLayout = (LinearLayout)findViewById(R.id.ll_clean_view);
        forgetLayout = (LinearLayout)findViewById(R.id.ll_forget_view);
        logoutLayout = (LinearLayout)findViewById(R.id.ll_logout_view);

        // For the vod type the recharge and clear-cache entries are hidden; each type gets its own
        // launch label.
        if ("vod".equals(this.getResources().getString(R.string.appType))){
            rechargedLayout.setVisibility(View.GONE);
            cleanLayout.setVisibility(View.GONE);
            launcherName.setText(getResources().getString(R.string.open_live));
            launcherName.setVisibility(View.VISIBLE);
        }else if ("live".equals(this.getResources().getString(R.string.appType))){
            launcherName.setText(getResources().getString(R.string.please_wait));
            launcherName.setVisibility(View.VISIBLE);
        }

        decodeTitle = (TextView)findViewById(R.id.tv_decode_title);
        timeTitle = (TextView)findViewById(R.id.tv_time_title);
        kbTitle = (TextView) findViewById(R.id.tv_kb_title);
        loadTitle = (TextView) findViewById(R.id.tv_load_title);

        videoView = (IVideoView) findViewById(R.id.videoView);
        playerSurface = (SurfaceView) findViewById(R.id.player_surface);
        refreshChannelList = (FrameLayout) findViewById(R.id.videoViewlayout);

        addFooterView();
        addEmptyView();

        // This package defaults to VLC decoding. The stored value 3 is written before initDecoder
        // reads it, so the order matters.
        if(TVApplication.getContext().getPackageName().equals("com.pelsatro.tying")){
            Logger.log("天影版本默认设置解码为软解+");
            helperSharedPreferences.putValue("decode", 3, TVApplication.getContext());
        }

        // Decoder setup and toggle labels need the views found above, so they come last.
        initDecoder();
        refreshEcoStatus();


    }

    /**
     * Adds the favourites entry as a list footer. The count check keeps it from being added twice.
     */
    private void addFooterView(){
        if (columnListView.getFooterViewsCount() == 0){
            View footerView = LayoutInflater.from(context).inflate(R.layout.chal_kind_item, null);
            TextView textView = (TextView)footerView.findViewById(R.id.tv_name);
            textView.setText(getResources().getString(R.string.collect));
            columnListView.addFooterView(footerView);
        }
    }

    /**
     * Puts an empty view beside the channel list, so an empty group or empty favourites shows a
     * hint. selectChannelGroup sets the hint text.
     */
    private void addEmptyView(){
        View view = View.inflate(this, R.layout.live_empty_view, null);
        ((ViewGroup) programListView.getParent()).addView(view);
        programListView.setEmptyView(view);
        emptyHint = (TextView)view.findViewById(R.id.tv_hint);
    }

    /**
     * Hint text inside the empty view.
     */
    private TextView emptyHint;

    /**
     * Syncs drawer labels and overlays with the stored toggles, where a true flag means the
     * feature is off. time_show true hides the clock, speed_open_close true hides the top speed
     * text, and load_open_close true stops the loading spinner from showing.
     */
    private void refreshEcoStatus(){
        if (helperSharedPreferences.getBoolean("time_show", TVApplication.getContext())){
            timeStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
            dateTimeText.setVisibility(View.GONE);
        }else{
            timeStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
            dateTimeText.setVisibility(View.VISIBLE);
        }

        if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getContext())){
            kbStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
            prevChannel.setVisibility(View.GONE);
        }else{
            kbStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
            prevChannel.setVisibility(View.VISIBLE);
        }

        if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())){
            loadStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
        }else{
            loadStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
        }
    }

    /**
     * Reads the stored decoder and sets decodeMode. Mode 1 sets up the system video view, mode 2
     * stops and hides it, and mode 3 builds the VLC view. Other values leave decodeMode and the
     * player as they were.
     */
    private void initDecoder(){
        int decode = helperSharedPreferences.getInt("decode", TVApplication.getContext());

        Logger.log("decode:"+decode);
        // 0 counts as unset and is stored as 1, hardware decoding.
        if (decode==0){
            helperSharedPreferences.putValue("decode", 1, TVApplication.getContext());
            decode =  helperSharedPreferences.getInt("decode", TVApplication.getContext());
        }


        if(decode==1){
            decodeStatusText.setText("("+getResources().getString(R.string.hw_dec)+")");
            decodeMode = 1;
            playWithHardware();
        }else if(decode==2){
            decodeStatusText.setText("("+getResources().getString(R.string.software_dec)+")");
            decodeMode =2;
            playWithSystemPlayer();
        }else if (decode==3){
            decodeMode =3;
            decodeStatusText.setText("("+getResources().getString(R.string.software_vlc)+")");
            playWithVlc();
        }
    }

    /**
     * Creates the presenter, fetches the group code and shows contact and power-saving data. For
     * the live type it also handles pushes and a pending install. It then shows MAC and version
     * and loads channels from the user bean; the MAC set here is what playChannel later sends.
     */
    private void initData() {
        channelHelper = new LivePresenter(DataSourceProvider.provide(getApplicationContext()), this);
        loadEpgData();
        showAboutUs();

        if("live".equals(this.getResources().getString(R.string.appType))){
            handlePush(this.pushBean);

            if (this.installApp != null){
                new DownloadThread(this.installApp).start();
            }
        }

        showMacAndVersion();
        applyUserBean(userBean);
    }

    /**
     * Starts the password check and play chain with autoplay for a non-null channel.
     */
    private void initPlayerInfo(Channel channel){
        Logger.log("____initPlayerInfo___");
        if(channel!= null && !channel.equals("")){
            playChannelWithAuth(channel,true);
        }
    }

    /**
     * Wires list, panel and drawer listeners. Keys on the channel list, and up or down on the
     * group list, restart the ten-second hide timer. The drawer entries are made focusable so the
     * remote can reach them.
     */
    private void bindListeners() {

        programListView.setOnItemSelectedListener(this);
        programListView.setOnItemClickListener(this);
        programListView.setOnItemLongClickListener(this);
        programListView.setOnScrollListener(programScrollListener);

        leftProgramLayout.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        rechargedLayout.setOnClickListener(this);
        decodeLayout.setOnClickListener(this);
        menuText.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        kbLayout.setOnClickListener(this);
        loadLayout.setOnClickListener(this);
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

        columnListView.setOnItemClickListener(columnItemClickListener);
        columnListView.setOnItemSelectedListener(columnItemSelectedListener);
        columnListView.setOnScrollListener(columnScrollListener);
        columnListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Right moves focus into the channel list, posted so it runs after this key is
                // handled, and only when the list has rows. With a locked group the list is
                // hidden, so focus goes to the password box.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    if (programListView.isShown()){
                        navFlag = false;
                        programListView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (channelAdapter.getCount() !=0 ){
                                    programListView.setFocusable(true);
                                    programListView.setFocusableInTouchMode(true);
                                    programListView.requestFocus();
                                    programListView.setSelection(0);
                                    programSelection = 0;
                                    columnListView.setFocusable(false);
                                    columnListView.setFocusableInTouchMode(false);
                                }
                            }
                        });
                    }else{
                        passwordEdit.setFocusableInTouchMode(true);
                        passwordEdit.setFocusable(true);
                        passwordEdit.requestFocus();
                    }


                }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP){
                    handler.removeMessages(65537);
                    handler.sendEmptyMessageDelayed(65537,10000);
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    handler.removeMessages(65537);
                    handler.sendEmptyMessageDelayed(65537,10000);
                }
                return false;
            }
        });

        programListView.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN){

                    // Left returns to the group column only while it is open. On the favourites
                    // page the selection goes to the footer, whose index is the group count.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (columnFocused){
                            columnListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    columnListView.setFocusable(true);
                                    columnListView.setFocusableInTouchMode(true);
                                    columnListView.requestFocus();
                                    Logger.log(groupName);
                                    if (getResources().getString(R.string.collect).equals(groupName)){
                                        Logger.log(groupName);
                                        columnListView.setSelection(channelGroups.size());
                                    }

                                    programListView.setFocusable(false);
                                    programListView.setFocusableInTouchMode(false);
                                }
                            });
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        if (columnFocused){

                        }
                    }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                        // Up on the first row turns to the previous page with its last row
                        // selected; with 10 rows a page that is row 9.
                        Logger.log("programViewPosition="+programPosition);
                        if(programPosition == 0){
                            programSelection = pageSize-1;
                            prevPage();
                        }
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                        Logger.log("programViewPosition="+programPosition);
                        // Down on the last row of the page turns to the next page at row 0. The
                        // last row is the page item count minus one, or pageSize - 1 when the
                        // pager reports 0. With a last page of 4 items, down on row 3 wraps to
                        // page 1.
                        programPageCount = ChannelPager.getInstance(pageSize).getPageItemCount();
                        if (programPageCount >0){
                            if(programPosition == programPageCount-1){
                                programSelection = 0;
                                nextPage();
                            }
                        }else{
                            if(programPosition == pageSize-1){
                                programSelection = 0;
                                nextPage();
                                Logger.log("下一页");
                            }
                        }

                    }
                }

                // Any key on the list keeps the panel open another ten seconds. Returning false
                // lets the list still move its selection.
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537,10000);
                return false;
            }
        });

        // Tapping the video toggles the left panel. Opening it shows the whole channel list
        // unpaged, focuses it after layout, and starts the hide timer.
        liveViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!leftProgramLayout.isShown()){
                    showChannelListAdapter(channelList);
                    handler.removeMessages(65538);
                    handler.sendEmptyMessage(65538);
                    handler.removeMessages(65537);
                    handler.sendEmptyMessageDelayed(65537,10000);
                    programListView.post(new Runnable() {
                        @Override
                        public void run() {
                            programListView.setFocusable(true);
                            programListView.requestFocus();
                        }
                    });
                }else{
                    hideLeftLayout(leftProgramLayout);
                }
            }
        });

    }

    /**
     * Found in initViews.
     */
    private SurfaceView playerSurface;
    /**
     * Mode 2 setup: stops the system video view if it is playing and hides it.
     */
    private void playWithSystemPlayer(){
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);
    }

    /**
     * Mode 1 setup: removes any VLC view and releases its wake lock, then shows the system video
     * view. On a player error the current channel is requested again through the full command
     * chain.
     */
    private void playWithHardware(){
        if (vlcView!=null){
            vlcView.setVisibility(View.GONE);
            vlcView.stop();
            refreshChannelList.removeView(vlcView);
            vlcView = null;
            releaseWakeLock();
        }
        refreshChannelList.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaPlayerListener(new IVideoView.VideoPlayerListener(){
            // Once prepared, the hint and loader go and the bottom bar is scheduled to hide five
            // seconds later.
            @Override
            public void onPrepared(MediaPlayer player) {
                if (decodeHint.getVisibility() == View.VISIBLE){
                    decodeHint.setVisibility(View.GONE);
                }

                hideLoadingView();
                handler.removeMessages(65540);
                handler.sendEmptyMessageDelayed(65540,5*1000);
            }

            @Override
            public void onCompletion(MediaPlayer player) {
                Logger.log(player + "--------onCompletion--------------");
            }

            // Errors are not shown to the user; the same channel is sent again with playChannel.
            @Override
            public void onError(MediaPlayer player, int type, int extra) {
                Logger.log("player error");
                playChannel(currentChannel);
            }
        });
    }

    /**
     * Mode 3 setup: hides the system view and adds a full-size VLC view with its surface fixed to
     * the screen size. A new partial wake lock is made after any old one is released.
     */
    private void playWithVlc(){
        if (videoView.isPlaying()){
            videoView.stopPlayback();
        }
        videoView.setVisibility(View.GONE);
        vlcView  = new VlcPlayerView(TVApplication.getContext());
        vlcView.setOnPlayListener(this);
        vlcView.setVisibility(View.VISIBLE);
        refreshChannelList.addView(vlcView);
        refreshChannelList.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        vlcView.setLayoutParams(params);
        vlcView.getHolder().setFixedSize(screenWidth,screenHeight);
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        releaseWakeLock();
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);

    }

    /**
     * VLC started playing: the hint and loader go, the bottom bar hides in five seconds, and the
     * wake lock is taken if not already held.
     */
    @Override
    public void onPlaying(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        if (decodeHint.getVisibility() == View.VISIBLE){
            decodeHint.setVisibility(View.GONE);
        }
        hideLoadingView();
        handler.removeMessages(65540);
        handler.sendEmptyMessageDelayed(65540,5*1000);
        if(!wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    /**
     * A video output appeared, so the wake lock is taken if not held.
     */
    @Override
    public void onVout(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        if(!wakeLock.isHeld()){
            wakeLock.acquire();
        }
    }

    @Override
    public void onBuffering(org.videolan.libvlc.MediaPlayer mediaPlayer, int progress) {
    }

    /**
     * At the end of the stream the channel is requested again and the wake lock is released.
     */
    @Override
    public void onEnd(org.videolan.libvlc.MediaPlayer mediaPlayer) {
        playChannel(currentChannel);
        if(wakeLock.isHeld()){
            wakeLock.release();
        }
    }

    /**
     * The loader is kept in a field so onDestroy can stop it.
     */
    private void initUpdate() {
        updateChecker = new ConfigLoader(this);
        updateChecker.start();
    }

    /**
     * Shows the whole list in a new adapter and keeps programSelection. An empty list leaves the
     * old adapter in place.
     */
    private void showChannelListAdapter(ArrayList<Channel> listList) {
        if (listList.size()==0){
            Logger.log("Channel list=0");
        }else{
            channelAdapter = new ChannelListAdapter(TVApplication.getContext(), R.layout.layout_channel_list_item);
            channelAdapter.setChannels(listList);
            programListView.setAdapter(channelAdapter);
            programListView.setSelection(programSelection);
        }

    }



    /**
     * Shows one page of the list. totalPages comes from the pager, and a pageNumber above it, such
     * as 4 when there are 3 pages, resets to 1. Focus moves into the list unless the group column
     * is showing.
     */
    private void showChannelListPaged(ArrayList<Channel> listList) {
        if(listList.size()==0 ){

            Logger.log("Channel list=0");

        }else{
            totalPages = ChannelPager.getInstance(pageSize).getPageCount(listList);
            if (pageNumber > totalPages){
                pageNumber = 1;
            }
            ArrayList<Channel> channels = ChannelPager.getInstance(pageSize).getPage(listList,pageNumber);
            if (!channels.isEmpty()){
                Logger.log("--------------分页channels---------"+channels.size());
                channelAdapter = new ChannelListAdapter(TVApplication.getContext(), R.layout.layout_channel_list_item);
                channelAdapter.setChannels(channels);
                programListView.setAdapter(channelAdapter);
                programListView.setSelection(programSelection);
                if(!columnListView.isShown()){
                    programListView.setFocusable(true);
                    programListView.requestFocus();
                }
            }
        }
    }


    /***   上一页 */
    private void prevPage() {
        // Page 1 wraps to the last page; with 3 pages, 1 goes to 3 and 3 goes to 2.
        Logger.log("页码="+pageNumber);
        if (pageNumber ==1){
            pageNumber = totalPages;
        }else {
            pageNumber--;
        }
        showChannelListPaged(channelList);
    }

    /***   下一页 */
    private void nextPage() {
        // The last page wraps to 1; with 3 pages, 3 goes to 1 and 1 goes to 2.
        Logger.log("页码="+pageNumber);
        if (pageNumber == totalPages){
            pageNumber = 1;
        }else {
            pageNumber++;
        }
        showChannelListPaged(channelList);
    }

    /*频道信息显示*/
     private void showChannelInfo(Channel channel) {
         // Picks the name by the language resource. chinese uses the simplified name and falls
         // back to the plain name, Fanti uses the traditional name, and any other value uses the
         // English name.
         if (TVApplication.getAppResources().getString(R.string.language).equals("chinese")){
             channelName.setText(channel.getNameAS()!=null ? channel.getNameAS(): channel.getName());
         }else if (TVApplication.getAppResources().getString(R.string.language).equals("Fanti")){
             channelName.setText(channel.getNameTW());
         }else{
             channelName.setText(channel.getNameEN());
         }
         channelNumberText.setText(""+channel.getChannelNumber());
     }

    private void setGroupName(String groupName){
         groupNameText.setText(groupName);
    }

    /**
     * A null presenter throws here at once instead of failing later inside a callback.
     */
    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        channelPresenter = Preconditions.checkNotNull(presenter);
    }


    /**
     * A broadcast with loading true reloads the groups on a new thread, because getConchGroup runs
     * there. Otherwise the refresh text shows two dots; a finished reload sets three.
     */
    @Override
    public void handleBroadcast(Intent intent) {
        Logger.log("接收到广播");
        if (intent!=null){
            boolean loading = intent.getBooleanExtra("loading",false);
            if (loading){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadGroupsInThread();
                    }
                }).start();
            }else{
                TextView refreshView = (TextView)findViewById(R.id.tv_refresh_view);
                refreshView.setText("。。");
            }
        }
    }

    /**
     * Runs off the UI thread and takes the presenter's groups. Then, on the UI thread, it restores
     * the saved channel and shows its page. A null group list leaves everything as it was.
     */
    private void loadGroupsInThread(){
        ConchGroup conchGroup = channelPresenter.getConchGroup();
        if (conchGroup.getChannelGroupArrayList()!=null){
            Logger.log("conchGroup.getChannelGroupArrayList()="+conchGroup.getChannelGroupArrayList().size());
            channelGroups  = conchGroup.getChannelGroupArrayList();

            Logger.log("channelList="+channelList.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadChannelState();
                    showChannelListPaged(channelList);
                    if (channelAdapter!=null){
                        channelAdapter.notifyDataSetChanged();
                        ((TextView)findViewById(R.id.tv_refresh_view)).setText("。。。");
                    }
                }
            });
        }
    }

    /**
     * Row to select after a list is rebuilt. playChannel sets it to channelPosition, and key
     * paging sets it to the first or last row.
     */
    private int programSelection = 0;

    /**
     * Looks up the typed number across all groups. Typing the number already on screen only shows
     * a toast. On a hit, page, row and group come from the found channel's Page and playback
     * restarts; position -1 means no such channel. The digit buffer resets either way.
     */
    private void confirmNumberInput(){
        if (channelList.size()==0){
            return;
        }
        String tvNumber = channelNumberText.getText().toString();
        final boolean[] find = {false};
        Logger.log("tvNumber="+tvNumber+",keyCodeAdd="+keyCodeAdd);
        if (!keyCodeAdd.equals(tvNumber)){
            ChannelPager.getInstance(pageSize).setListener(new ChannelPager.OnChannelListener() {
                @Override
                public void onChannel(Channel channel) {
                    channelPosition = channel.getPage().getPosition();
                    if (channelPosition==-1){
                        hideEpgList.setText("");
                        hideEpgList.setVisibility(View.GONE);
                        showToast(getResources().getString(R.string.no_channel),Toast.LENGTH_SHORT);
                    }else{
                        savedPage = pageNumber = channel.getPage().getPage();
                        columnArrayId = groupPosition = channel.getPage().getColumnArraryId();
                        Logger.log("cid----------"+groupPosition);
                        Logger.log("page----------"+pageNumber);
                        Logger.log("pos----------"+channelPosition);
                        find[0] = true;

                        // The number playing before the switch is saved for the TV key. It is read
                        // before setCurrentChannel replaces the channel.
                        ChannelStore.getInstance(TVApplication.getContext()).savePreviousNumber(""+getCurrentChannel().getChannelNumber());
                        ChannelStore.getInstance(TVApplication.getContext()).saveChannel(appType,channel);
                        setCurrentChannel(channel);
                        stopPlayback();
                        initPlayerInfo(channel);

                        hideViewWithAnim(hideEpgList,R.anim.main_anim_translate);
                        if (find[0] == true){
                            Logger.log("channel="+channel.toString());
                        }
                    }


                }
            }).findByNumber(channelGroups,keyCodeAdd);
        }else{
            hideEpgList.setText("");
            hideEpgList.setVisibility(View.GONE);
            showToast(getResources().getString(R.string.now_channel),Toast.LENGTH_SHORT);
        }


        numberBuffer = new StringBuffer();
        numberCount = 0;
    }

    /**隐藏view带动画效果*/
    private void hideViewWithAnim(final View view,int animId){
        // The view is set gone only when the animation ends, so it stays visible while the
        // animation plays.
        Animation hide =  AnimationUtils.loadAnimation(context,animId);
        hide.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(hide);
    }

    /**
     * The TV key jumps back to the number saved before the last switch, through the same lookup as
     * typed digits. Nothing happens while the list is empty or before a number was saved.
     */
    private void playSavedNumber(){
        if (channelList.size()==0){
            return;
        }
        String tvNumber = ChannelStore.getInstance(TVApplication.getContext()).getPreviousNumber();
        final boolean[] find = {false};
        Logger.log("tvNumber="+tvNumber);
        if (tvNumber !=null){
            ChannelPager.getInstance(pageSize).setListener(new ChannelPager.OnChannelListener() {
                @Override
                public void onChannel(Channel channel) {
                    channelPosition = channel.getPage().getPosition();
                    if (channelPosition==-1){
                        hideEpgList.setText("");
                        hideEpgList.setVisibility(View.GONE);
                        showToast(getResources().getString(R.string.no_channel),Toast.LENGTH_SHORT);
                    }else{
                        savedPage = pageNumber = channel.getPage().getPage();
                        columnArrayId = groupPosition = channel.getPage().getColumnArraryId();
                        Logger.log("cid----------"+groupPosition);
                        Logger.log("page----------"+pageNumber);

                        Logger.log("pos----------"+channelPosition);

                        find[0] = true;

                        ChannelStore.getInstance(TVApplication.getContext()).savePreviousNumber(""+getCurrentChannel().getChannelNumber());
                        ChannelStore.getInstance(TVApplication.getContext()).saveChannel(appType,channel);
                        setCurrentChannel(channel);
                        stopPlayback();
                        initPlayerInfo(channel);

                        hideViewWithAnim(hideEpgList,R.anim.main_anim_translate);
                        if (find[0] == true){
                            Logger.log("channel="+channel.toString());
                        }
                    }


                }
            }).findByNumber(channelGroups,tvNumber);
        }

    }

    /**
     * Builds the stream address on the loopback host from the film id with a .ts suffix and plays
     * it in the current mode. It then saves the play state and, when a power-saving text exists,
     * rearms the prompt. Player exceptions are only printed.
     */
    private void playUrlNow(String playUrl){
        this.playUrl = playUrl;
        String channelUrl = "http://127.0.0.1:9906/"+ playUrl +".ts";
        Logger.log(channelUrl);

        if (decodeMode == 1){
            Logger.log("videoView");
            try{
                videoView.setVideoPath(channelUrl);
                videoView.start();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }else if(decodeMode == 2){

        }else if (decodeMode == 3){  //vlc
            try{

                vlcView.play(channelUrl);
                if (vlcView!=null){
                    IVLCVout vlcVout =  vlcView.getVLCVout();

                    Logger.log("sw="+screenWidth+",sh="+screenHeight);
                    // Tells VLC the video fills the screen: both size and visible size are the
                    // screen size, and the sample aspect is 0/0.
                    vlcView.onNewVideoLayout(vlcVout, screenWidth, screenHeight, screenWidth, screenHeight, 0, 0);
                    vlcView.requestLayout();
                    vlcView.invalidate();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // Saved after each start, so the next launch or OK press restores this page and row.
        savePlayState();
        if (ecoContext!=null){
            handler.removeMessages(131091);
            handler.sendEmptyMessageDelayed(131091,(ecoTime-10)*1000);
        }
    }

    /**
     * Shows the channel, then sends the switch command on the thread pool. fips, filmId, comboId,
     * channelId and commandText must already be set by the play chain. programSelection takes
     * channelPosition so the list reopens on this row.
     */
    private void playChannel (Channel channel){
        if(channel!=null){
            Logger.log("播放channel="+channel.toString());
            this.currentChannel = channel;
            programSelection = channelPosition;
            showChannelInfo(channel);
            if(!programListView.isShown()){
                showBottomLayout(bottomLayout);
            }
            Logger.log("channelNumberTextView 设置台号="+channel.getChannelNumber()+",设置名字="+channel.getName());

            // CommandTask reads these keys by name to build the command URL.
            Map<String,String> params = new HashMap<String,String>();
            params.put("filmid",filmId);
            params.put("cmd","switch_chan");
            params.put("server",fips.getIp()+":"+fips.getPort());
            params.put("link","");
            params.put("mac",getMac());
            String feature = helperSharedPreferences.getString("feature", TVApplication.getContext());
            String playKey =  helperSharedPreferences.getString("comm_token", TVApplication.getContext());
            Logger.log("playkey:"+(playKey != null ? "***" : null));
            params.put("playkey",playKey);
            params.put("username",feature);
            params.put("channelid",comboId+"");
            // The column id is the fixed prefix 100 and the combo id, for example 100:7 for combo
            // 7.
            params.put("columnid","100:"+comboId);
            params.put("vodid",channelId+"");
            params.put("key",this.commandText);

            // The current channelId goes with the task so that a late answer can be told apart.
            CommandTask commandTask = new CommandTask(params,this.channelId);
            commandTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**保存频道播放的轮播页面及ID*/
    private void savePlayState(){
        // Stores page, rows per page, row and group with the channel so loadChannelState can
        // rebuild the view. The saved channel and number are written only for channels outside
        // password protection.
        Page page = new Page();
        page.setPage(savedPage);
        page.setNumber(pageSize);
        page.setPosition(channelPosition);
        page.setColumnArraryId(columnArrayId);
        currentChannel.setPage(page);
        if (currentChannel.getChannelPassword()==null && !passwordUnlocked){    //带密码的频道不记录状态
            helperSharedPreferences.putValue("channelID", getCurrentChannel().getChannelNumber(), TVApplication.getContext());
            ChannelStore.getInstance(TVApplication.getContext()).saveChannel(appType,currentChannel);
        }
    }

    /*恢复保存的频道状态*/
    private void loadChannelState(){

        if (channelGroups!=null && !channelGroups.isEmpty()){
            channelList = new ArrayList<Channel>();
            // The saved channel is kept per appType and includes its Page.
            currentChannel = ChannelStore.getInstance(TVApplication.getContext()).getChannel(appType);

            if (currentChannel!=null){
                pageNumber = currentChannel.getPage().getPage();
                channelPosition = currentChannel.getPage().getPosition();
                programSelection = channelPosition;
                groupPosition = currentChannel.getPage().getColumnArraryId();
                groudId = currentChannel.getGroudId();
                comboId = currentChannel.getComboId();
                channelId = currentChannel.getId();
                Logger.log("channelGroudId="+groudId);

                columnArrayId = groupPosition;
                savedPage = pageNumber;
            }else{
                groupPosition = 0;
            }

            ConchChannelGroup group = null;
            // Here, with 4 groups a saved index of 4 is the favourites footer.
            if (groupPosition >=channelGroups.size() ){   //点收藏等于节目的长度
                ArrayList<Channel> channelList =  ChannelStore.getInstance(TVApplication.getContext()).getFavorites();
                if (!channelList.isEmpty()){
                    this.channelList = channelList;
                    setGroupName(getResources().getString(R.string.collect));
                }else{
                    this.channelList = new ArrayList<>();
                }
            }else{
                group = channelGroups.get(groupPosition);
                // A locked group not yet unlocked leaves the list empty, so the fallback below
                // picks group 0.
                if (group.getGroupPassword()==null){
                    passwordUnlocked = false;
                    this.channelList =  group.getChannelArrayList();
                }
                if (passwordUnlocked){   //密码已经验证 不要再弹出密码框
                    this.channelList =  group.getChannelArrayList();
                }
            }

            if (this.channelList.isEmpty()){
                groupPosition = 0;
                group = channelGroups.get(groupPosition);
                this.channelList =  group.getChannelArrayList();
            }
            // A saved row past the end resets to 0; row 12 in a list of 8 becomes 0.
            if (channelPosition>=this.channelList.size()){
                channelPosition = 0;
            }

            if (currentChannel==null){
                currentChannel = channelList.get(0);
                groudId = currentChannel.getGroudId();
                comboId = currentChannel.getComboId();
                channelId = currentChannel.getId();
                groupIdPending = currentChannel.getGroudId();
            }

            if (group!=null){
                // The group named _ALL_ shows the localized all-channels label.
                if ("_ALL_".equals(group.getGroupName()) ){
                    setGroupName(TVApplication.getAppResources().getString(R.string.all_channel));
                }else{
                    setGroupName(group.getGroupName());
                }
            }
        }
    }






    /**
     * Forces landscape, reports the page to analytics, and restarts the speed and clock refresh
     * that onStop cancels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(context);
        startSpeedMonitor();
    }

    /**
     * Resumes the players only when something has already played.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(playUrl !=null){
            resumePlayers();
        }
    }

    /**
     * Pauses both players and clears resumed; the speed loop is stopped later, in onStop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(context);
        pausePlayers();
        resumed = false;
    }

    /**
     * Drops pending delayed UI steps and the speed loop so they do not run while the activity is
     * hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("-----onStop------");
        handler.removeMessages(65540);
        handler.removeMessages(65554);
        handler.removeMessages(65537);
        handler.removeMessages(65538);
        handler.removeMessages(65552);
        handler.removeMessages(65555);
        handler.removeMessages(65557);
        handler.removeMessages(65539);
        handler.removeMessages(65559);
        handler.removeMessages(131091);
        uiHandler.removeCallbacks(speedRunnable);
    }

    /**
     * Stops the update loader and presenter, frees decoders and ForceTV for the live type, and
     * releases the wake lock before the base call.
     */
    @Override
    protected void onDestroy() {
        Logger.log("onDestroy");
        if (TVApplication.isDebug){
            TVApplication.getRefWatcher(TVApplication.getContext()).watch(this);
        }
        MobclickAgent.onProfileSignOff();

        if (this.updateChecker!=null){
            this.updateChecker.stop();
        }

        if (channelHelper!=null){
            channelHelper.destroy();
        }

        if ("live".equals(getResources().getString(R.string.appType))){
            releaseDecoders();
            releaseNetworkTasks();
        }

        releaseWakeLock();

        super.onDestroy();
    }

    /**
     * Used on exit: destroys the system view when shown and stops VLC when present.
     */
    private void destroyPlayers(){

        if (videoView.isShown()){
            Logger.log("videoView destroyStopPlatyer");
            videoView.destroy();
        }
        if (vlcView!=null){
            vlcView.stop();
            Logger.log("videoView is!=null");
        }

    }

    /**
     * Stops whichever player is active before a new channel starts.
     */
    private void stopPlayback(){

        if (videoView.isShown()){
            videoView.stopPlayback();
        }

        if (vlcView!=null){
            vlcView.stop();
        }
    }

    /**
     * The system view is paused only while playing; VLC is paused whenever present.
     */
    private void pausePlayers(){
        if (videoView.isPlaying()){
            videoView.pause();
        }
        if (vlcView!=null){
            vlcView.pause();
        }
    }

    /**
     * The system view is started directly; VLC resumes when present.
     */
    private void resumePlayers(){
        videoView.start();
        if (vlcView!=null){
            vlcView.resume();
        }
    }

    /**
     * Handles panel and drawer clicks by view id. Opening the drawer closes the left panel and
     * focuses the first visible entry: decoder for the vod type or when recharge is hidden,
     * otherwise recharge.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_menu:
                if (leftProgramLayout.isShown()){
                    hideLeftLayout(leftProgramLayout);
                }

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(rightDrawer);
                }else{
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.log("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))){
                        decodeLayout.requestFocus();
                    }else{
                        if (rechargedLayout.getVisibility()==View.GONE){
                            decodeLayout.requestFocus();
                        }else{
                            rechargedLayout.requestFocus();
                        }
                    }
                }
                break;
            // The left arrow toggles the group column beside the channels.
            case R.id.ib_left_arrow:
                if (columnListView.isShown()){
                    columnListView.setVisibility(View.INVISIBLE);
                    programListView.setFocusable(true);
                    programListView.setFocusableInTouchMode(true);
                    programListView.requestFocus();
                    hideChannelGroupList();
                }else{
                    columnListView.setVisibility(View.VISIBLE);
                    showChannelGroupList();
                    showColumnPanel();
                }
                break;
            // The right arrow toggles the guide and fetches the group code first.
            case R.id.ib_right_arrow:
                if (premonitoryListView.isShown()){
                    hidePremonitoryPanel();
                }else{
                    premonitoryListView.setVisibility(View.VISIBLE);
                    loadEpgData();
                    showPremonitoryPanel();
                }
                break;
            case R.id.ll_recharged:
                showRecharge();
                break;
            // After confirmation, stored decoder 3 becomes 1 and 1 becomes 3, then the player is
            // rebuilt and the channel sent again. A stored 2 stays as it is.
            case R.id.ll_decode:{

                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setTitle(R.string.decoder).setMessage(R.string.are_you_sure).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int decode_app = helperSharedPreferences.getInt("decode", TVApplication.getContext());
                        if (decode_app==3){
                            helperSharedPreferences.putValue("decode", 1, TVApplication.getContext());
                            applyDecodeChange();
                        }else if(decode_app==1){
                            helperSharedPreferences.putValue("decode", 3, TVApplication.getContext());
                            applyDecodeChange();
                        }

                    }
                }).setNegativeButton(R.string.cancel).build().setCancelable(false).show();
            }
                break;
            // Each toggle flips its stored flag and label. A true flag means the overlay is
            // hidden.
            case R.id.ll_time_view:
                if (helperSharedPreferences.getBoolean("time_show", TVApplication.getContext())){
                    timeStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                    helperSharedPreferences.putValue("time_show", false, TVApplication.getContext());
                    dateTimeText.setVisibility(View.VISIBLE);
                }else{
                    timeStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                    helperSharedPreferences.putValue("time_show", true, TVApplication.getContext());
                    dateTimeText.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_kb_view:
                if (helperSharedPreferences.getBoolean("speed_open_close", TVApplication.getContext())){
                    kbStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                    helperSharedPreferences.putValue("speed_open_close", false, TVApplication.getContext());
                    prevChannel.setVisibility(View.VISIBLE);
                }else{
                    kbStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                    helperSharedPreferences.putValue("speed_open_close", true, TVApplication.getContext());
                    prevChannel.setVisibility(View.GONE);
                }
                break;
            // Turning the loader off hides the spinner first, because hideLoadingView does nothing
            // once the flag is true.
            case R.id.ll_load_view:
                if (helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())){
                    loadStatusText.setText("("+getResources().getString(R.string.eco_mode_open)+")");
                    helperSharedPreferences.putValue("load_open_close", false, TVApplication.getContext());
                }else{
                    loadStatusText.setText("("+getResources().getString(R.string.eco_mode_close)+")");
                    hideLoadingView();
                    helperSharedPreferences.putValue("load_open_close", true, TVApplication.getContext());
                }
                break;
            // Clears the cache only, not user data, and then exits.
            case R.id.ll_clean_view:{
                AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
                dialogBuilder.setTitle(R.string.clean_cache_hint).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                            drawerLayout.closeDrawer(rightDrawer);
                        }
                        dialog.dismiss();
                        clearCacheAndExit(false);
                    }
                }).setNegativeButton(R.string.cancel).build().setCancelable(false).show();
            }
                break;
            // Logout closes the drawer here.
            case R.id.ll_logout_view:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(rightDrawer);
                }
                break;
        }
    }

    /**
     * Shows a hint until playback starts, rebuilds the player for the new mode, and sends the
     * current channel again.
     */
    private void applyDecodeChange(){
        if (decodeHint.getVisibility()== View.GONE){
            decodeHint.setVisibility(View.VISIBLE);
            decodeHint.setText(getResources().getString(R.string.keep_decode));
        }
        initDecoder();
        playChannel(currentChannel);
    }

    /**
     * Clears the cache, or all user data, off the UI thread. It then publishes 101 steps 30 ms
     * apart, about three seconds, before ending the process.
     */
    private void clearCacheAndExit(final boolean userData){
        new AsyncTask<String,Integer,Integer>(){
            @Override
            protected Integer doInBackground(String... strings) {
                if(userData){
                    CacheCleaner.clearAll(TVApplication.getContext());
                }else{
                    CacheCleaner.clearCache(TVApplication.getContext());
                }
                int i = 0;
                for ( i=0;i<=100;i++){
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

    /*遥控器按键事件方法*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Remote keys. With the panel hidden, up and down switch channel unless the drawer is
        // open, left opens groups and right opens the guide. With the panel shown, up and down are
        // consumed, and left and right start tracking so a long press can be told from a short
        // one.
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_UP:
                /*上一个节目*/
                if (!leftProgramLayout.isShown()){
                    // Pending switch and bar-hide messages are dropped before stepping, so quick
                    // presses do not pile up.
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        handler.removeMessages(65557);
                        handler.removeMessages(65540);
                        channelUp();
                    }
                    break;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                /*下一个节目*/
                if (!leftProgramLayout.isShown()){
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        handler.removeMessages(65557);
                        handler.removeMessages(65540);
                        channelDown();
                    }
                    break;
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT: //分类或者翻页向上
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537,10000);
                if (!leftProgramLayout.isShown()){
                    openColumnPanel();
                    break;
                }else{
                    // A short press leaves navFlag true so onKeyUp turns the page; after a long
                    // press it stays false.
                    event.startTracking();
                    if (longPressed){
                        navFlag = false;
                    }else{
                        navFlag = true;
                    }
                    return true;
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:  //分类或者翻页向下
                handler.removeMessages(65537);
                handler.sendEmptyMessageDelayed(65537,10000);
                if (!leftProgramLayout.isShown()){
                    openPremonitoryPanel();
                    break;
                }else{
                    event.startTracking();
                    if (longPressed){
                        navFlag = false;
                    }else{
                        navFlag = true;
                    }
                    return true;
                }


            case KeyEvent.KEYCODE_MENU:
                if (leftProgramLayout.isShown()){
                    hideLeftLayout(leftProgramLayout);
                }
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(rightDrawer);
                }else{
                    drawerLayout.openDrawer(rightDrawer);
                    Logger.log("-------openDrawer--------");
                    if ("vod".equals(getResources().getString(R.string.appType))){
                        decodeLayout.requestFocus();
                    }else{
                        if (rechargedLayout.getVisibility()==View.GONE){
                            decodeLayout.requestFocus();
                        }else{
                            rechargedLayout.requestFocus();
                        }
                    }

                }
                break;
            case KeyEvent.KEYCODE_TV:
                playSavedNumber();
                break;
            default: break;

        }
        // Back closes the panel, then the drawer, then needs a second press within 2000 ms to
        // leave. The live type frees players and ForceTV and ends the process; other types finish.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(leftProgramLayout.isShown()){
                hideLeftLayout(leftProgramLayout);
            }
            else if (drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                drawerLayout.closeDrawer(rightDrawer);
            }
            else {
                // The first press, or one more than 2000 ms after the last, only shows the exit
                // hint.
                if ((System.currentTimeMillis() - lastBackTime) > 2000){
                    showToast(getResources().getString(R.string.exit_player),Toast.LENGTH_SHORT);
                    lastBackTime = System.currentTimeMillis();
                }else{
                    if ("live".equals(getResources().getString(R.string.appType))){
                        destroyPlayers();
                        releaseDecoders();
                        releaseNetworkTasks();
                        System.exit(0);
                    }else{
                        destroyPlayers();
                        finish();
                    }
                }


            }
            return true;

        }else if (keyCode>=KeyEvent.KEYCODE_0 && keyCode<=KeyEvent.KEYCODE_9){
            // Digits append to the buffer: KEYCODE_7 - KEYCODE_0 gives 7, so pressing 1 then 2
            // makes "12".
            numberCount++;
            keyCodeAdd = numberBuffer.append(keyCode-KeyEvent.KEYCODE_0).toString();
            Logger.log(keyCodeAdd);

            // The first three digits are echoed, and the lookup runs 3 s after the last one.
            if (numberCount<4){
                if (hideEpgList.getVisibility()==View.VISIBLE){
                    hideEpgList.setVisibility(View.GONE);
                    hideEpgList.setText("");
                }

                hideEpgList.setVisibility(View.VISIBLE);

                hideEpgList.setText(""+keyCodeAdd);
                handler.removeMessages(65555);
                handler.sendEmptyMessageDelayed(65555,3*1000);
            }


        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * A short left or right on a focused, paged channel list turns the page, and the flags reset
     * for the next press. OK with the panel hidden restores the saved channel's page and opens the
     * panel.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                event.startTracking();
                Logger.log("---------------left-----------------");
                Logger.log(navFlag);
                if (leftProgramLayout.isShown()){
                    if (navFlag){
                        Logger.log("programlistView:"+ programListView.isFocused()+",programlistView:"+ programListView.isShown()+",columnListView:"+ columnListView.isShown());
                        if (programListView.isFocused() && programListView.isShown() && !columnListView.isShown()){
                            prevPage();
                        }
                    }
                    longPressed =  false;
                    navFlag = true;
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                event.startTracking();
                Logger.log(navFlag);
                if (leftProgramLayout.isShown()){
                    if (navFlag){
                        if ( programListView.isFocused() && programListView.isShown() && !columnListView.isShown()){
                            nextPage();
                        }
                    }
                    longPressed =  false;
                    navFlag = true;
                    return true;
                }
                break;
            // OK acts on release, after any long-press handling of the key.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                Logger.log("长按CENTER OK");
                if (!leftProgramLayout.isShown()){
                    loadChannelState();
                    showChannelListPaged(channelList);
                    showChannelGroupList();
                    passwordEdit.setVisibility(View.GONE);
                    handler.removeMessages(65538);
                    handler.sendEmptyMessage(65538);
                    handler.removeMessages(65537);
                    handler.sendEmptyMessageDelayed(65537,10000);
                }
                break;
            default: break;

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long left toggles the group column and a long right toggles the guide. Both clear
        // navFlag so the release does not also page.
        if (event.getAction() == KeyEvent.ACTION_DOWN){
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    Logger.log("长按左键");
                    longPressed = true;
                    navFlag = false;
                    if (columnListView.isShown()){
                        hideChannelGroupList();
                    }else{
                        showColumnPanel();
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    Logger.log("长按右键");
                    longPressed = true;
                    navFlag = false;
                    if (premonitoryListView.isShown()){
                        hidePremonitoryPanel();
                    }else{
                        loadEpgData();
                        showPremonitoryPanel();
                    }
                    break;
            }
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log("点击屏幕");
        return super.onTouchEvent(event);
    }

    /*加一个台*/
    private void channelUp(){
        // Steps to the neighbouring channel across groups. The saved channel is the start point
        // unless a locked group is open. The callback saves the old number and the new position,
        // shows the bar, and posts message 65557 to start playback.
        Logger.log("加一个台");
        stopPlayback();
        if(!passwordUnlocked){
            currentChannel = ChannelStore.getInstance(TVApplication.getContext()).getChannel(appType);
        }


        ChannelPager.OnChannelListener listener = new ChannelPager.OnChannelListener() {
            @Override
            public void onChannel(Channel channel) {
                // The playing number is saved for the TV key before the switch.
                ChannelStore.getInstance(TVApplication.getContext()).savePreviousNumber(""+getCurrentChannel().getChannelNumber());
                columnArrayId = groupPosition = channel.getPage().getColumnArraryId();
                savedPage = pageNumber = channel.getPage().getPage();
                channelPosition = channel.getPage().getPosition();
                setCurrentChannel(channel);
                ChannelStore.getInstance(TVApplication.getContext()).saveChannel(appType,channel);
                showBottomLayout(bottomLayout);
                showChannelInfo(channel);
                Message message = new Message();
                message.what = 65557;
                message.obj = channel;
                handler.sendMessage(message);
            }
        };

        ChannelPager channelSwitcher = ChannelPager.getInstance(pageSize);
        channelSwitcher.setListener(listener).switchUp(channelGroups,currentChannel);
    }

    /*减一个台*/
    private void channelDown(){
        // Same as channelUp, in the other direction, through switchDown.
        Logger.log("下一个台");
        stopPlayback();
        if(!passwordUnlocked){
            currentChannel = ChannelStore.getInstance(TVApplication.getContext()).getChannel(appType);
        }


        ChannelPager.OnChannelListener listener = new ChannelPager.OnChannelListener() {
            @Override
            public void onChannel(Channel channel) {
                ChannelStore.getInstance(TVApplication.getContext()).savePreviousNumber(""+getCurrentChannel().getChannelNumber());
                columnArrayId = groupPosition = channel.getPage().getColumnArraryId();
                savedPage = pageNumber = channel.getPage().getPage();
                channelPosition = channel.getPage().getPosition();
                setCurrentChannel(channel);
                ChannelStore.getInstance(TVApplication.getContext()).saveChannel(appType,channel);

                showBottomLayout(bottomLayout);
                showChannelInfo(channel);
                Message message = new Message();
                message.what = 65557;
                message.obj = channel;
                handler.sendMessage(message);
            }
        };

        ChannelPager channelSwitcher = ChannelPager.getInstance(pageSize);
        channelSwitcher.setListener(listener).switchDown(channelGroups,currentChannel);
    }

    /**加载频道分类列表*/
    private void showChannelGroupList() {
        // Rebuilds the group adapter with the current group marked. The list is left invisible
        // until showColumnPanel makes it visible.
        Logger.log("==============="+ groupPosition);
        columnListView.setVisibility(View.INVISIBLE);
        groupAdapter = new ChannelGroupAdapter(TVApplication.getContext(),R.layout.chal_kind_item);
        groupAdapter.setGroups(channelGroups);
        groupAdapter.setSelectedPosition(groupPosition);
        columnListView.setAdapter(groupAdapter);
    }

    /*隐藏分类面板*/
    private void hideChannelGroupList(){
        // Slides the group column away, hides it when the animation ends, and gives focus back to
        // the channel list.
        columnFocused = false;
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.setEndListener(new ViewAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                columnListView.setVisibility(View.GONE);
            }
        });
        viewAnimator.animateHide(columnListView);
        viewAnimator.slideIn(loadGroups,columnListView.getWidth());

        columnListView.setFocusable(false);
        columnListView.setFocusableInTouchMode(false);
        programListView.setFocusable(true);
        programListView.setFocusableInTouchMode(true);
        programListView.requestFocus();
    }

    /*打开分类面板*/
    private void showColumnPanel(){
        // Opens the group column beside the channels and widens the panel to both widths. After
        // layout it focuses the current group.
        columnFocused = true;
        columnListView.setVisibility(View.VISIBLE);
        loadGroups.setVisibility(View.VISIBLE);

        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.animateShow(columnListView);

        viewAnimator.slideOut(loadGroups,columnListView.getWidth());
        setProgramWidth(columnListView.getWidth() + loadGroups.getWidth(),0);
        columnListView.post(new Runnable() {
            @Override
            public void run() {
                columnListView.setFocusable(true);
                columnListView.setFocusableInTouchMode(true);
                columnListView.requestFocus();
                columnListView.setSelection(groupPosition);

                programListView.setFocusable(false);
                programListView.setFocusableInTouchMode(false);
            }
        });
    }

    /*打开分类面板 固定大小*/
    private void showColumnPanelFixed(){
        // Like showColumnPanel, but with fixed widths from dimensions. The column slides by w225,
        // the panel gets w225 + w578, and the selection starts at the first group.
        columnFocused = true;
        columnListView.setVisibility(View.VISIBLE);
        loadGroups.setVisibility(View.VISIBLE);
        Resources resources = TVApplication.getAppResources();
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.animateShow(columnListView);
        float width = resources.getDimension(R.dimen.w225);
        viewAnimator.slideOut(loadGroups,(int)width);
        int programWidth = (int)width + (int)resources.getDimension(R.dimen.w578);
        setProgramWidth(programWidth,0);
        columnListView.post(new Runnable() {
            @Override
            public void run() {
                columnListView.setFocusable(true);
                columnListView.setFocusableInTouchMode(true);
                columnListView.requestFocus();
                columnListView.setSelection(0);
                programListView.setFocusable(false);
                programListView.setFocusableInTouchMode(false);
            }
        });
    }

    /**
     * Opens the guide beside the lists. Its width is its own, or the channel list's width before
     * the guide is measured. For example, guide 0, channels 578 and groups 225 shown give 578 +
     * 225 + 578 = 1381.
     */
    private void showPremonitoryPanel(){

        premonitoryListView.setVisibility(View.VISIBLE);
        int wrapWidth = 0;
        if (premonitoryListView.getWidth()==0){
            wrapWidth = loadGroups.getWidth();
        }else{
            wrapWidth= premonitoryListView.getWidth();
        }

        int programWidth = 0;
        if (columnListView.isShown()){
            programWidth =  wrapWidth + (columnListView.getWidth() + loadGroups.getWidth());
        }else{
            programWidth =  wrapWidth + loadGroups.getWidth();
        }
        setProgramWidth(programWidth,0);
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.animateShow(premonitoryListView);
        viewAnimator.slideIn(premonitoryListView,-columnListView.getWidth());

        refreshEpgAdapter();
    }

    /**
     * Hides the guide after its slide and shrinks the panel to the lists still open.
     */
    private void hidePremonitoryPanel(){
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.setEndListener(new ViewAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                premonitoryListView.setVisibility(View.GONE);
            }
        });
        viewAnimator.animateHide(premonitoryListView);
        viewAnimator.slideOut(premonitoryListView,-columnListView.getWidth());

        if (columnListView.isShown()){
            setProgramWidth(columnListView.getWidth() + loadGroups.getWidth(),0);
        }else{
            setProgramWidth(loadGroups.getWidth(),0);
        }
    }

    /*只显示当前节目前后的预告*/
    private void refreshEpgAdapter(){
        // Shows up to four entries before and four after the programme on air. On air at index 6
        // of 20 gives entries 2 to 10; at index 2 the window starts at 0; the end is capped at the
        // list size. If several entries match, the last wins; if none, the window is empty.
        if (epgList!=null){
            int toIndex = 0;
            int fromIndex = 0;
            for (int i=0;i<epgList.size();i++){
                EpgDataBean epg = epgList.get(i);

                try {
                    if (TimeUtils.isNowBetween(epg.getStartTime(),epg.getEndTime())){
                        fromIndex = i-4;
                        if (fromIndex<=0){
                            fromIndex =0;
                        }
                        toIndex = i+5;
                        if (toIndex > epgList.size()){
                            toIndex =  epgList.size();
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Logger.log(fromIndex+","+toIndex);
            List<EpgDataBean> shownList =  epgList.subList(fromIndex, toIndex);
            EpgAdapter epgAdapter = new EpgAdapter(shownList, null,this.groupCode);
            premonitoryListView.setAdapter(epgAdapter);
        }else{
            EpgAdapter epgAdapter = new EpgAdapter(new ArrayList<EpgDataBean>(), null,this.groupCode);
            premonitoryListView.setAdapter(epgAdapter);
        }
    }

    /**
     * A click plays the row unless its number equals the stored channelID, which only shows a
     * toast. A stored Integer.MAX_VALUE always plays.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        channelPosition = position;
        final Channel channel = (Channel) parent.getAdapter().getItem(position);
        Logger.log("密码="+channel);
        if (channel != null){
            Logger.log("密码="+(channel.getChannelPassword() != null ? "***" : null));
            ChannelStore.getInstance(TVApplication.getContext()).savePreviousNumber(""+getCurrentChannel().getChannelNumber());
            setCurrentChannel(channel);
            int channelId = helperSharedPreferences.getInt("channelID", TVApplication.getContext());
            // The previous number is saved before the comparison, so it is saved even when the
            // same channel is clicked.
            if ( channelId!= channel.getChannelNumber() || channelId == Integer.MAX_VALUE){
                Logger.log(channel.getName());
                Logger.log("频道  Id=="+channel.getId());
                Logger.log("台号=="+channel.getChannelNumber());
                channelAdapter.notifyDataSetChanged();
                stopPlayback();
                playChannelWithAuth(channel, true);
            }else{
                showToast(getResources().getString(R.string.now_channel),Toast.LENGTH_SHORT);
            }
        }

    }

    /*检查完密码保护再播放节目*/
    private void playChannelWithAuth(final Channel channel, final Boolean autoPlay){
        // Plays a channel after any password. With a group unlocked, or no channel password, it
        // shows the loader, stores group, combo, page and group index to save with the channel,
        // and calls playById. Otherwise a dialog asks for the password first.
        if (groupAdapter!=null){
            groupAdapter.setSelectedPosition(groupPosition);
            groupAdapter.notifyDataSetChanged();
        }


        if (passwordUnlocked){
            Logger.log("分类密码已经输入 直接播放 不要再弹出输入密码的框");
            showLoading();
            groupIdPending = channel.getGroudId();
            comboId = channel.getComboId();
            Logger.log("分类栏目的的id=="+groupIdPending);
            savedPage = pageNumber;
            columnArrayId = groupPosition;
            helperSharedPreferences.putValue("channelID", channel.getChannelNumber(), TVApplication.getContext());
            playById(channel.getId(),autoPlay);
        }else{
            Logger.log("其它分类 判断是否有密码");
            if (channel.getChannelPassword()!=null){
                final View layoutView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_password, null);
                final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                final View view = layoutView;
                alertDialog.setView(getLayoutInflater().inflate(R.layout.layout_dialog_password, null));
                alertDialog.show();
                alertDialog.getWindow().setContentView(view);
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                alertDialog.setCancelable(true);
                final  EditText emailText = (EditText) view.findViewById(R.id.et_password);

                emailText.setFocusableInTouchMode(true);
                emailText.setFocusable(true);
                emailText.requestFocus();
                emailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showKeyboard(v);
                    }
                });
                emailText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Each change of two or more characters is compared with the password. A
                        // match closes the dialog and plays; a mismatch keeps the dialog open.
                        if (s.length()>1){
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                            if (channel.getChannelPassword().equals(s.toString())){
                                alertDialog.dismiss();
                                groupIdPending = channel.getGroudId();
                                comboId = channel.getComboId();
                                Logger.log("分类栏目的的id=="+groupIdPending);
                                savedPage = pageNumber;
                                columnArrayId = groupPosition;
                                helperSharedPreferences.putValue("channelID", channel.getChannelNumber(), TVApplication.getContext());
                                showLoading();
                                playById(channel.getId(),autoPlay);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }else{
                showLoading();
                groupIdPending = channel.getGroudId();
                comboId = channel.getComboId();
                Logger.log("分类栏目的的id=="+groupIdPending);
                savedPage = pageNumber;
                columnArrayId = groupPosition;
                helperSharedPreferences.putValue("channelID", channel.getChannelNumber(), TVApplication.getContext());
                playById(channel.getId(),autoPlay);
            }
        }

    }

    /**
     * Records the highlighted row for paging. With the guide open, the highlighted channel's guide
     * is fetched without playing it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        programPosition = position;
        final Channel channel = (Channel) parent.getAdapter().getItem(position);
        if (channel!=null){
            if(premonitoryListView.isShown()){
                playById(channel.getId(),false);
            }
        }
        Logger.log("选中第"+ programPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }


    /**
     * A long press adds or removes a favourite, and password channels are refused. In favourites
     * view the adapter follows the change, and removing the last favourite returns to the group
     * column.
     */
    @Override
    @TargetApi(19)
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

        final Channel channel = (Channel)adapterView.getAdapter().getItem(position);
        if (!TextUtils.isEmpty(channel.getChannelPassword()) ){
            Logger.log("不可收藏");
            return true;
        }else{
            if (ChannelStore.getInstance(TVApplication.getContext()).toggleFavorite(channel)){
                showToast(getResources().getString(R.string.add_chal_fav),Toast.LENGTH_SHORT);
                channelAdapter.notifyDataSetChanged();
                if (favoriteMode){
                    Logger.log(channel.getName());
                    channelAdapter.add(channel);
                }

            }else{
                showToast(getResources().getString(R.string.del_chal_fav),Toast.LENGTH_SHORT);
                channelAdapter.notifyDataSetChanged();
                if (favoriteMode){
                    channelAdapter.remove(channel);
                    ArrayList<Channel> myList = ChannelStore.getInstance(TVApplication.getContext()).getFavorites();
                    Logger.log(myList.size());
                    if (myList.size() == 0){
                        showColumnPanel();
                    }
                }

            }
            return true;
        }
    }

    /**
     * Loads a group's channels paged or whole. A locked group hides the list and shows a password
     * box that unlocks on a match. A null group, the favourites footer, loads saved favourites, or
     * an empty list with a hint.
     */
    private void selectChannelGroup(ConchChannelGroup channelGroup,boolean pagedMode) {
        if (channelGroup!=null && channelGroup.getChannelArrayList()!=null){
            favoriteMode = false;
            Logger.log("ChannelArrayList="+channelGroup.getChannelArrayList().size());

            if (!TextUtils.isEmpty(channelGroup.getGroupPassword())){

                Logger.log("点击带密码的分类");
                passwordEdit.setVisibility(View.VISIBLE);
                programListView.setVisibility(View.GONE);
                passwordEdit.setFocusable(true);
                passwordEdit.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN){
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                columnListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        columnListView.setFocusable(true);
                                        columnListView.requestFocus();
                                        columnListView.setSelection(groupPosition);
                                        passwordEdit.setFocusable(false);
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
                final ConchChannelGroup group = channelGroup;
                // The old watcher is removed before a new one is added, so only the latest group's
                // password is checked.
                passwordEdit.removeTextChangedListener(passwordWatcher);
                passwordWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        handler.removeMessages(65537);
                        if (s.length() > 1){
                            if (s.length()>1 && group.getGroupPassword().equals(s.toString())){
                                Logger.log("点击类 输入密码正确");

                                channelList = group.getChannelArrayList();
                                passwordUnlocked = true;
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                passwordEdit.setVisibility(View.GONE);
                                programListView.setVisibility(View.VISIBLE);
                                passwordEdit.setText("");
                                passwordEdit.setFocusable(false);
                                if (pagedMode){
                                    showChannelListPaged(channelList);
                                }else{
                                    showChannelListAdapter(channelList);
                                }
                                programListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        programListView.setFocusable(true);
                                        programListView.requestFocus();
                                    }
                                });

                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                };
                passwordEdit.addTextChangedListener(passwordWatcher);

            }else{
                Logger.log("点击不是带密码的分类");
                passwordEdit.setVisibility(View.GONE);
                programListView.setVisibility(View.VISIBLE);
                this.channelList = channelGroup.getChannelArrayList();
                if (pagedMode){
                    showChannelListPaged(channelList);
                }else{
                    showChannelListAdapter(channelList);
                }
            }

            // The group named _ALL_ shows the localized all-channels label.
            if ("_ALL_".equals(channelGroup.getGroupName()) ){
                setGroupName(TVApplication.getAppResources().getString(R.string.all_channel));
            }else{
                setGroupName(channelGroup.getGroupName());
            }


        }
        else {
            favoriteMode = true;
            ArrayList<Channel> myList = ChannelStore.getInstance(TVApplication.getContext()).getFavorites();

            if (!myList.isEmpty()){
                Logger.log("收藏:"+myList.size());
                channelList = myList;
            }else{
                channelList = new ArrayList<Channel>();
                emptyHint.setText(getResources().getString(R.string.prompt_not_data));
            }
            groupNameText.setText(getResources().getString(R.string.collect));
            if (pagedMode){
                showChannelListPaged(channelList);
            }else{
                showChannelListAdapter(channelList);
            }
        }

    }



    /**
     * Continue after the power-saving prompt: calls ForceTV.a(), then plays the current channel
     * again on the UI thread.
     */
    private void checkUpdate() {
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
     * Stores the MAC for the switch command and shows it without colons, in upper case, next to
     * the version.
     */
    private void showMacAndVersion(){
        String mac = ChannelStore.getMac();
        setMac(mac);

        AppInfo appInfo = AppInfoServer.getAppInfo();
        versionText.setText("V"+ appInfo.getVersionName());
        macText.setText(mac!=null ? mac.replace(":","").toUpperCase(Locale.ENGLISH):"");
    }


    /**
     * Asks for the group code and then the guide of the given channel. With autoPlay the channel
     * becomes the one to play, and handleEpg starts playback when its answer arrives.
     */
    private void  playById(int id, Boolean autoPlay){
        // Browsing with the guide open asks for a guide alone: the channel to play and its state stay.
        if (autoPlay) {
            this.channelId = id;
            this.pendingPlayInfo = true;
        }
        final int channelIdArg = id;
        Logger.log("频道的id="+id);

        channelPresenter.loadGroupCode(new GroupDataCallbacks.GroupCodeCallback() {
            @Override
            public void onGroupCode(GroupCode code) {
                channelPresenter.requestEpg(code, channelIdArg);
            }
        });
    }


    /**
     * Shows the contact text and the icon. The power-saving text and time are taken only when the
     * text is present.
     */
    private void showAboutUs(){
        if (aboutUs!=null){
            contactUsText.setText(aboutUs.getContactUs());
            if ("com.pelsatro.mainfunbox".equals(getPackageName())){
                rightIcon.setVisibility(View.GONE);
            }else if ("com.pelsatro.tying".equals(getPackageName())){
                rightIcon.setVisibility(View.GONE);
            }else{
                rightIcon.setImageResource(R.drawable.ic_launcher);
            }
            Logger.log(aboutUs.getEcoTime()+",节能提示："+aboutUs.getEcoContext());
            if (aboutUs.getEcoContext()!= null){
                this.ecoContext = aboutUs.getEcoContext();
                // The time arrives as text and is parsed into seconds.
                this.ecoTime = Integer.valueOf(aboutUs.getEcoTime()).intValue();
            }
        }
    }

    /**
     * Resets groups and channels, then requests groups for each combo that fits. The remaining
     * time comes from the first entry: an empty value hides recharge, and a number gets the days
     * suffix.
     */
    private void applyUserBean(UserBean bean){
        channelGroups = new ArrayList<ConchChannelGroup>();
        channelList = new ArrayList<Channel>();
        if (bean.getUserData() == null){
            Logger.log("----------------->>获取节目列表失败！！！");
        }else{
            User user = ChannelStore.getUser();
            usernameText.setText(user.getAlias() == null ? user.getUserID(): user.getAlias());
            for (UserDataBean item : bean.getUserData()){
                Logger.log("多套餐名："+item.getComboName());
                // A dashed name counts only when the part after the first dash equals appType;
                // "basic-live" counts for live. Names without a dash count in every package but
                // one.
                if (item.getComboName().contains("-")){
                    if (item.getComboName().split("-")[1].equals(appType)){
                        Logger.log("进入套餐"+item.getComboName());
                        handleComboData(item);
                    }

                }else{
                    if (!"com.pelsatro.mainfunbox".equals(getPackageName())){
                        handleComboData(item);
                    }

                }
            }
            // The first entry's time is shown even if that combo was skipped above.
            final String userTime = bean.getUserData().get(0).getUserTime();
            Logger.log("time="+userTime);

            if (TextUtils.isEmpty(userTime)){
                dayText.setText(userTime);
                rechargedLayout.setVisibility(View.GONE);
            }else{
                if (DateUtils.isNumeric(userTime)){
                    dayText.setText(userTime+getResources().getString(R.string.days_remaining));
                }else{
                    dayText.setText(userTime);
                }

            }
        }
    }


    /**
     * Last combo handled. requestPlayInfo reads its trial type, time and text.
     */
    private UserDataBean probation; //试用

    public void handleComboAndFips(UserDataBean probation){
        this.probation = probation;
    }

    public UserDataBean getProbationData(){
        return this.probation;
    }

    /**
     * Only combo type 0 is used. Its server list, or the user's first server, becomes fips, and
     * its groups are requested with the group code.
     */
    private void handleComboData(final UserDataBean comboData){
        if (comboData.getComboType() == 0){
            handleComboAndFips(comboData);
            List<FipsBean> fips = comboData.getFips();
            if (fips !=null && !fips.isEmpty()){
                this.fips = fips.get(0);
                Logger.log("套餐：fips");
            }else{
                this.fips = (FipsBean) userBean.getFips().get(0);
                Logger.log("全局：fips");
            }

            channelPresenter.loadGroupCode(new GroupDataCallbacks.GroupCodeCallback() {
                @Override
                public void onGroupCode(GroupCode code) {
                    channelPresenter.requestGroups(code,comboData.getComboId());
                }
            });
        }
    }

    /**
     * Builds the command key from MAC, film id, combo id, the fixed 100 and channel id, then sends
     * the switch; the group id is only logged.
     */
    private void requestPlayInfo(final String filmId,final int comboId,final int channelGroudId,final int channelId){

        Logger.log("调用Fcvs");
        Logger.log("channelGroudId="+channelGroudId+",id="+channelId+",groudArraryPosition="+groupPosition);
        String mac = ChannelStore.getMac();

        CommandBuilder builder = new CommandBuilder();
        this.commandText = builder.buildKey(mac,filmId,comboId,100,channelId);

        Logger.log("channel="+currentChannel);
        // Trial type 1 arms the expiry dialog; the time is in seconds, so 600 becomes 600000 ms.
        if (getProbationData().getProbationType() ==1){
            this.probationText = this.probation.getProbationText();
            Logger.log("----时间---"+probation.getProbationTime());
            handler.removeMessages(65559);
            handler.sendEmptyMessageDelayed(65559,this.probation.getProbationTime()*1000);
        }

        playChannel(currentChannel);
    }

    /**
     * Only code 2000 is handled, and each message goes to handleMsgType.
     */
    public void handlePush(PushBean pushBean){
        if (pushBean != null){
            int code = pushBean.getCode();
            if (code == 2000){
                Logger.log("推送成功");
                Logger.log("pushBean"+pushBean.toString());
                for (MsgTypeBean msgTypeBean : (List<MsgTypeBean>) pushBean.getMsglits()) {
                    Logger.log("msglits:"+pushBean.getMsglits().toString());
                    handleMsgType(msgTypeBean);
                }
            }else{
                Logger.log("处理推送失败:"+code);
            }
        }
    }

    /*处理消息内容*/

    private void handleMsgType(MsgTypeBean msgTypeBean) {
        // Type 1 scrolls across the top for six minutes; types 0, 2 and 3 show a dialog; other
        // types are ignored.
        if (msgTypeBean != null){
            int type = msgTypeBean.getType();
            if (type==0){
                showNotification(msgTypeBean.getMsg());
            }else if (type == 1){
                sendMsgMessage(msgTypeBean);
            }else if (type == 2){
                showNotification(msgTypeBean.getMsg());
            }else if (type == 3){
                showNotification(msgTypeBean.getMsg());
            }

        }
    }

    /**
     * The dialog cannot be cancelled and has only a confirm button.
     */
    private void showNotification(String msg){
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(context);
        dialogBuilder.setTitle(R.string.system_notification).setMessageText(msg).setConfirmButton(R.string.comfirm).build().setCancelable(false).show();
    }

    /**
     * Goes through the handler so the six-minute hide timer is set in one place.
     */
    private void sendMsgMessage(MsgTypeBean msgTypeBean){
        Logger.log("--------msgTypeBean-------");
        Message message = new Message();
        message.what = 65552;
        message.obj = msgTypeBean.getMsg();
        handler.sendMessage(message);
    }

    /**
     * Handles a refreshed user. 1303, or 2000 with no data, opens recharge; a full 2000 is stored
     * and applied again. Other codes are only logged or ignored.
     */
    public void handleUserBean (UserBean userBeans){
        Logger.log("-------------"+userBeans);
        if (userBeans !=null){
            if (userBeans.getCode() == null){

            }else if (userBeans.getCode().equals("1301")){
                Logger.log("用户数据获取错误");
            }else if (userBeans.getCode().equals("1302")){
                Logger.log("设备令牌错误");
            }
            else if (userBeans.getCode().equals("1303")){
                showRecharge();
            }
            else if (userBeans.getCode().equals("2000")){
                Logger.log("-------------获取成功");
                int dataSize = userBeans.getUserData().size();
                if(dataSize==0){
                    showRecharge();
                }else{
                    UserInfoService.getInstance().setUserBean(userBeans);
                    applyUserBean(userBeans);
                }
            }
        }
    }

    /**
     * MAC set by showMacAndVersion and sent by playChannel.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    private String mac;

    /**
     * Opens recharge with sign set to 1, as a plain start.
     */
    private void showRecharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        intent.putExtra("sign", 1);
        startActivity(intent);
    }

    /**
     * Shows the centre spinner and speed unless the loader is turned off. A spinner already
     * visible is left alone.
     */
    public void showLoading(){
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())){
            if (pausePlayback.getVisibility()==View.GONE){
                pausePlayback.setVisibility(View.VISIBLE);
                centerKbText.setVisibility(View.VISIBLE);
                if(loadingAnimation!=null){
                    loadingAnimation.start();
                }
            }
        }
    }

    /**
     * Does nothing while the loader is turned off, so turning it off must hide the spinner first.
     */
    public void hideLoadingView(){
        if (!helperSharedPreferences.getBoolean("load_open_close", TVApplication.getContext())){
            pausePlayback.setVisibility(View.GONE);
            centerKbText.setVisibility(View.GONE);
            if(loadingAnimation!=null){
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Fetches the group code asynchronously. Errors are ignored and the old code stays.
     */
    private void loadEpgData(){
        GroupCodeLoader.load(new BaseObserver() {
            @Override
            public void onNext(Object data) {
                applyGroupCode((GroupCode) data);
            }

            @Override
            public void onApiError(ApiError errorcode) {

            }

            public void applyGroupCode(GroupCode sGroupCode){
                groupCode = sGroupCode.getCode();
            }
        });
    }


    /**
     * The error text shows only in debug builds.
     */
    @Override
    public void showErrorText(String text) {
        if (TVApplication.isDebug){
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(text);
        }
    }

    /**
     * Reports the resumed flag, which onPause clears.
     */
    @Override
    public boolean isPlaying() {
        return resumed;
    }

    /**
     * Groups arrive from the presenter. On the UI thread the saved state is restored and the first
     * group's channels become the list. If the list has channels, the cover goes and the current
     * channel starts.
     */
    @Override
    public void handleGroupList(ConchGroup groups) {
        Logger.log("新的节目列表返回方法");
        if (groups !=null){
            channelGroups = groups.getChannelGroupArrayList();
            if (channelGroups.size()>0){
                Logger.log("套餐1");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadChannelState();
                        channelList = channelGroups.get(0).getChannelArrayList();
                        if("com.pelsatro.dream".equals(TVApplication.getContext().getPackageName())){
                            Logger.log("DreamTV版本="+channelList.size());
                            pageSize = channelList.size();
                        }
                        if (!channelList.isEmpty()){
                            launcherView.setVisibility(View.GONE);
                            playChannelWithAuth(currentChannel,true);
                        }
                    }
                });

            }

        }
    }

    @Override
    public void handleGroud(GroudBean groudBean) {

    }

    /**
     * Guide answer. Only an answer for the channel to play sets filmId and the group id and, while
     * play is pending, starts the play request once. Any success replaces the guide list,
     * refreshes the panel if shown, and sets the texts for the programme on air and the next one.
     */
    @Override
    public void handleEpg(EpgBean epgBean) {
        Logger.log("新的预告返回方法");
        if (epgBean !=null){
            int epgCode = epgBean.getCode();
            if (epgCode == 2000){
                Logger.log("获取epg成功");
                EpgListBean epgListBean = epgBean.getList();
                Logger.log("p2p="+epgListBean.getP2p());

                // Answers for channels only browsed with the guide open leave the film id and
                // group of the playing channel alone.
                if (epgBean.getPoition() == channelId) {
                    filmId = epgListBean.getFilmid();
                    groudId = groupIdPending;
                }
                Logger.log("filmid="+filmId);
                Logger.log("channelGroudId="+groupIdPending);

                if (pendingPlayInfo && epgBean.getPoition() == channelId){
                    pendingPlayInfo = false;
                    requestPlayInfo(filmId,comboId,groudId, channelId);
                }

                epgList = epgListBean.getEpg();
                if (epgList!=null){
                    Logger.log("billsList==="+epgList.size());
                    if (premonitoryListView.isShown()){
                        refreshEpgAdapter();
                    }

                    if (!epgList.isEmpty()){

                        for (int i=0;i<epgList.size();i++){
                            EpgDataBean billItem = epgList.get(i);
                            try {
                                if (TimeUtils.isNowBetween(billItem.getStartTime(),billItem.getEndTime())){
                                    Logger.log(billItem.getName());
                                    channelNowText.setText(getResources().getString(R.string.now_player_show)+billItem.getName());
                                    // The last entry has no next programme, so the next text is
                                    // cleared. Each entry on air sets the texts, so the last one
                                    // that matches wins.
                                    if(epgList.size()-1==i){
                                        channelParadeText.setText("");
                                    }else{
                                        EpgDataBean billNextItem = epgList.get(i+1);
                                        Logger.log(billNextItem.getName());
                                        channelParadeText.setText(getResources().getString(R.string.next_player_show)+billNextItem.getName());
                                    }

                                }

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                        }
                    }else{
                        channelNowText.setText("No data");
                        channelParadeText.setText("");
                    }



                }

            }else {
                Logger.log("获取epg失败"+epgCode);
                // A failed answer for the channel to play ends its pending start.
                if (epgBean.getPoition() == channelId) pendingPlayInfo = false;
            }

        }
    }


    /**
     * A result with request code 1 and RESULT_OK refreshes the user data from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("---------onActivityResult-------"+requestCode+","+resultCode);
        if (resultCode==RESULT_OK){

            switch (requestCode){
                case 1:
                    refreshUserServer();
                    break;

            }
        }
    }

    /**
     * The new user arrives through handleUserBean.
     */
    private void refreshUserServer(){
        UserInfoService userInfoServer = UserInfoService.getInstance();
        userInfoServer.setCallback(new UserInfoService.UserCallback() {
            @Override
            public void onUser(UserBean userBeans) {
                handleUserBean(userBeans);
            }
        }).refresh();
    }



    /**
     * Sets the panel width; its height always fills the parent.
     */
    private void setProgramWidth(int width,int height){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        columnView.setLayoutParams(layoutParams);
    }

    /**
     * Takes a byte count and time as the baseline and starts the 1.5 s refresh.
     */
    public void startSpeedMonitor(){
        lastSpeedBytes = TrafficStats.getTotalRxBytes();
        lastSpeedTime = System.currentTimeMillis();
        uiHandler.removeCallbacks(speedRunnable);
        uiHandler.postDelayed(speedRunnable, 1500);
    }

    /**
     * Separate handler for the speed loop, so onStop can drop it by its runnable.
     */
    Handler uiHandler = new Handler();
    /*每1.5秒刷新一次网速和时间*/
    final Runnable speedRunnable = new Runnable() {
        private long now = 0;

        private long bytesNow = 0;

        private long rate = 0;

        String speedString = null;
        @Override
        public void run() {
            // Rate in KB/s from received bytes per ms: 3,072,000 bytes in 1500 ms give 2048 * 1000
            // / 1024 = 2000, shown as 1.95Mb/s. 150,000 bytes give 100 * 1000 / 1024 = 97Kb/s.
            // When nothing changed, the previous text stays.
            if (lastSpeedTime != 0 && lastSpeedBytes != 0) {
                now = System.currentTimeMillis();
                bytesNow = TrafficStats.getTotalRxBytes();
                if ((now - lastSpeedTime) != 0
                        && (bytesNow - lastSpeedBytes) != 0) {
                    rate = (bytesNow - lastSpeedBytes)
                            / (now - lastSpeedTime) * 1000 / 1024;
                    if (rate >1000){
                        speedString = (new DecimalFormat("#.##").format(rate/1024.0))+"Mb/s";
                    }else{
                        speedString = rate + "Kb/s";
                    }
                }
            }

            kbText.setText(speedString);
            centerKbText.setText(speedString);
            prevChannel.setText(speedString);
            // The new reading becomes the baseline for the next run.
            lastSpeedBytes = bytesNow;
            lastSpeedTime = now;
            // Reschedules itself every 1.5 s and refreshes the clock.
            uiHandler.postDelayed(HsLiveActivity.this.speedRunnable, 1500);
            dateTimeText.setText(TimeUtils.getCurrentTime());
        }
    };

    /**
     * Slides the panel out to the left and shrinks it to the channel list width. When the slide
     * ends it hides the panel with the guide, groups and menu label.
     */
    private void hideLeftLayout(View layoutView){
        Logger.log("leftLayoutView:"+leftLayoutShown);
        if (leftLayoutShown){
            leftLayoutShown = false;
            ViewAnimator.AnimationEndListener endListener = new ViewAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewAnimator hideLoadGroupsAnimator = new ViewAnimator();
                            hideLoadGroupsAnimator.slideIn(loadGroups,columnListView.getWidth());

                            premonitoryListView.setVisibility(View.GONE);
                            leftProgramLayout.setVisibility(View.GONE);
                            columnListView.setVisibility(View.GONE);
                            menuText.setVisibility(View.GONE);
                        }
                    });
                }
            };
            ViewAnimator viewAnimator = new ViewAnimator();
            viewAnimator.setEndListener(endListener);
            viewAnimator.slideOut(layoutView,layoutView.getWidth()*-1);
            setProgramWidth(loadGroups.getWidth(),0);
        }
    }

    /**
     * Shows the panel and slides it in, hides the bottom bar and cancels its timer. In one package
     * the fixed group column opens as well.
     */
    private void showLeftLayout(final View layoutView){
        leftLayoutShown = true;
        leftProgramLayout.setVisibility(View.VISIBLE);
        menuText.setVisibility(View.VISIBLE);
        Logger.log(layoutView.getWidth());
        ViewAnimator viewAnimator = new ViewAnimator();
        viewAnimator.slideIn(layoutView,layoutView.getWidth()*-1);
        if (bottomLayout.isShown()){
            hideBottomLayout(bottomLayout);
            handler.removeMessages(65540);
        }
        if("com.pelsatro.sll".equals(getPackageName())){
            showColumnPanelFixed();
        }
    }



    /**
     * Hides the bar only if it is visible.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private  void hideBottomLayout(View layoutView){
        if (bottomLayout.getVisibility() == View.VISIBLE){
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**显示底部频道信息栏*/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showBottomLayout(View layoutView) {
        // The bar and the panel do not show together, so the panel closes and its hide timer is
        // dropped.
        if (leftProgramLayout.isShown()){
            hideLeftLayout(leftProgramLayout);
            handler.removeMessages(65537);
        }

        if (bottomLayout.getVisibility() ==View.GONE){
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the base context so the audio service comes from the application context. The audio
     * manager then holds the application rather than this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)){
                    return getApplicationContext().getSystemService(name);
                }else {
                    return super.getSystemService(name);
                }

            }
        });
    }

    /**
     * Read by the switch callbacks before setCurrentChannel replaces the channel.
     */
    public Channel getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(Channel channel) {
        this.currentChannel = channel;
    }

    /** Left with no list open: the channel list opens at the playing channel, as OK opens it. */
    private void openColumnPanel() {
        loadChannelState();
        showChannelListPaged(channelList);
        showChannelGroupList();
        // The panel is shown through message 65538, the same way the OK key opens it.
        handler.removeMessages(65538);
        handler.sendEmptyMessage(65538);
    }

    /** Right with no list open: the playing channel's guide shows. */
    private void openPremonitoryPanel() {
        loadChannelState();
        showChannelListPaged(channelList);
        premonitoryListView.setVisibility(View.VISIBLE);
        loadEpgData();
        showPremonitoryPanel();
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** The players give up their decoders before the app ends. */
    private void releaseDecoders() {
        videoView.release();
        if (vlcView != null) {
            vlcView.stop();
        }
    }

    /** The P2P client stops fetching before the app ends. */
    private void releaseNetworkTasks() {
        ForceTV.stop();
    }

    /** Shows the operator's launch picture; without one the view keeps its plain background. */
    private void setLauncherBackground(String url, final RelativeLayout view) {
        if (url != null) {
            // Glide loads the picture into the layout's background; a failed or cleared load
            // leaves the background as it is.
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
     * Asks the input method to show the keyboard for the given field.
     */
    private void showKeyboard(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
