/*
 * Handles the player's exit dialog buttons. Action 0 passes the click to the activity's
 * positive-confirm handler, and any other action ends the whole app.
 */
package app.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Process;

import app.ui.AppExitState;
import com.dralera.client.ui.live.PlayerActivity;

public final class DialogExitListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public final PlayerActivity activity;

    public DialogExitListener(PlayerActivity playerActivity, int i) {
        buttonAction = i;
        this.activity = playerActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (buttonAction) {
            case 0:
                PlayerActivity.onExitConfirmPositive(this.activity, dialogInterface, i);
                return;
            default:
                // Exit state is prepared first. Then the task's activities are finished, the task
                // is removed from recents on API level 21 and later, and the task is moved to the
                // back. The process is killed last, so nothing placed after killProcess can be
                // relied on to run.
                AppExitState.prepareExit();
                Activity activity = this.activity;
                activity.finishAffinity();
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAndRemoveTask();
                }
                activity.moveTaskToBack(true);
                Process.killProcess(Process.myPid());
                return;
        }
    }
}
