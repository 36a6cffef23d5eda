/*
 * Serves the clickable controls of one BlockingActivity through a single listener class. The
 * caseId set at construction chooses the action, and all branches act on the same stored activity.
 */
package app.ui.block;

import android.content.Intent;
import android.view.View;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;

public final class BlockingClickListener implements View.OnClickListener {
    public final int caseId;
    public final BlockingActivity activity;

    public BlockingClickListener(BlockingActivity blockingActivity, int caseId) {
        this.caseId = caseId;
        this.activity = blockingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Cases 0 to 2 call static BlockingActivity methods with the activity and the view. Any
        // other caseId, negatives included, builds an intent for SubscriptionPaymentActivity and
        // passes it to the activity's getOnlineSubscriptionLauncher().
        switch (this.caseId) {
            case 0:
                BlockingActivity.openSettings(this.activity, view);
                return;
            case 1:
                BlockingActivity.showRechargeDialog(this.activity, view);
                return;
            case 2:
                BlockingActivity.exitApp(this.activity, view);
                return;
            default:
                BlockingActivity blockingActivity = this.activity;
                blockingActivity.getOnlineSubscriptionLauncher().launch(new Intent(blockingActivity, SubscriptionPaymentActivity.class));
                return;
        }
    }
}
