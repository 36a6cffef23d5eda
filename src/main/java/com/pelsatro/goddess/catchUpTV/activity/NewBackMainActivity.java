package com.pelsatro.goddess.catchUpTV.activity;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/** The screen of the catch-up channel list in the older build; the screens here only start it by its type. */
public class NewBackMainActivity extends BaseActivity {}
