/*
 * Click listener holding a target object and a list position; the mode picks which screen's
 * handler gets the click and how the target is cast.
 */
package app.account;

import android.view.View;

import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.me.SubscriptionPaymentActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final int position;

    /**
     * mode must match the runtime type of target, since each branch casts target and a mismatch
     * throws ClassCastException on click.
     */
    public IndexedClickListener(Object target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SubscriptionPaymentActivity.onPaymentOptionClick((SubscriptionPaymentActivity) target, position, v);
                return;
            case 1:
                AuroraVodActivity.onSidebarButtonClick(position, (AuroraVodActivity) target, v);
                return;
            case 2:
                // Only acts on a new choice: when position differs from the target's stored index,
                // the array entry at position is passed to the helper; the dismiss call runs
                // either way.
                androidx.media3.ui.i_2 playerController = (androidx.media3.ui.i_2) target;
                int index = playerController.f;
                int i = position;
                androidx.media3.ui.q playbackParameters = playerController.g;
                if (i != index) {
                    androidx.media3.ui.q.b(playbackParameters, playerController.e[i]);
                }
                playbackParameters.w.dismiss();
                return;
            default:
                // selectedIndex is updated and the adapter notified before onItemSelected runs, so
                // the callback already sees the new selection.
                CatchupTextAdapter catchupTextAdapter = (CatchupTextAdapter) target;
                Intrinsics.checkNotNullParameter(catchupTextAdapter, "this$0");
                catchupTextAdapter.selectedIndex = position;
                catchupTextAdapter.notifyStateChanged();
                catchupTextAdapter.onItemSelected.invoke(Integer.valueOf(position));
                return;
        }
    }

    /**
     * Shortcut constructor that always uses mode 1, the AuroraVodActivity sidebar branch.
     */
    public IndexedClickListener(AuroraVodActivity auroraVodActivity, int i) {
        this.mode = 1;
        this.position = i;
        this.target = auroraVodActivity;
    }
}
