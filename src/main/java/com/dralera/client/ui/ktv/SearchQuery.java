/*
 * KtvEvent carrying a search keyword. The constructor rejects null through checkNotNullParameter,
 * which lets hashCode call keyword.hashCode() without a null check. Two queries are equal when
 * their keywords are equal.
 */
package com.dralera.client.ui.ktv;

public final class SearchQuery extends KtvEvent {
    public final String keyword;

    public SearchQuery(String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "keyword");
        this.keyword = str;
    }

    public final String toString() {
        return new StringBuilder("Search(keyword=").append(this.keyword).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchQuery)) {
            return false;
        }
        return java.util.Objects.equals(this.keyword, ((SearchQuery) obj).keyword);
    }

    public final int hashCode() {
        return this.keyword.hashCode();
    }
}
