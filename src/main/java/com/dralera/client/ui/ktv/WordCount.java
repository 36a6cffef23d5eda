/*
 * KtvEvent carrying an Integer count that may be null. Equality uses Objects.equals on count,
 * hashCode returns 0 for null, and toString prints null literally, as in WordCount(count=null).
 */
package com.dralera.client.ui.ktv;

public final class WordCount extends KtvEvent {
    public final Integer count;

    public WordCount(Integer num) {
        this.count = num;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WordCount)) {
            return false;
        }
        return java.util.Objects.equals(this.count, ((WordCount) obj).count);
    }

    public final int hashCode() {
        Integer num = this.count;
        if (num == null) {
            return 0;
        }
        return num.hashCode();
    }

    public final String toString() {
        return "WordCount(count=" + this.count + ")";
    }
}
