/*
 * Immutable programme guide entry holding a numeric id, a title, start and end values, a category,
 * a poster link and a catch-up flag. equals compares all seven fields, and hashCode mixes them in
 * the same order with multiplier 31.
 */
package app.model;

import util.JsonStringJoiner;

public final class EpgProgram {
    public final long id;
    public final String title;
    public final long start;
    public final long end;
    public final String category;
    public final String posterUrl;
    public final boolean catchupable;

    /**
     * Nothing is validated, so nothing here guarantees that start comes before end, and every
     * reference field may be null.
     */
    public EpgProgram(long id, String title, long start, long end, String category, String posterUrl, boolean catchupable) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.end = end;
        this.category = category;
        this.posterUrl = posterUrl;
        this.catchupable = catchupable;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EpgProgram)) {
            return false;
        }
        EpgProgram other = (EpgProgram) o;
        if (this.id != other.id) {
            return false;
        }
        if (!java.util.Objects.equals(this.title, other.title)) {
            return false;
        }
        if (this.start != other.start) {
            return false;
        }
        if (this.end != other.end) {
            return false;
        }
        if (!java.util.Objects.equals(this.category, other.category)) {
            return false;
        }
        if (!java.util.Objects.equals(this.posterUrl, other.posterUrl)) {
            return false;
        }
        if (this.catchupable == other.catchupable) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long idBits = this.id;
        // Each long is folded to an int the way Long.hashCode does it, by XOR-ing its high and low
        // 32 bits; for id = 2^32 + 5 that gives 1 ^ 5 = 4.
        int result = JsonStringJoiner.addHash(((int) (idBits ^ (idBits >>> 32))) * 31, 31, this.title);
        long startBits = this.start;
        result = (result + ((int) (startBits ^ (startBits >>> 32)))) * 31;
        long endBits = this.end;
        result = (result + ((int) (endBits ^ (endBits >>> 32)))) * 31;
        // posterHash starts at 0, so a null posterUrl adds nothing, just as a null category does.
        int posterHash = 0;
        String categoryText = this.category;
        result = (result + (categoryText == null ? 0 : categoryText.hashCode())) * 31;
        String posterText = this.posterUrl;
        if (posterText != null) {
            posterHash = posterText.hashCode();
        }
        // The flag is added last with the 1231/1237 constants from Boolean.hashCode, with no
        // further multiply.
        return ((result + posterHash) * 31) + (this.catchupable ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "EpgProgram(id=" + this.id + ", title=" + this.title + ", start=" + this.start + ", end=" + this.end + ", category=" + this.category + ", posterUrl=" + this.posterUrl + ", catchupable=" + this.catchupable + ")";
    }
}
