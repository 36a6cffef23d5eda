/*
 * Dialog tied to KtvPlayerActivity that calls scheduleQueueHide for every key and touch event,
 * then passes the event to the normal dialog dispatch and returns that result.
 */
package com.dralera.client.ui.ktv;

import android.view.KeyEvent;
import android.view.MotionEvent;

public final class KtvPlayerDialog extends androidx.appcompat.app.AppCompatDialog {
    public final KtvPlayerActivity activity;

    public KtvPlayerDialog(KtvPlayerActivity ktvPlayerActivity) {
        super(ktvPlayerActivity, 0);
        this.activity = ktvPlayerActivity;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        this.activity.scheduleQueueHide();
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        this.activity.scheduleQueueHide();
        return super.dispatchTouchEvent(motionEvent);
    }
}
