package app.vod;

/**
 * Span sizes and span indices for a grid, chosen by mode.
 */
public final class RowSpanLookup extends k4.f_2 {
    public final int mode;

    public RowSpanLookup(int mode) {
        super();
        this.mode = mode;
    }

    // Mode 0: the first two positions take two spans, the rest one.
    @Override
    public final int f(int position) {
        switch (this.mode) {
            case 0:
                return position >= 2 ? 1 : 2;
            default:
                return 1;
        }
    }

    /**
     * In mode 1 the index within a row is position % spanCount; for example, position 7 with 3
     * spans gives index 1.
     */
    @Override
    public int e(int position, int spanCount) {
        switch (this.mode) {
            case 1:
                return position % spanCount;
            default:
                return super.e(position, spanCount);
        }
    }
}
