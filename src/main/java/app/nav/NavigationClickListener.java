/*
 * Click listener that hands the clicked view and its owner to a dialog action handler: kind 0 goes
 * to the main activity's handler and every other kind to the player's. The owner is stored as l_2
 * and passed unchanged to either handler.
 */
package app.nav;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.live.PlayerActivity;
import androidx.appcompat.app.AlertDialog;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final l_2 activity;

    public NavigationClickListener(l_2 owner, int i) {
        this.kind = i;
        this.activity = owner;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        l_2 owner = this.activity;
        switch (i) {
            case 0:
                MainActivity.onDialogActionClick(owner, view);
                return;
            default:
                PlayerActivity.onDialogActionClick(owner, view);
                return;
        }
    }
}
