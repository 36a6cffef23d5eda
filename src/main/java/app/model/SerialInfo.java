/*
 * Immutable pair of a value string and a source string, with equality and hashing over both that
 * tolerate nulls.
 */
package app.model;

public final class SerialInfo {
    public final String value;
    public final String source;

    public SerialInfo(String value, String source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SerialInfo)) {
            return false;
        }
        SerialInfo other = (SerialInfo) o;
        if (!java.util.Objects.equals(this.value, other.value)) {
            return false;
        }
        if (!java.util.Objects.equals(this.source, other.source)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String valueText = this.value;
        int sourceHash = 0;
        // Two-field hash: the value's hash times 31, plus the source's hash, with each null
        // counted as 0; for a null value and source "a" the result is 97.
        int result = (valueText == null ? 0 : valueText.hashCode()) * 31;
        String sourceText = this.source;
        if (sourceText != null) {
            sourceHash = sourceText.hashCode();
        }
        return result + sourceHash;
    }

    @Override
    public final String toString() {
        return "SerialInfo(value=" + this.value + ", source=" + this.source + ")";
    }
}
