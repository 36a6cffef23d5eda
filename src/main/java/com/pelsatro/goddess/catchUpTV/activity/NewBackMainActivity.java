/*
 * Drives the catch-up screen in stages. onCreate gets the account from the intent, from the cached
 * UserServer user, or from a refresh it waits for, and then calls loadChannels. loadChannels picks
 * the catch-up plan and asks ComboRequest for its groups, which come back through the
 * ChannelDataCallback methods. Clicking a channel fetches its recordings on a background thread
 * and hands them to showPrograms on the UI thread. Clicking a recording passes the whole list and
 * its index to the player. comboData, channels, programs and currentChannel are shared across
 * these stages, so picking a recording relies on loadChannels and a channel click having run
 * first.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.util.Logger;
import com.pelsatro.goddess.catchUpTV.model.BackProgram;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroud;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.GroudBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.channel.ChannelListAdapter;
import com.pelsatro.goddess.live.channel.EpgAdapter;
import com.pelsatro.goddess.live.request.ComboRequest;
import com.pelsatro.goddess.publics.Config;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.servers.HttpGet;
import com.pelsatro.goddess.publics.servers.UserServer;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The catch-up home: the channels of the account's catch-up plan (its locked groups left out) and,
 * for the channel chosen, its recordings the newest first; OK on one plays it in the catch-up player
 * (video_type 2), which goes on through the list from there.
 */
