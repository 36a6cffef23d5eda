package com.pelsatro.goddess.live.activity;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/** The recharge screen of the older build; the screens here only start it by its type. */
public class RechargeActivity extends BaseActivity {}
