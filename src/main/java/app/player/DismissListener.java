/*
 * Popup dismiss listener that forwards to one of two static handlers chosen by kind.
 */
package app.player;

import android.widget.PopupWindow;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class DismissListener implements PopupWindow.OnDismissListener {
    public final int kind;

    public final Object target;

    public DismissListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onDismiss() {
        // Kind 0 expects target to be a PlayerActivity and every other kind casts it to
        // VodCategoryPlaylistFragment, so a mismatched pair throws ClassCastException on dismiss.
        switch (this.kind) {
            case 0:
                PlayerActivity.forwardLiveTrackSelectionPopup((PlayerActivity) this.target);
                return;
            default:
                VodCategoryPlaylistFragment.showSecondaryDropdownMenu2((VodCategoryPlaylistFragment) this.target);
                return;
        }
    }
}
