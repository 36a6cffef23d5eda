/*
 * Runnable whose constructor argument order picks what it does. With (fragment, visible), branch
 * is 0 and run renders posters. With (selected, fragment), branch is 1 and run resets the
 * secondary dropdown scale. Both pass the stored boolean.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class PlaylistRunnable implements Runnable {
    public final int branch;
    public final VodCategoryPlaylistFragment fragment;
    /**
     * This field holds the flag for either branch, named "visible" for branch 0 and "selected" for
     * branch 1.
     */
    public final boolean visible;

    public PlaylistRunnable(VodCategoryPlaylistFragment fragment, boolean visible) {
        this.branch = 0;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (branch) {
        case 0:
            VodCategoryPlaylistFragment.renderPostersDeferred(fragment, this.visible);
            return;
        default: {
            boolean selected = this.visible;
            VodCategoryPlaylistFragment.resetSecondaryDropdownScale(fragment, selected);
            return;
        }
        }
    }

    /**
     * Swapping the argument order here picks a different fragment method, so call sites must keep
     * the order they mean.
     */
    public PlaylistRunnable(boolean selected, VodCategoryPlaylistFragment fragment) {
        branch = 1;
        this.visible = selected;
        this.fragment = fragment;
    }
}
