/*
 * Runnable bound to the main activity. Kinds 0 to 2 select deferred startup, showing the top
 * chrome or a health probe, and every other kind refreshes the video-on-demand fragment for the
 * activity.
 */
package app.nav;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodFragment;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity.runDeferredStartup(mainActivity);
                return;
            case 1:
                MainActivity.showTopChrome(mainActivity);
                return;
            case 2:
                MainActivity.runHealthProbe(mainActivity);
                return;
            default:
                VodFragment.refreshForActivity(mainActivity);
                return;
        }
    }
}
