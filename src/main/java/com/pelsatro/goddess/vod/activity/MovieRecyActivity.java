package com.pelsatro.goddess.vod.activity;

import com.pelsatro.goddess.publics.activity.BaseActivity;

/** The screen of the category's film list in the older build; the screens here only start it by its type. */
public class MovieRecyActivity extends BaseActivity {}
