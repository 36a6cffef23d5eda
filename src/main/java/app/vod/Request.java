/*
 * Identifies one page load by its query generation, query and page number, compared by value so a
 * reply can be matched to the load that asked for it; the same query and page from an older
 * generation is a different request.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final /* data */ class Request {
   public final long generation;
   public final Query query;
   public final int page;

   public Request(long generation, Query query, int page) {
      // The query must not be null; a null query throws here.
      Intrinsics.checkNotNullParameter(query, "query");
      this.generation = generation;
      this.query = query;
      this.page = page;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Request)) {
         return false;
      } else {
         Request request = (Request) other;
         if (this.generation != request.generation) {
            return false;
         } else if (!Intrinsics.areEqual(this.query, request.query)) {
            return false;
         } else {
            return this.page == request.page;
         }
      }
   }

   @Override
   public final int hashCode() {
      long gen = this.generation;
      // For example, generation 1 with Query(3, null) (hash 93) and page 2 gives (1 * 31 + 93) *
      // 31 + 2 = 3846.
      return ((int) (gen ^ gen >>> 32) * 31 + this.query.hashCode()) * 31 + this.page;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Request(generation=").append(this.generation).append(", query=");
      builder.append(this.query);
      builder.append(", page=");
      builder.append(this.page);
      builder.append(")");
      return builder.toString();
   }
}
