/*
 * Fills the account screen: user ID and one line per plan from the userBean extra or, if absent,
 * UserServer's current user; contact text from the aboutUs extra; then the app version and the MAC
 * from ChannelStore. With no user or no aboutUs, their views keep the layout's text.
 */
package com.pelsatro.goddess.vod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelsatro.goddess.live.bean.AboutUs;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.live.servers.AppInfoServer;
import com.pelsatro.goddess.live.store.ChannelStore;
import com.pelsatro.goddess.publics.DateUtils;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.servers.UserServer;
import com.pelsatro.sll.R;

/**
 * The account and the operator (extras userBean and aboutUs): the user, each plan with the time
 * left, the contact text, this app's version and the box's MAC.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_setting);
        UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        AboutUs aboutUs = (AboutUs) getIntent().getSerializableExtra("aboutUs");
        if (userBean == null) {
            userBean = UserServer.getInstance().getUser();
        }

        if (userBean != null) {
            ((TextView) findViewById(R.id.tv_userid)).setText(userBean.getUserID());
            // Built line by line; the trailing newline of the last plan is trimmed off when shown.
            StringBuilder combos = new StringBuilder();
            for (UserDataBean data : userBean.getUserData()) {
                String userTime = data.getUserTime();
                // A numeric userTime gets the days-remaining text appended, anything else shows as
                // given: plan Basic with 30 reads "Basic: 30" followed by that string.
                combos.append(data.getComboName()).append(": ")
                        .append(DateUtils.isNumber(userTime) ? userTime + getResources().getString(R.string.days_remaining) : userTime)
                        .append('\n');
            }
            ((TextView) findViewById(R.id.tv_combo)).setText(combos.toString().trim());
        }
        if (aboutUs != null) {
            ((TextView) findViewById(R.id.tv_contact_us)).setText(aboutUs.getContactUs());
        }
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppInfoServer.getAppInfo().getVersionName());
        ((TextView) findViewById(R.id.tv_mac)).setText(ChannelStore.getMac());
    }
}
