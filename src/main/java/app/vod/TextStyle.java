/*
 * Immutable bundle of five display values: title and metadata text sizes in sp, a flag for
 * centered titles, a poster height reduction in dp and a base scale for touch mode. equals and
 * hashCode give value semantics over all five fields.
 */
package app.vod;

public final class TextStyle {
    public final boolean centerTitle;
    public final float metaSizeSp;
    public final float posterHeightReductionDp;
    public final float titleSizeSp;
    public final float touchBaseScale;

    public TextStyle(float titleSizeSp, float metaSizeSp, boolean centerTitle, float posterHeightReductionDp, float touchBaseScale) {
        this.titleSizeSp = titleSizeSp;
        this.metaSizeSp = metaSizeSp;
        this.centerTitle = centerTitle;
        this.posterHeightReductionDp = posterHeightReductionDp;
        this.touchBaseScale = touchBaseScale;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextStyle)) {
            return false;
        }
        TextStyle textStyle = (TextStyle) obj;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, which is consistent with
        // the floatToIntBits values hashed below.
        return Float.compare(this.titleSizeSp, textStyle.titleSizeSp) == 0 && Float.compare(this.metaSizeSp, textStyle.metaSizeSp) == 0 && this.centerTitle == textStyle.centerTitle && Float.compare(this.posterHeightReductionDp, textStyle.posterHeightReductionDp) == 0 && Float.compare(this.touchBaseScale, textStyle.touchBaseScale) == 0;
    }

    public final int hashCode() {
        // Fields are combined in declaration order with multiplier 31. The boolean adds 1231 or
        // 1237, as Boolean.hashCode does.
        return Float.floatToIntBits(this.touchBaseScale) + ((Float.floatToIntBits(this.posterHeightReductionDp) + ((((Float.floatToIntBits(this.metaSizeSp) + (Float.floatToIntBits(this.titleSizeSp) * 31)) * 31) + (this.centerTitle ? 1231 : 1237)) * 31)) * 31);
    }

    public final String toString() {
        return "TextStyle(titleSizeSp=" + this.titleSizeSp + ", metaSizeSp=" + this.metaSizeSp + ", centerTitle=" + this.centerTitle + ", posterHeightReductionDp=" + this.posterHeightReductionDp + ", touchBaseScale=" + this.touchBaseScale + ")";
    }
}
