/*
 * Identifies a category only by its id, which may be null, with equality and hashing on that id
 * alone.
 */
package com.dralera.client.ui.ktv;

public final class Category extends KtvEvent {
    public final Long id;

    public Category(Long id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        return java.util.Objects.equals(this.id, ((Category) obj).id);
    }

    @Override
    public final int hashCode() {
        Long id = this.id;
        // A null id hashes to 0, matching equals, under which two null ids are equal.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ")";
    }
}
