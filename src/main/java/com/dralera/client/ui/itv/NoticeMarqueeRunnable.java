/*
 * Refreshes the home screen system-notice marquee, then reposts itself on the same clockHandler
 * the clock uses. It stops at the first run that finds the activity paused.
 */
package com.dralera.client.ui.itv;

public final class NoticeMarqueeRunnable implements Runnable {
    public final ItvHomeActivity activity;

    public NoticeMarqueeRunnable(ItvHomeActivity itvHomeActivity) {
        this.activity = itvHomeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ItvHomeActivity itvHomeActivity = this.activity;
        if (itvHomeActivity.isPaused) {
            return;
        }
        itvHomeActivity.refreshSystemNoticeMarquee();
        // The delay is whatever noticePoll.schedule.nextDelayMillis returns for 60000 ms.
        itvHomeActivity.clockHandler.postDelayed(this, itvHomeActivity.noticePoll.schedule.nextDelayMillis(60000L));
    }
}
