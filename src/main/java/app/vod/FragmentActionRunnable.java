/*
 * Deferred action on a VodCategoryPlaylistFragment. run() dispatches on kind to one of twelve
 * static fragment methods, each given the fragment; any other kind calls focusSelectedSecondary,
 * but only when the fragment's state allows it.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionRunnable implements Runnable {

    /**
     * Fixed at construction: values 0 to 11 pick a static method, and every other value picks the
     * guarded call in default.
     */
    public final int kind;

    public final VodCategoryPlaylistFragment fragment;

    public FragmentActionRunnable(VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int i) {
        this.kind = i;
        this.fragment = vodCategoryPlaylistFragment;
    }

    @Override
    public final void run() {
        VodCategoryPlaylistFragment vodCategoryPlaylistFragment = this.fragment;
        // Cases 0 to 11 pass the fragment through as is; only default checks it for null, and
        // throws if it is null.
        switch (this.kind) {
            case 0:
                VodCategoryPlaylistFragment.runQueuedAction(vodCategoryPlaylistFragment);
                return;
            case 1:
                VodCategoryPlaylistFragment.handleViewCreated(vodCategoryPlaylistFragment);
                return;
            case 2:
                VodCategoryPlaylistFragment.setupPortraitTouchModeUiIfNeeded2(vodCategoryPlaylistFragment);
                return;
            case 3:
                VodCategoryPlaylistFragment.expandPrimaryPanel2(vodCategoryPlaylistFragment);
                return;
            case 4:
                VodCategoryPlaylistFragment.focusFirstPrimary2(vodCategoryPlaylistFragment);
                return;
            case 5:
                VodCategoryPlaylistFragment.runQueuedUpdate(vodCategoryPlaylistFragment);
                return;
            case 6:
                VodCategoryPlaylistFragment.renderHomeRecommendSections2(vodCategoryPlaylistFragment);
                return;
            case 7:
                VodCategoryPlaylistFragment.resetImmersivePosterMode(vodCategoryPlaylistFragment);
                return;
            case 8:
                VodCategoryPlaylistFragment.showCategoryPage2(vodCategoryPlaylistFragment);
                return;
            case 9:
                VodCategoryPlaylistFragment.focusLastPosterFocus(vodCategoryPlaylistFragment);
                return;
            case 10:
                VodCategoryPlaylistFragment.handleResume(vodCategoryPlaylistFragment);
                return;
            case 11:
                VodCategoryPlaylistFragment.focusFirstPrimaryNested(vodCategoryPlaylistFragment);
                return;
            default:
                Intrinsics.checkNotNullParameter(vodCategoryPlaylistFragment, "this$0");
                // A null binding or filter page mode turns this kind into a no-op. For example,
                // kind 12 posted while isFilterPageMode is true returns without touching focus.
                if (vodCategoryPlaylistFragment.binding != null && !vodCategoryPlaylistFragment.isFilterPageMode) {
                    vodCategoryPlaylistFragment.focusSelectedSecondary();
                    return;
                }
                return;
        }
    }
}