public class NewBackMainActivity extends BaseActivity implements ChannelDataCallback {
    private ListView channelListView;
    private ListView programListView;
    private TextView errorText;
    private UserBean userBean;
    private UserDataBean comboData;
    private String appType;
    /**
     * Every unlocked channel of every group, in group order; its indexes are the rows of
     * channelListView, so a click position maps straight onto it.
     */
    private final ArrayList<Channel> channels = new ArrayList<Channel>();
    /**
     * Replaced, not changed in place, by showPrograms; rows of programListView index into it and
     * the player receives the whole list.
     */
    private ArrayList<BackProgram> programs = new ArrayList<BackProgram>();
    /**
     * The channel clicked last; showPrograms compares an answer's channel against it to drop
     * answers that arrive for an earlier click.
     */
    private Channel currentChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_back_main);
        channelListView = (ListView) findViewById(R.id.lv_column);
        programListView = (ListView) findViewById(R.id.lv_program);
        errorText = (TextView) findViewById(R.id.tv_error);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        appType = getIntent().getStringExtra("appType");

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for channels because the channel adapter is built from this
                // same list in onChannelGroups.
                loadPrograms(channels.get(position));
            }
        });
        programListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playProgram(position);
            }
        });

        if (userBean == null) {
            userBean = UserServer.getInstance().getUser();
        }
        // Still no account, so the listener is registered before refresh() and loadChannels runs
        // from that callback instead of here.
        if (userBean == null) {
            // 先加载用户信息
            UserServer.getInstance().setOnUserLoadedListener(new UserServer.OnUserLoadedListener() {
                @Override
                public void onUserLoaded(UserBean user) {
                    userBean = user;
                    loadChannels();
                }
            });
            UserServer.getInstance().refresh();
        } else {
            loadChannels();
        }
    }

    /** The groups of the account's catch-up plan (combo type 2); without one the plan does not cover catch-up. */
    private void loadChannels() {
        // The first plan with comboType 2 wins and later ones are ignored; with no such plan, or
        // no plans at all, comboData stays null and the unauthorized text shows.
        for (UserDataBean data : userBean.getUserData()) {
            if (data.getComboType() == 2) {
                comboData = data;
                break;
            }
        }
        if (comboData == null) {
            showError(getResources().getString(R.string.unauthorized));
            return;
        }
        // The token saved under "comm_token" and the plan id go to ComboRequest; its answer
        // arrives in onChannelGroups or in onRequestError.
        new ComboRequest(this).request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()), comboData.getComboId());
    }

    @Override
    public void onChannelGroups(GroudBean bean) {
        for (ChannelGroud group : bean.getChannelGroudList()) {
            // Only a null password counts as unlocked, which ChannelGroud.fromJson yields for an
            // absent or JSON-null key; a group whose password is "" is skipped. Example: groups of
            // 4, 5 (locked) and 6 channels give 10 rows.
            if (group.getGroupPassword() == null && group.getList() != null) {
                channels.addAll(group.getList());
            }
        }
        channelListView.setAdapter(new ChannelListAdapter(channels, appType));
        channelListView.requestFocus();
    }

    @Override
    public void onRequestError(String message) {
        // The message passed in is not shown; every request error shows the same player_failed
        // text.
        showError(getResources().getString(R.string.player_failed));
    }

    /** A channel's recordings: /api/back/list?token=&channelId=, each its start time (name), title, stream and id. */
    private void loadPrograms(final Channel channel) {
        // Set before the request starts so that a later click replaces it and showPrograms can
        // tell which answer is current.
        currentChannel = channel;
        final String url = Config.serverHost + "/api/back/list?token="
                + helperSharedPreferences.getString("comm_token", TVApplication.getInstance()) + "&channelId=" + channel.getId();
        new Thread() {
            @Override
            public void run() {
                final ArrayList<BackProgram> loaded = new ArrayList<BackProgram>();
                String body = HttpGet.get(url);
                // Only a missing body counts as a failure here; a body with no "data" array yields
                // an empty list, which later shows the no-recordings text.
                boolean failed = body == null;
                try {
                    JSONArray data = body == null ? null : new JSONObject(body).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        BackProgram program = new BackProgram();
                        program.setName(item.optString("name"));
                        program.setTitle(item.optString("title"));
                        program.setFilmId(item.optString("filmId"));
                        // Missing keys become "" through optString and 0 through optInt, so an
                        // incomplete item is still added.
                        program.setVodId(item.optInt("vodId"));
                        loaded.add(program);
                    }
                } catch (JSONException e) {
                    Logger.debug(e);
                    // Items parsed before the exception stay in loaded.
                    failed = true;
                }
                // null means a failure with nothing parsed; a partial parse counts as success.
                // Example: three good items and a bad fourth show three recordings and no error.
                final ArrayList<BackProgram> result = failed && loaded.isEmpty() ? null : loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Switched back to the UI thread because showPrograms touches the views.
                        showPrograms(channel, result);
                    }
                });
            }
        }.start();
    }

    private void showPrograms(Channel channel, ArrayList<BackProgram> loaded) {
        // The comparison is by reference, and channels always hands out the same object per row,
        // so two clicks on one channel both pass.
        if (channel != currentChannel) {
            return;
        }
        boolean failed = loaded == null;
        if (failed) {
            // An empty list replaces null so the adapter below still clears the previous channel's
            // recordings before the error shows.
            loaded = new ArrayList<BackProgram>();
        }
        programs = loaded;
        List<EpgDataBean> items = new ArrayList<EpgDataBean>();
        for (BackProgram program : loaded) {
            // The guide row takes the recording's title as its name and the recording's name, its
            // start time, as startTime; the end time stays null.
            items.add(new EpgDataBean(program.getTitle(), program.getName(), null));
        }
        programListView.setAdapter(new EpgAdapter(items, this, null));
        if (failed) {
            showError(getResources().getString(R.string.player_failed));
        } else if (loaded.isEmpty()) {
            showError(getResources().getString(R.string.goddess_no_recordings));
        } else {
            errorText.setVisibility(View.GONE);
            programListView.requestFocus();
        }
    }

    /** Plays the recording at position; the P2P server is the plan's, else the account's, as live takes it. */
    private void playProgram(int position) {
        // Relies on loadChannels having set comboData. The plan's first server is used when the
        // plan has any, else the account's first.
        List<FipsBean> fips = comboData.getFips();
        Intent intent = new Intent(this, BackVideoPlayerActivity.class);
        intent.putExtra("video_type", 2);
        // The whole list and the position are passed so the player can continue from there through
        // the following recordings.
        intent.putExtra("BackChannel", programs);
        intent.putExtra("position", position);
        intent.putExtra("comboId", comboData.getComboId());
        intent.putExtra("channelGroudId", currentChannel.getGroudId());
        intent.putExtra("fipsBean", fips != null && !fips.isEmpty() ? fips.get(0) : userBean.getFips().get(0));
        startActivity(intent);
    }

    private void showError(String message) {
        // The error text stays visible until showPrograms shows a non-empty list and hides it.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }
}
