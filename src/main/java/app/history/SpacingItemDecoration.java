/*
 * Supplies per-item offsets for several grids; kind chooses both the rule and how data is cast.
 * Kind 0 spaces the history and favourite grid from HistoryFavoriteActivity's spacing values. Kind
 * 1 reshapes poster columns for VodCategoryPlaylistFragment. Kind 2 adds a bottom gap read from a
 * Ref.IntRef. The MaterialCalendar constructor sets kind 3, which getItemOffsets hands to the
 * superclass and b checks against the calendar adapter.
 */
package app.history;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.PosterAdapter;

import com.google.android.material.datepicker.MaterialCalendar;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;


public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Fixed per instance; each branch casts data without checking, so a kind paired with the wrong
     * data type fails with ClassCastException.
     */
    public final int kind;
    public final Object data;

    public SpacingItemDecoration(int kind, Object data) {
        super();
        this.kind = kind;
        this.data = data;
    }

    public SpacingItemDecoration(MaterialCalendar materialCalendar) {
        super();
        this.kind = 3;
        this.data = materialCalendar;
        com.google.android.material.datepicker.z_2.d(null);
        com.google.android.material.datepicker.z_2.d(null);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int spanCount;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // -1 (RecyclerView.NO_POSITION) means the view has no adapter position, for
                // example while it is being removed, and it then gets no offsets.
                int position = recyclerView.getChildAdapterPosition(view);
                if (position != -1) {
                    GridLayoutManager gridLayoutManager = recyclerView.getLayoutManager() instanceof GridLayoutManager
                            ? (GridLayoutManager) recyclerView.getLayoutManager()
                            : null;
                    HistoryFavoriteActivity historyFavoriteActivity = (HistoryFavoriteActivity) this.data;
                    if (gridLayoutManager != null) {
                        // The span count comes from the grid, with a minimum of 1; without a grid
                        // manager it comes from the activity's per-tab count.
                        spanCount = gridLayoutManager.getSpanCount();
                        if (spanCount < 1) {
                            spanCount = 1;
                        }
                    } else {
                        spanCount = historyFavoriteActivity.spanCountForTab(historyFavoriteActivity.currentTab);
                    }
                    // Half the horizontal spacing goes on each inner edge and none on the outer
                    // edges: with 4 columns and 20 px spacing, position 4 gets left 0 and right
                    // 10, position 5 gets left 10 and right 10, and position 7 gets left 10 and
                    // right 0.
                    int column = position % spanCount;
                    rect.left = column != 0 ? historyFavoriteActivity.itemHorizontalSpacingPx / 2 : 0;
                    rect.right = column != spanCount - 1 ? historyFavoriteActivity.itemHorizontalSpacingPx / 2 : 0;
                    // Every item gets the full vertical spacing below it.
                    rect.bottom = historyFavoriteActivity.itemVerticalSpacingPx;
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                GridLayoutManager gridLayoutManager2 = recyclerView.getLayoutManager() instanceof GridLayoutManager
                        ? (GridLayoutManager) recyclerView.getLayoutManager()
                        : null;
                if (gridLayoutManager2 != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    VodCategoryPlaylistFragment vodCategoryPlaylistFragment = (VodCategoryPlaylistFragment) this.data;
                    PosterAdapter posterAdapter = vodCategoryPlaylistFragment.posterAdapter;
                    if (posterAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("posterAdapter");
                        throw null;
                    }
                    // Only the fragment's poster adapter is adjusted; the lateinit check above
                    // throws if that adapter is not set yet, even when the recycler holds another
                    // adapter.
                    if (adapter == posterAdapter) {
                        int columnCount = gridLayoutManager2.getSpanCount();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        GridLayoutManager.LayoutParams itemParams = layoutParams instanceof GridLayoutManager.LayoutParams ? (GridLayoutManager.LayoutParams) layoutParams : null;
                        if (itemParams != null) {
                            float density = recyclerView.getResources().getDisplayMetrics().density;
                            int extraWidth = vodCategoryPlaylistFragment.secondaryPanelExtraWidthPx();

                            // Share the secondary panel's extra width across the columns.
                            if (extraWidth > 0 && columnCount >= 2) {
                                // Each column gives up extraWidth / columnCount, spread so the
                                // columns shift evenly: with 300 px extra and 3 columns, span 0
                                // gets left 0 and right -100, span 1 gets left -50 and right -50,
                                // and span 2 gets left -100 and right 0.
                                float extraPerColumn = (float) extraWidth / columnCount;
                                float shift = (-itemParams.getSpanIndex()) * extraPerColumn;
                                float gaps = columnCount - 1;
                                float leftOffset = shift / gaps;
                                rect.left = MathKt.roundToInt(leftOffset);
                                rect.right = MathKt.roundToInt((-extraPerColumn) - leftOffset);
                            }
                            if (columnCount >= 2) {
                                // A 17.5dp gap times the fragment's scale, weighted by (columns -
                                // 1) / columns: scale 1, density 2 and 3 columns give about 23.3
                                // px, so 12 px is added on each side.
                                float gap = vodCategoryPlaylistFragment.getPosterColumnGapScale() * 17.5f * density * (columnCount - 1) / columnCount;
                                rect.left += MathKt.roundToInt(gap / 2.0f);
                                rect.right += MathKt.roundToInt(gap / 2.0f);
                            }
                            int itemPosition = itemParams.b.c();
                            // Rows after the first overlap the previous row slightly.
                            if (gridLayoutManager2.getSpanSizeLookup().d(itemPosition, columnCount) > 0) {
                                // Whenever the lookup result is above zero, the item is pulled up
                                // by 25dp, for example -50 px at density 2.
                                rect.top = -MathKt.roundToInt(density * 25.0f);
                            }
                        }
                    }
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(rect, "outRect");
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                Intrinsics.checkNotNullParameter(state, "state");
                // Read on every layout pass, so a change to element alters the gap from the next
                // layout on.
                rect.bottom = ((Ref.IntRef) this.data).element;
                break;
            default:
                super.a(rect, view, recyclerView, state);
                break;
        }
    }

    @Override
    public void b(RecyclerView recyclerView) {
        // Only kind 3 does anything here; other kinds return without effect.
        switch (this.kind) {
            case 3:
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() instanceof com.google.android.material.datepicker.B_2
                        && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    com.google.android.material.datepicker.B_2 calendarAdapter = (com.google.android.material.datepicker.B_2) adapter;
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    MaterialCalendar.access$200((MaterialCalendar) this.data);
                    throw null;
                }
                break;
            default:
        }
    }
}
