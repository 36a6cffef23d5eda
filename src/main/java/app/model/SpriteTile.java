/*
 * Immutable lookup result giving a frame index, a sheet index and the tile's x and y offset within
 * that sheet, with equality and hashing over all four ints.
 */
package app.model;


public final class SpriteTile {
    public final int frameIndex;
    public final int sheetIndex;
    public final int tileX;
    public final int tileY;

    public SpriteTile(int frameIndex, int sheetIndex, int tileX, int tileY) {
        this.frameIndex = frameIndex;
        this.sheetIndex = sheetIndex;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SpriteTile)) {
            return false;
        }
        SpriteTile other = (SpriteTile) o;
        if (this.frameIndex != other.frameIndex) {
            return false;
        }
        if (this.sheetIndex != other.sheetIndex) {
            return false;
        }
        if (this.tileX != other.tileX) {
            return false;
        }
        if (this.tileY != other.tileY) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in order with multiplier 31; for (1, 0, 2, 3) it gives
        // ((1*31+0)*31+2)*31+3 = 29856.
        return (((((this.frameIndex * 31) + this.sheetIndex) * 31) + this.tileX) * 31) + this.tileY;
    }

    @Override
    public final String toString() {
        // Prints the short prefix Tile( and the short keys frame, sheet, x and y instead of the
        // field names.
        StringBuilder sb = new StringBuilder("Tile(frame=");
        sb.append(this.frameIndex);
        sb.append(", sheet=");
        sb.append(this.sheetIndex);
        sb.append(", x=");
        sb.append(this.tileX);
        sb.append(", y=");
        return sb.append(this.tileY).append(")").toString();
    }
}
