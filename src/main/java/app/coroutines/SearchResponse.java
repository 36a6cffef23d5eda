/*
 * Immutable search outcome holding the result list, the keyword searched, the person buckets and
 * an exactMatch flag. Results, keyword and person buckets are rejected if null.
 */
package app.coroutines;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResponse {
    public final List results;
    public final String keyword;
    public final PersonBuckets personBuckets;
    public final boolean exactMatch;

    public SearchResponse(List results, String keyword, PersonBuckets personBuckets, boolean exactMatch) {
        Intrinsics.checkNotNullParameter(results, "results");
        Intrinsics.checkNotNullParameter(keyword, "keyword");
        Intrinsics.checkNotNullParameter(personBuckets, "personBuckets");
        this.results = results;
        this.keyword = keyword;
        this.personBuckets = personBuckets;
        this.exactMatch = exactMatch;
    }
}
