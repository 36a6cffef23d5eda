/*
 * Deferred index-based action on a VodCategoryPlaylistFragment. run() passes the fragment and the
 * stored index to one of nine static methods chosen by kind; any other kind requests focus on the
 * item view of the holder that recyclerView.J returns for that index.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentIndexRunnable implements Runnable {

    public final int kind;

    public final int index;

    public final VodCategoryPlaylistFragment fragment;

    /**
     * Arguments come as index, fragment, kind, so (3, fragment, 0) builds kind 0 for index 3.
     * Swapping the two ints still compiles but dispatches differently.
     */
    public FragmentIndexRunnable(int i, VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int i2) {
        this.kind = i2;
        this.index = i;
        this.fragment = vodCategoryPlaylistFragment;
    }

    @Override
    public final void run() {
        int i = this.index;
        VodCategoryPlaylistFragment vodCategoryPlaylistFragment = this.fragment;
        switch (this.kind) {
            case 0:
                VodCategoryPlaylistFragment.focusSecondaryCategoryAt2(vodCategoryPlaylistFragment, i);
                return;
            case 1:
                VodCategoryPlaylistFragment.runFocusSecondaryAction(vodCategoryPlaylistFragment, i);
                return;
            case 2:
                VodCategoryPlaylistFragment.navigatePosterTo3(vodCategoryPlaylistFragment, i);
                return;
            case 3:
                VodCategoryPlaylistFragment.runIndexedAction(vodCategoryPlaylistFragment, i);
                return;
            case 4:
                VodCategoryPlaylistFragment.runPendingPosterAnchor(vodCategoryPlaylistFragment, i);
                return;
            case 5:
                VodCategoryPlaylistFragment.rebuildYearChips2(vodCategoryPlaylistFragment, i);
                return;
            case 6:
                VodCategoryPlaylistFragment.focusPosterFromSecondary2(vodCategoryPlaylistFragment, i);
                return;
            case 7:
                VodCategoryPlaylistFragment.navigatePosterTo2(vodCategoryPlaylistFragment, i);
                return;
            case 8:
                VodCategoryPlaylistFragment.rebuildTypeChips2(vodCategoryPlaylistFragment, i);
                return;
            default:
                // Only this branch checks the fragment for null; cases 0 to 8 pass it through
                // unchecked.
                Intrinsics.checkNotNullParameter(vodCategoryPlaylistFragment, "this$0");
                // The index is not range-checked here. A null holder from recyclerView.J, or a
                // null itemView, ends the run without focusing anything.
                RecyclerView.ViewHolder viewHolder = vodCategoryPlaylistFragment.getBinding().recyclerView.J(i);
                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    if (view != null) {
                        view.requestFocus();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
