/*
 * One Comparator class that serves eight kinds of sort order. Each case casts both arguments to a
 * model type and compares one field through compareValues, which puts null before any non-null
 * value. Kinds 0 to 2 and 4 sort ascending. Kinds 3, 5, 6 and the default swap the arguments to
 * sort descending.
 */
package app.vod;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ItemComparator implements Comparator {
   public final int kind;

   public ItemComparator(int kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      switch(this.kind) {
      case 0:
         return ComparisonsKt.compareValues(((app.model.BundleCategoryGroup)first).sortKey, ((app.model.BundleCategoryGroup)second).sortKey);
      case 1:
         return ComparisonsKt.compareValues(((app.model.BundleCategoryGroup)first).sortKey, ((app.model.BundleCategoryGroup)second).sortKey);
      case 2:
         return ComparisonsKt.compareValues(((app.model.DetailSource)first).sortKey, ((app.model.DetailSource)second).sortKey);
      case 3:
         // The arguments are reversed here, so the most recently added item comes first.
         return ComparisonsKt.compareValues(((DownloadedItem)second).addedAt, ((DownloadedItem)first).addedAt);
      case 4:
         // Lower priority values sort first.
         return ComparisonsKt.compareValues(((DownloadEntry)first).request.priority, ((DownloadEntry)second).request.priority);
      case 5:
         return ComparisonsKt.compareValues(((DownloadedItem)second).addedAt, ((DownloadedItem)first).addedAt);
      case 6:
         // Newest year first, missing year counts as 0
         Integer secondYear;
         if (((app.model.VodItem)second).year != null) {
            secondYear = ((app.model.VodItem)second).year;
         } else {
            secondYear = 0;
         }

         Integer firstYear;
         if (((app.model.VodItem)first).year != null) {
            firstYear = ((app.model.VodItem)first).year;
         } else {
            firstYear = 0;
         }

         // For example, years 2020, null and 2023 sort as 2023, then 2020, then the null one,
         // which counts as 0.
         return ComparisonsKt.compareValues(secondYear, firstYear);
      default:
         // Highest rating first, missing rating counts as -1
         Double secondRating;
         if (((app.model.VodItem)second).rating != null) {
            secondRating = ((app.model.VodItem)second).rating;
         } else {
            secondRating = -1.0D;
         }

         Double firstRating;
         if (((app.model.VodItem)first).rating != null) {
            firstRating = ((app.model.VodItem)first).rating;
         } else {
            firstRating = -1.0D;
         }

         // A missing rating ranks below a real rating of 0.0.
         return ComparisonsKt.compareValues(secondRating, firstRating);
      }
   }
}
