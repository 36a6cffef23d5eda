/*
 * Adds item offsets to RecyclerView grids, with mode choosing the rule and owner supplying its
 * values. Mode 0 spaces the history screen's grid cells using the activity's spacing fields. Mode
 * 1 widens and shifts VodCategoryPlaylistFragment's poster columns and can pull items up. Mode 2
 * sets a bottom gap read from a Ref.IntRef, and any other mode uses the base offsets. owner is
 * held as Object and cast per mode, so the two must match; the MaterialCalendar constructor fixes
 * mode 3.
 */
package app.history;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.vod.VodGridAdapter;

import com.google.android.material.datepicker.MaterialCalendar;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;


public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final Object owner;
    public SpacingDecoration(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // Views with no adapter position (-1), such as those being removed, get no offsets
                // from this decoration.
                if (childAdapterPosition != -1) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    GridLayoutManager gridLayoutManager = layoutManager instanceof GridLayoutManager ? (GridLayoutManager) layoutManager : null;
                    HistoryFavoriteActivity historyFavoriteActivity = (HistoryFavoriteActivity) owner;
                    int spanCount;
                    if (gridLayoutManager != null) {
                        spanCount = gridLayoutManager.getSpanCount();
                        // A span count below 1 is raised to 1 so the modulo below cannot divide by
                        // zero.
                        if (spanCount < 1) {
                            spanCount = 1;
                        }
                    } else {
                        spanCount = historyFavoriteActivity.spanCountForTab(historyFavoriteActivity.currentTab);
                    }
                    // The column is the position modulo the span count, which holds when each item
                    // takes one span. With span 4 and 24px horizontal spacing, position 4 (column
                    // 0) gets left 0 and right 12, position 5 gets 12 and 12, and position 7 (last
                    // column) gets 12 and 0. With span 1, both sides are 0. Every item gets the
                    // vertical spacing below it.
                    int i = childAdapterPosition % spanCount;
                    outRect.left = i == 0 ? 0 : historyFavoriteActivity.itemHorizontalSpacingPx / 2;
                    outRect.right = i == spanCount + -1 ? 0 : historyFavoriteActivity.itemHorizontalSpacingPx / 2;
                    outRect.bottom = historyFavoriteActivity.itemVerticalSpacingPx;
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
                GridLayoutManager gridLayoutManager2 = layoutManager2 instanceof GridLayoutManager ? (GridLayoutManager) layoutManager2 : null;
                if (gridLayoutManager2 != null) {
                    // Only the fragment's own poster adapter is decorated; any other adapter
                    // leaves outRect untouched.
                    RecyclerView.Adapter adapter = parent.getAdapter();
                    VodCategoryPlaylistFragment vodCategoryPlaylistFragment = (VodCategoryPlaylistFragment) owner;
                    VodGridAdapter vodGridAdapter = vodCategoryPlaylistFragment.posterAdapter;
                    // An unset posterAdapter throws UninitializedPropertyAccessException before
                    // any offset is set.
                    if (vodGridAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("posterAdapter");
                        throw null;
                    }
                    if (adapter == vodGridAdapter) {
                        int spanCount2 = gridLayoutManager2.getSpanCount();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        GridLayoutManager.LayoutParams gridLayoutParams = layoutParams instanceof GridLayoutManager.LayoutParams ? (GridLayoutManager.LayoutParams) layoutParams : null;
                        if (gridLayoutParams != null) {
                            float f = parent.getResources().getDisplayMetrics().density;
                            int secondaryPanelExtraWidthPx = vodCategoryPlaylistFragment.secondaryPanelExtraWidthPx();
                            // Spread the secondary panel's extra width over the columns
                            if (secondaryPanelExtraWidthPx > 0 && spanCount2 >= 2) {
                                // Negative insets enlarge each cell by f2 in total and shift later
                                // columns further left. With 90px extra over 3 columns, f2 is 30,
                                // so column 0 gets left 0 and right -30, column 1 gets -15 and
                                // -15, and column 2 gets -30 and 0.
                                float f2 = (float) secondaryPanelExtraWidthPx / spanCount2;
                                float f3 = ((-gridLayoutParams.getSpanIndex()) * f2) / (spanCount2 - 1);
                                outRect.left = AppUtils.roundToInt(f3);
                                outRect.right = AppUtils.roundToInt(-f2 - f3);
                            }
                            if (spanCount2 >= 2) {
                                // The gap is the fragment's scale times 17.5dp in pixels, and each
                                // side gets gap*(span-1)/span/2. With scale 1, density 2 and span
                                // 3, the gap is 35px and f4 is about 11.67, so 12 is added to both
                                // sides.
                                float posterColumnGapScale = (vodCategoryPlaylistFragment.getPosterColumnGapScale() * 17.5f) * f;
                                float f4 = ((posterColumnGapScale * (spanCount2 - 1)) / spanCount2) / 2.0f;
                                outRect.left += AppUtils.roundToInt(f4);
                                outRect.right += AppUtils.roundToInt(f4);
                            }
                            // When the span-size lookup call returns a value above zero, a
                            // negative top of 25dp (50px at density 2) overlaps the item with what
                            // is above it.
                            if (gridLayoutManager2.getSpanSizeLookup().d(gridLayoutParams.b.c(), spanCount2) > 0) {
                                outRect.top = -AppUtils.roundToInt(f * 25.0f);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(outRect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(parent, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // The value is read on every call, so changing element affects later layout passes
                // without a new decoration.
                outRect.bottom = ((Ref.IntRef) owner).element;
                return;
            default:
                super.a(outRect, view, parent, state);
                return;
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        switch (mode) {
            case 3:
                if (recyclerView.getAdapter() instanceof com.google.android.material.datepicker.B_2) {
                    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                        com.google.android.material.datepicker.B_2 adapter = (com.google.android.material.datepicker.B_2) recyclerView.getAdapter();
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                        MaterialCalendar.access$200((MaterialCalendar) owner);
                        throw null;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public SpacingDecoration(MaterialCalendar materialCalendar) {
        super();
        mode = 3;
        this.owner = materialCalendar;
        com.google.android.material.datepicker.z_2.d(null);
        com.google.android.material.datepicker.z_2.d(null);
    }
}
