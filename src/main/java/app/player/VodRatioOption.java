/*
 * Pairs a display-ratio mode with the resource id of its label, and compares, hashes and prints as
 * a value built from both fields.
 */
package app.player;

/**
 * VOD 画面比例选项：比例模式 [mode] 及其标签资源 id [labelResId]。
 */
public final class VodRatioOption {
    public final int mode;
    public final int labelResId;

    public VodRatioOption(int mode, int labelResId) {
        this.mode = mode;
        this.labelResId = labelResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodRatioOption)) {
            return false;
        }
        VodRatioOption that = (VodRatioOption) other;
        if (this.mode != that.mode) {
            return false;
        }
        return this.labelResId == that.labelResId;
    }

    @Override
    public final int hashCode() {
        // The hash mixes both fields in the same way as equals compares them. For example, mode 2
        // with labelResId 7 hashes to 2*31+7 = 69.
        return this.mode * 31 + this.labelResId;
    }

    @Override
    public final String toString() {
        return "VodRatioOption(mode=" + mode + ", labelResId=" + labelResId + ")";
    }
}
