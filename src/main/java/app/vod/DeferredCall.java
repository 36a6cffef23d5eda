/*
 * Bundles a focus call to run later as a Runnable: a constructor stores the target, two int
 * arguments and a kind tag, and run forwards the stored ints to the static helper chosen by that
 * tag, passing the target cast back to its type.
 */
package app.vod;

import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class DeferredCall implements Runnable {

    public final int kind;

    public final Object target;

    public final int firstValue;

    public final int secondValue;

    public DeferredCall(AuroraVodActivity auroraVodActivity, int firstValue, int secondValue) {
        this.kind = 0;
        this.target = auroraVodActivity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AuroraVodActivity.requestMenuRowFocusRetry((AuroraVodActivity) this.target, this.firstValue, this.secondValue);
                break;
            default:
                VodCategoryPlaylistFragment.focusSecondaryCategoryAt2(this.firstValue, (VodCategoryPlaylistFragment) this.target, this.secondValue);
                break;
        }
    }

    /**
     * Kind 1 constructor; run passes firstValue, then the fragment, then secondValue, in this same
     * parameter order.
     */
    public DeferredCall(int firstValue, VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int secondValue) {
        this.kind = 1;
        this.firstValue = firstValue;
        this.target = vodCategoryPlaylistFragment;
        this.secondValue = secondValue;
    }
}
