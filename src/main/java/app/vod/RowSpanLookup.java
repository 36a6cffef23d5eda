/*
 * Span lookup for a grid whose sizing and column placement depend on mode.
 */
package app.vod;

import androidx.recyclerview.widget.GridLayoutManager;

public final class RowSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int mode;

    public RowSpanLookup(int mode) {
        super();
        this.mode = mode;
    }

    // Mode 0: the first two positions take two spans, the rest one.
    @Override
    public final int getSpanSize(int position) {
        switch (this.mode) {
            case 0:
                return position >= 2 ? 1 : 2;
            default:
                return 1;
        }
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        // Mode 1 works out the column directly as position modulo spanCount: position 7 in a
        // 3-span grid lands in column 1, which holds because every item is one span wide. Other
        // modes use the base calculation.
        switch (this.mode) {
            case 1:
                return position % spanCount;
            default:
                return super.getSpanIndex(position, spanCount);
        }
    }
}
