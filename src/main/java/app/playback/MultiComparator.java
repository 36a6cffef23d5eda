/*
 * Comparator in which the variant decides both the behaviour and the meaning of the two stored
 * objects. Variant 0 wraps another comparator and breaks ties on DataEntry ids or sort keys. 1
 * ranks VodItem titles by how their initials match a search query, and 2 orders nodes by a
 * metric's score against a reference node. Other values compare ResolveInfo entries by the labels
 * they load through a PackageManager. Callers must supply the primary and secondary objects that
 * their variant casts to.
 */
package app.playback;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dralera.client.ui.search.SearchActivity;

import java.util.Comparator;
import java.util.List;

import app.data.DataEntry;
import app.metric.NodeMetric;
import app.model.VodItem;
import app.node.Node;
import app.util.LazyFactory;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class MultiComparator implements Comparator {
    public final int variant;
    public final Object primary;
    public final Object secondary;

    public MultiComparator(Object obj, int i, Object obj2) {
        this.variant = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                int compare = ((Comparator) this.primary).compare(obj, obj2);
                if (compare == 0) {
                    Pair pair = (Pair) obj2;
                    List list = (List) this.secondary;
                    DataEntry entry = (DataEntry) pair.getSecond();
                    // Ties fall back to id when no list was given, otherwise to sortKey. The
                    // second argument's value comes first, so ties resolve in descending order:
                    // ids 5 and 9 give compareValues(9, 5) > 0, placing 9 ahead.
                    Long l = list == null ? entry.id : entry.sortKey;
                    Pair pair2 = (Pair) obj;
                    compare = ComparisonsKt.compareValues(l, list == null ? ((DataEntry) pair2.getSecond()).id : ((DataEntry) pair2.getSecond()).sortKey);
                }
                return compare;
            case 1:
                String title = ((VodItem) obj).title;
                SearchActivity searchActivity = (SearchActivity) this.primary;
                String initials = searchActivity.buildTitleInitials(title);
                String query = (String) this.secondary;
                // Both titles are reduced to initials and ranked against the same query; the
                // smaller matchRank result sorts first.
                return ComparisonsKt.compareValues(LazyFactory.matchRank(initials, query), LazyFactory.matchRank(searchActivity.buildTitleInitials(((VodItem) obj2).title), query));
            case 2:
                Node node = (Node) obj;
                Node node2 = (Node) obj2;
                NodeMetric nodeMetric = (NodeMetric) this.secondary;
                Node reference = (Node) this.primary;
                float a = nodeMetric.score(node, reference);
                // The second node's score is compared with the first's, so higher scores sort
                // first; scores 0.2 and 0.8 put the 0.8 node ahead.
                return Float.compare(nodeMetric.score(node2, reference), a);
            default:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                Object obj4 = this.secondary;
                return ((Comparator) this.primary).compare(resolveInfo.loadLabel((PackageManager) obj4).toString(), ((ResolveInfo) obj2).loadLabel((PackageManager) obj4).toString());
        }
    }

    /**
     * Shorthand for variant 2 that stores the metric as secondary and the reference node as
     * primary.
     */
    public MultiComparator(NodeMetric nodeMetric, Node node) {
        this.variant = 2;
        this.secondary = nodeMetric;
        this.primary = node;
    }
}
