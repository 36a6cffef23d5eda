/*
 * Sends a recharge card and reports the outcome. Each button press clears the result text and
 * sends the trimmed number and password, with the token saved under "comm_token", through
 * RechargeRequest; the reply arrives in onRechargeResult or in onRequestError. Only a dataCode of
 * "0" sets RESULT_OK for the caller. Other codes and request errors show the failure text.
 */
package com.pelsatro.goddess.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huishi.auxc.assist.helperSharedPreferences;
import com.huishi.auxc.util.Logger;
import com.pelsatro.goddess.live.bean.Datas;
import com.pelsatro.goddess.live.callback.ChannelDataCallback;
import com.pelsatro.goddess.live.request.RechargeRequest;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.sll.R;

/**
 * Redeems a recharge card, its number and password, through the backend's recharge request. Extra
 * sign is 1 when the user asked for it and 0 when the plan ran out; OK on the button sends the card.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, ChannelDataCallback {
    private EditText numberEdit;
    private EditText passwordEdit;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_recharge);
        numberEdit = (EditText) findViewById(R.id.et_number);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        resultText = (TextView) findViewById(R.id.tv_error);
        // A missing extra defaults to 1, so the expired title appears only when sign is explicitly
        // 0.
        if (getIntent().getIntExtra("sign", 1) == 0) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.goddess_recharge_expired);
        }
        findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("调用充值接口");
        // Cleared first so an earlier outcome is not read as the answer to this press.
        resultText.setText("");
        new RechargeRequest(this).request(helperSharedPreferences.getString("comm_token", TVApplication.getInstance()),
                numberEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
    }

    @Override
    public void onRechargeResult(Datas datas) {
        // Written as "0".equals so a null dataCode counts as a failure instead of throwing.
        if ("0".equals(datas.getDataCode())) {
            resultText.setText(R.string.recharged_succeed);
            // Once set, RESULT_OK is not reset by a later failed attempt in the same screen.
            setResult(RESULT_OK);
        } else {
            Logger.debug("充值失败" + datas.getDataCode());
            resultText.setText(R.string.recharged_failed);
        }
    }

    @Override
    public void onRequestError(String message) {
        resultText.setText(R.string.recharged_failed);
    }
}
