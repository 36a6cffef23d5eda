/*
 * Sorts views into the order they sit as children of one ViewGroup, comparing indexOfChild results
 * with Kotlin's compareValues. Mode 0 casts both arguments to TextView; any other mode casts them
 * to ViewEntry and compares their view fields.
 */
package app.history;

import app.ui.ViewEntry;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

public final class ChildOrderComparator implements Comparator {

    public final int mode;

    public final ViewGroup group;

    public ChildOrderComparator(ViewGroup viewGroup, int mode) {
        this.mode = mode;
        this.group = viewGroup;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                TextView textView = (TextView) obj;
                TextView textView2 = (TextView) obj2;
                ViewGroup viewGroup = this.group;
                // A view that is not a child of the group gets index -1, so it sorts before every
                // real child.
                return ComparisonsKt.compareValues(Integer.valueOf(viewGroup.indexOfChild(textView)),
                        Integer.valueOf(viewGroup.indexOfChild(textView2)));
            }
            default: {
                ViewEntry first = (ViewEntry) obj;
                ViewGroup viewGroup = this.group;
                // With a null group both sides are null, which compareValues treats as equal, so
                // every ViewEntry pair ties.
                Integer firstIndex = viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(first.view)) : null;
                ViewEntry second = (ViewEntry) obj2;
                return ComparisonsKt.compareValues(firstIndex,
                        viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(second.view)) : null);
            }
        }
    }
}
