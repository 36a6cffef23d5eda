/*
 * Click listener for the main activity's top actions. Kinds 0 to 6 select the back, refresh, home,
 * search, profile, settings and login handlers, and each handler receives the activity and the
 * clicked view.
 */
package app.nav;

import android.view.View;

import com.dralera.client.ui.MainActivity;

public final class MainMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                MainActivity.onTopActionClickBack(mainActivity, view);
                return;
            case 1:
                MainActivity.onTopActionClickRefresh(mainActivity, view);
                return;
            case 2:
                MainActivity.onTopActionClickHome(mainActivity, view);
                return;
            case 3:
                MainActivity.onTopActionClickSearch(mainActivity, view);
                return;
            case 4:
                MainActivity.onTopActionClickProfile(mainActivity, view);
                return;
            case 5:
                MainActivity.onTopActionClickSettings(mainActivity, view);
                return;
            case 6:
                MainActivity.onTopActionClickLogin(mainActivity, view);
                return;
            default:
                // The default branch ignores the clicked view and catches every kind above 6, so a
                // new action needs its own case placed before it.
                mainActivity.loadVodMenus(true);
                return;
        }
    }
}
