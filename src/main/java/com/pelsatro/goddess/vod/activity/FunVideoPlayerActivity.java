package com.pelsatro.goddess.vod.activity;

import com.pelsatro.goddess.catchUpTV.activity.BackVideoPlayerActivity;

/**
 * The film player that the detail page starts (video_type 1 with its History): the catch-up
 * player, which plays episodes from a history under that type.
 */
public class FunVideoPlayerActivity extends BackVideoPlayerActivity {}
