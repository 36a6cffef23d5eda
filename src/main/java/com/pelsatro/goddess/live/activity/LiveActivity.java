package com.pelsatro.goddess.live.activity;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/** The live screen that the VOD home opens in the older build; the screens here only start it by its type. */
public class LiveActivity extends BaseActivity {}
