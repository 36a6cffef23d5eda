package com.pelsatro.goddess.publics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;

/** The base of the older screens: hands the application context on and shows short messages. */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TVApplication.attach(this);
        super.onCreate(savedInstanceState);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(getApplicationContext(), message, duration).show();
    }
}
