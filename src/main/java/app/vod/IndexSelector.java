/*
 * Overrides two k4.f_2 methods depending on mode. In mode 1, e wraps length into range by
 * remainder. In mode 0, f gives 2 for early rows and 1 after.
 */
package app.vod;

public final class IndexSelector extends k4.f_2 {
    public final int mode;

    public IndexSelector(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public int e(int length, int itemCount) {
        switch (mode) {
        case 1:
            // For example, e(7, 3) gives 1. An itemCount of 0 throws ArithmeticException, and a
            // negative length gives a negative result.
            return length % itemCount;
        default:
            return super.e(length, itemCount);
        }
    }

    @Override
    public final int f(int row) {
        switch (mode) {
        case 0:
            // Rows 0 and 1, and any negative row, give 2, and row 2 onward gives 1.
            return row >= 2 ? 1 : 2;
        default:
            return 1;
        }
    }
}
