/*
 * Adds one fixed pixel offset to RecyclerView items, either below every item or above later items
 * depending on type.
 */
package app.vod;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int type;
    public final int spacing;

    public SpacingItemDecoration(int spacing, int type) {
        this.type = type;
        this.spacing = spacing;
    }

    // Type 0 adds top spacing from the seventh item on; other types add bottom spacing.
    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Any non-zero type sets only the bottom offset, and it does so for every item whatever
        // its position.
        if (this.type != 0) {
            Intrinsics.checkNotNullParameter(rect, "outRect");
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            Intrinsics.checkNotNullParameter(state, "state");
            rect.bottom = this.spacing;
            return;
        }
        Intrinsics.checkNotNullParameter(rect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // getChildAdapterPosition returns -1 for a view with no adapter position, so such a view
        // gets no top offset. With spacing 130, positions 0 to 5 get 0 and position 6 and after
        // get 130.
        if (recyclerView.getChildAdapterPosition(view) >= 6) {
            rect.top = this.spacing;
        }
    }
}
