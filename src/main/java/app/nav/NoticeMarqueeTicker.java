package app.nav;

import com.dralera.client.ui.MainActivity;

/** Refreshes the system notice marquee and reschedules itself using the poll policy. */
public final class NoticeMarqueeTicker implements Runnable {
    public final MainActivity activity;

    public NoticeMarqueeTicker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        mainActivity.refreshSystemNoticeMarquee();
        // The runnable reposts itself on every run. The delay comes from the poll policy, with
        // 60000 ms passed in.
        mainActivity.uiHandler.postDelayed(this, mainActivity.noticePoll.policy.delayFor(60000L));
    }
}
