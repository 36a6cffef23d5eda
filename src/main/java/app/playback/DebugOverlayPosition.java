/*
 * Immutable pair of fractions, each of which must lie in the closed range 0 to 1. Equality,
 * hashing and text form all follow the two floats.
 */
package app.playback;

public final class DebugOverlayPosition {

    public final float xFraction;
    public final float yFraction;

    public DebugOverlayPosition(float x, float y) {
        this.xFraction = x;
        this.yFraction = y;
        // Rejects NaN, infinities and anything outside [0, 1] with IllegalArgumentException; for
        // example (0.5, 1.0) is accepted while (1.01, 0.0) throws.
        if (Float.isInfinite(x) || Float.isNaN(x) || Float.isInfinite(y) || Float.isNaN(y) || !(0.0f <= x && x <= 1.0f) || !(0.0f <= y && y <= 1.0f)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebugOverlayPosition)) {
            return false;
        }
        DebugOverlayPosition debugOverlayPosition = (DebugOverlayPosition) obj;
        // Float.compare treats -0.0f and 0.0f as different, so (-0.0, y) and (0.0, y) are unequal
        // although both pass the range check.
        return Float.compare(this.xFraction, debugOverlayPosition.xFraction) == 0 && Float.compare(this.yFraction, debugOverlayPosition.yFraction) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.yFraction) + ((Float.floatToIntBits(this.xFraction) + 0) * 31);
    }

    @Override
    public final String toString() {
        return "DebugOverlayPosition(xFraction=" + this.xFraction + ", yFraction=" + this.yFraction + ")";
    }
}
