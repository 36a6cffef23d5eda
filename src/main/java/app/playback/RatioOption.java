/*
 * Pairs a numeric ratio mode with the string resource id of its label, with value equality over
 * both numbers.
 */
package app.playback;

public final class RatioOption {

    public final int mode;
    public final int labelResId;
    public RatioOption(int i, int i2) {
        this.mode = i;
        this.labelResId = i2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RatioOption)) {
            return false;
        }
        RatioOption ratioOption = (RatioOption) o;
        return mode == ratioOption.mode && labelResId == ratioOption.labelResId;
    }

    public final int hashCode() {
        // Integer.hashCode returns the int unchanged, so the result is mode*31+labelResId; mode 1
        // with label id 5 gives 36.
        return (Integer.hashCode(mode) * 31) + Integer.hashCode(labelResId);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VodRatioOption(mode=");
        sb.append(mode);
        sb.append(", labelResId=");
        sb.append(labelResId);
        sb.append(")");
        return sb.toString();
    }
}
