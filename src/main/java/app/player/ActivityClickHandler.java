/*
 * Routes a click to one of thirteen static PlayerActivity handlers, chosen by an integer fixed at
 * construction, and passes along the stored activity and the clicked view. One listener class
 * serves many controls this way. The handler is picked by the switch on every click rather than
 * stored as a reference.
 */
package app.player;

import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;

public final class ActivityClickHandler implements View.OnClickListener {
    public final PlayerActivity activity;
    public final int type;

    /**
     * The type is not range-checked here; it is only interpreted when onClick runs.
     */
    public ActivityClickHandler(PlayerActivity playerActivity, int i) {
        this.type = i;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 11 each map to their own handler. Any other value, including negatives and 12
        // or above, falls through to clickItvFashionMenuTextLayout, so an out-of-range type still
        // triggers an action.
        switch (this.type) {
            case 0:
                PlayerActivity.onItvLiveSettingsClick(this.activity, view);
                return;
            case 1:
                PlayerActivity.onItvLiveSettingsSecondaryClick(this.activity, view);
                return;
            case 2:
                PlayerActivity.forwardItvLiveSettingsClick647(this.activity, view);
                return;
            case 3:
                PlayerActivity.onItvLiveSettingsClick2(this.activity, view);
                return;
            case 4:
                PlayerActivity.clickItvLiveSettingsPanel(this.activity, view);
                return;
            case 5:
                PlayerActivity.onItvLiveSettingsClick3(this.activity, view);
                return;
            case 6:
                PlayerActivity.forwardChannelOverlayClick238(this.activity, view);
                return;
            case 7:
                PlayerActivity.forwardChannelOverlayClick231(this.activity, view);
                return;
            case 8:
                PlayerActivity.handleChannelOverlayClick(this.activity, view);
                return;
            case 9:
                PlayerActivity.clickChannelOverlay(this.activity, view);
                return;
            case 10:
                PlayerActivity.forwardChannelOverlayClick234(this.activity, view);
                return;
            case 11:
                PlayerActivity.applyItvFashionMenuText(this.activity, view);
                return;
            default:
                PlayerActivity.clickItvFashionMenuTextLayout(this.activity, view);
                return;
        }
    }
}
