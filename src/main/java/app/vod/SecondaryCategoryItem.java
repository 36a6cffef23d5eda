/*
 * Value object for one secondary category: a numeric id, a name and an image URL that may be null,
 * with equals, hashCode and toString over all three.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final class SecondaryCategoryItem {

    public final long id;

    public final String name;

    public final String imageUrl;

    /**
     * Nothing is null-checked here. A null name is stored but makes hashCode throw, while a null
     * imageUrl hashes as 0.
     */
    public SecondaryCategoryItem(long j8, String str, String str2) {
        this.id = j8;
        this.name = str;
        this.imageUrl = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecondaryCategoryItem)) {
            return false;
        }
        SecondaryCategoryItem secondaryCategoryItem = (SecondaryCategoryItem) obj;
        if (this.id != secondaryCategoryItem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, secondaryCategoryItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, secondaryCategoryItem.imageUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        // Example: id 5 folds to 5, then (5*31 + name.hashCode())*31 plus the imageUrl hash.
        int hashCode = (((int) (id ^ (id >>> 32))) * 31 + this.name.hashCode()) * 31;
        String str = this.imageUrl;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        // Produces text such as SecondaryCategoryItem(id=3, name=Drama, imageUrl=null).
        StringBuilder sb = new StringBuilder("SecondaryCategoryItem(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", imageUrl=");
        return sb.append(this.imageUrl).append(")").toString();
    }
}
