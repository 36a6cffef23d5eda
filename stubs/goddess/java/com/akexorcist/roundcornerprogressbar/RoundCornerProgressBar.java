/*
 * Stand-in for com.akexorcist's RoundCornerProgressBar, which no registry the build uses serves:
 * a horizontal ProgressBar taking float max and progress.
 */
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundCornerProgressBar extends ProgressBar {
    private static final int SCALE = 1000;
    private float max = 100f;
    private float progress;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        super.setMax(SCALE);
    }

    public void setMax(float max) {
        this.max = max;
        setProgress(progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        super.setProgress(max <= 0f ? 0 : Math.round(Math.min(progress, max) * SCALE / max));
    }
}
