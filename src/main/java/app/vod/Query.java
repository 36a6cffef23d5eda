/*
 * Value key for a content query: a category id plus an optional genre, compared by value so one
 * query can be checked against the query a page was loaded for.
 */
package app.vod;

import kotlin.jvm.internal.Intrinsics;

public final /* data */ class Query {
   public final long categoryId;
   public final String genre;

   public Query(long categoryId, String genre) {
      this.categoryId = categoryId;
      this.genre = genre;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Query)) {
         return false;
      } else {
         Query query = (Query) other;
         if (this.categoryId != query.categoryId) {
            return false;
         } else if (!Intrinsics.areEqual(this.genre, query.genre)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public final int hashCode() {
      long id = this.categoryId;
      // Folds the 64-bit id into an int the way Long.hashCode does; for example, Query(3, null)
      // hashes to 3 * 31 + 0 = 93.
      int idHash = (int)(id ^ id >>> 32);
      String genre = this.genre;
      int genreHash;
      if (genre == null) {
         genreHash = 0;
      } else {
         genreHash = genre.hashCode();
      }

      return idHash * 31 + genreHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("Query(categoryId=").append(this.categoryId).append(", genre=");
      return builder.append(this.genre).append(")").toString();
   }
}
