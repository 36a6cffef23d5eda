package com.pelsatro.goddess.vod.activity;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/** The screen of the settings in the older build; the screens here only start it by its type. */
public class SettingActivity extends BaseActivity {}
