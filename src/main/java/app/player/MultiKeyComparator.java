/*
 * Implements four orderings behind one Comparator, chosen by kind. Two untyped slots hold the
 * settings, and their meaning differs per kind: channel pairs, search results by keyword position
 * in title initials, points by distance, and resolved apps by label. Callers must match the slots
 * to the kind, or the casts fail.
 */
package app.player;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.data.ChannelInfo;
import app.geo.GeoPoint;
import app.geometry.DistanceCalculator;
import app.model.VodItem;
import app.support.AppSupport;
import com.dralera.client.ui.search.SearchActivity;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import java.util.List;
import kotlin.Pair;

public final class MultiKeyComparator implements Comparator {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public MultiKeyComparator(Object obj, int i, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * Fixes kind 2, with the calculator stored in secondary and the reference point in primary.
     */
    public MultiKeyComparator(DistanceCalculator distanceCalculator, GeoPoint geoPoint) {
        this.kind = 2;
        this.secondary = distanceCalculator;
        this.primary = geoPoint;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.primary;
        switch (i) {
            case 0:
                int compare = ((Comparator) obj3).compare(obj, obj2);
                // On a tie, compares timestamps, using the secondary timestamp whenever the list
                // is non-null. The second argument goes first, so later times lead: 200 and 100
                // put the 200 pair ahead, and a null timestamp sorts last.
                if (compare == 0) {
                    Pair pair = (Pair) obj2;
                    List list = (List) this.secondary;
                    Long l;
                    Long l2 = list == null ? ((ChannelInfo) pair.getSecond()).timestamp : ((ChannelInfo) pair.getSecond()).secondaryTimestamp;
                    Pair pair2 = (Pair) obj;
                    if (list == null) {
                        l = ((ChannelInfo) pair2.getSecond()).timestamp;
                    } else {
                        l = ((ChannelInfo) pair2.getSecond()).secondaryTimestamp;
                    }
                    compare = ComparisonsKt.compareValues(l2, l);
                }
                return compare;
            case 1:
                String str = ((VodItem) obj).title;
                SearchActivity searchActivity = (SearchActivity) obj3;
                String buildTitleInitials = searchActivity.buildTitleInitials(str);
                String str2 = (String) this.secondary;
                // A lower keyword index sorts first.
                return ComparisonsKt.compareValues(Integer.valueOf(AppSupport.indexOfTitleKeyword(buildTitleInitials, str2)), Integer.valueOf(AppSupport.indexOfTitleKeyword(searchActivity.buildTitleInitials(((VodItem) obj2).title), str2)));
            case 2:
                GeoPoint geoPoint = (GeoPoint) obj;
                GeoPoint geoPoint2 = (GeoPoint) obj2;
                DistanceCalculator distanceCalculator = (DistanceCalculator) this.secondary;
                GeoPoint geoPoint3 = (GeoPoint) obj3;
                // The swapped arguments put farther points first: distances 5 and 2 give
                // Float.compare(2, 5) < 0, so the point at distance 5 leads.
                return Float.compare(distanceCalculator.distance(geoPoint2, geoPoint3), distanceCalculator.distance(geoPoint, geoPoint3));
            default:
                PackageManager packageManager = (PackageManager) this.secondary;
                // Labels for both apps are loaded on every comparison and compared as strings.
                return ((Comparator) obj3).compare(((ResolveInfo) obj).loadLabel(packageManager).toString(), ((ResolveInfo) obj2).loadLabel(packageManager).toString());
        }
    }
}
