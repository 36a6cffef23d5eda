package com.dralera.client.ui.ktv;

/**
 * Search event. keyword is checked non-null in the constructor, so hashCode can call it directly.
 */
public final class SearchQuery extends KtvEvent {
    public final String keyword;

    public SearchQuery(String str) {
        k5.h.e(str, "keyword");
        this.keyword = str;
    }

    public final String toString() {
        return m.d_2.h(new StringBuilder("Search(keyword="), this.keyword, ")");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchQuery)) {
            return false;
        }
        return k5.h.a(this.keyword, ((SearchQuery) obj).keyword);
    }

    public final int hashCode() {
        return this.keyword.hashCode();
    }
}
