/*
 * Three fixed ascending orderings chosen by kind: channel pairs without a label before labelled
 * ones, notices by sort order, and programs by start time.
 */
package app.player;

import app.data.ChannelInfo;
import app.model.EpgProgram;
import app.model.SystemNotice;
import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;
import kotlin.Pair;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Booleans compare false before true, so entries whose label is null come first.
                return ComparisonsKt.compareValues(Boolean.valueOf(((ChannelInfo) ((Pair) obj).getSecond()).label != null), Boolean.valueOf(((ChannelInfo) ((Pair) obj2).getSecond()).label != null));
            case 1:
                return ComparisonsKt.compareValues(((SystemNotice) obj).sortOrder, ((SystemNotice) obj2).sortOrder);
            default:
                return ComparisonsKt.compareValues(((EpgProgram) obj).startSeconds, ((EpgProgram) obj2).startSeconds);
        }
    }
}
