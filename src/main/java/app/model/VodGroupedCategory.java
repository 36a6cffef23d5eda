/*
 * Immutable category node holding a numeric id, a name and a list of sections, with equality and
 * hashing over all three.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;
import util.JsonStringJoiner;

public final class VodGroupedCategory {
    public static final Object companion = new Object();
    public final long categoryId;
    public final String categoryName;
    public final List sections;

    /**
     * The parameter is an ArrayList but the field is typed List; the reference is kept, so later
     * changes to the list change equality and hash.
     */
    public VodGroupedCategory(long categoryId, String categoryName, ArrayList sections) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.sections = sections;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VodGroupedCategory)) {
            return false;
        }
        VodGroupedCategory other = (VodGroupedCategory) o;
        if (this.categoryId != other.categoryId) {
            return false;
        }
        if (!java.util.Objects.equals(this.categoryName, other.categoryName)) {
            return false;
        }
        if (!java.util.Objects.equals(this.sections, other.sections)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long idBits = this.categoryId;
        // Folds the id like Long.hashCode, combines the name through addHash, and adds the
        // sections hash last; a null list throws.
        return this.sections.hashCode() + JsonStringJoiner.addHash(((int) (idBits ^ (idBits >>> 32))) * 31, 31, this.categoryName);
    }

    @Override
    public final String toString() {
        return "VodGroupedCategory(categoryId=" + this.categoryId + ", categoryName=" + this.categoryName + ", sections=" + this.sections + ")";
    }
}
