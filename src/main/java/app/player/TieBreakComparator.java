/*
 * Wraps a base comparator in one of six orderings chosen by kind. Kinds 1 and 2 apply it to
 * channel numbers. The other kinds apply it to whole items and, only on a tie, break it by
 * timestamp, title, bucket key or episode number. The base comparator must accept whatever each
 * kind hands it.
 */
package app.player;

import app.coroutines.PersonBucket;
import app.data.ChannelInfo;
import app.model.Channel;
import app.model.VodEpisode;
import app.model.VodItem;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import kotlin.Pair;

public final class TieBreakComparator implements Comparator {
    public final int kind;
    public final Comparator b;

    public TieBreakComparator(Comparator comparator, int i) {
        this.kind = i;
        this.b = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Comparator comparator = this.b;
                int compare = comparator.compare(obj, obj2);
                if (compare == 0) {
                    // The arguments are swapped, so among ties the newer timestamp comes first:
                    // timestamps 300 and 100 put the 300 pair ahead.
                    return ComparisonsKt.compareValues(Long.valueOf(((ChannelInfo) ((Pair) obj2).getSecond()).timestamp), Long.valueOf(((ChannelInfo) ((Pair) obj).getSecond()).timestamp));
                }
                return compare;
            case 1:
                // Cases 1 and 2 are identical. Both order channels by number alone, with no
                // tie-break.
                return this.b.compare(((Channel) obj).number, ((Channel) obj2).number);
            case 2:
                return this.b.compare(((Channel) obj).number, ((Channel) obj2).number);
            case 3:
                Comparator comparator2 = this.b;
                int compare2 = comparator2.compare(obj, obj2);
                if (compare2 == 0) {
                    // Ties on the base comparator fall back to natural title order, with a null
                    // title placed before any non-null one.
                    return ComparisonsKt.compareValues(((VodItem) obj).title, ((VodItem) obj2).title);
                }
                return compare2;
            case 4:
                Comparator comparator3 = this.b;
                int compare3 = comparator3.compare(obj, obj2);
                if (compare3 == 0) {
                    return ComparisonsKt.compareValues(((PersonBucket) obj).key, ((PersonBucket) obj2).key);
                }
                return compare3;
            default:
                Comparator comparator4 = this.b;
                int compare4 = comparator4.compare(obj, obj2);
                if (compare4 == 0) {
                    // Episode numbers break ties in ascending numeric order, so episode 2 comes
                    // before episode 10.
                    return ComparisonsKt.compareValues(Integer.valueOf(((VodEpisode) obj).episodeNumber), Integer.valueOf(((VodEpisode) obj2).episodeNumber));
                }
                return compare4;
        }
    }
}
