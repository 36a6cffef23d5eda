/*
 * Moves focus to a RecyclerView row, or delegates a focus action, for a stored adapter position,
 * with the behaviour chosen by a type code. Types 0 to 2 pass the position and list to static
 * helpers elsewhere; types 3 and up look up the view holder themselves. As a Runnable it can be
 * run later, once the list has had a chance to lay out the row.
 */
package app.player;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;
import kotlin.jvm.internal.Intrinsics;


public final class ScrollFocusRunnable implements Runnable {
    public final int type;
    public final int position;
    public final RecyclerView recyclerView;

    /**
     * Fixes type 2, the AuroraVodActivity poster retry path.
     */
    public ScrollFocusRunnable(int position, RecyclerView recyclerView) {
        this.type = 2;
        this.position = position;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                RecyclerView rv = this.recyclerView;
                PlayerActivity.onChannelListKeyEvent(this.position, rv);
                return;
            }
            case 1: {
                RecyclerView rv = this.recyclerView;
                MeFragment.focusKickButtonAt(this.position, rv);
                return;
            }
            case 2:
                AuroraVodActivity.focusFirstPosterRetry(this.position, this.recyclerView);
                return;
            case 3: {
                RecyclerView rv = this.recyclerView;
                Intrinsics.checkNotNullParameter(rv, "$parentRv");
                // findViewHolderForAdapterPosition returns null while the row is not laid out, so
                // if this runs too early the focus request is skipped without any error.
                RecyclerView.ViewHolder itemViewAt = rv.findViewHolderForAdapterPosition(this.position);
                if (itemViewAt != null) {
                    View itemView = itemViewAt.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            case 4: {
                RecyclerView rv = this.recyclerView;
                Intrinsics.checkNotNullParameter(rv, "$parentRv");
                RecyclerView.ViewHolder itemViewAt = rv.findViewHolderForAdapterPosition(this.position);
                if (itemViewAt != null) {
                    View itemView = itemViewAt.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                    }
                }
                return;
            }
            // Types 5 and above, and negatives, focus the tv_school child inside the row instead
            // of the row itself; a row without that child is skipped.
            default: {
                RecyclerView rv = this.recyclerView;
                Intrinsics.checkNotNullParameter(rv, "$recyclerView");
                RecyclerView.ViewHolder itemViewAt = rv.findViewHolderForAdapterPosition(this.position);
                if (itemViewAt != null) {
                    View itemView = itemViewAt.itemView;
                    if (itemView != null) {
                        View focusTarget = itemView.findViewById(R.id.tv_school);
                        if (focusTarget != null) {
                            focusTarget.requestFocus();
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor; its argument order differs from the other constructor, with the list
     * first.
     */
    public ScrollFocusRunnable(RecyclerView recyclerView, int position, int type) {
        this.type = type;
        this.recyclerView = recyclerView;
        this.position = position;
    }
}
