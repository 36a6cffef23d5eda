/*
 * An immutable pair of int indices with value equality. hashCode is 31 × originalIndex +
 * accompanimentIndex, so Pick(2, 5) hashes to 67.
 */
package com.dralera.client.ui.ktv;

public final class Pick {

    public final int originalIndex;
    public final int accompanimentIndex;

    public Pick(int i, int i2) {
        this.originalIndex = i;
        this.accompanimentIndex = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Pick) && this.originalIndex == ((Pick) obj).originalIndex && this.accompanimentIndex == ((Pick) obj).accompanimentIndex;
        }
        return true;
    }

    public final int hashCode() {
        return (this.originalIndex * 31) + this.accompanimentIndex;
    }

    public final String toString() {
        return "Pick(originalIndex=" + this.originalIndex + ", accompanimentIndex=" + this.accompanimentIndex + ")";
    }
}
