/*
 * A function built around one long value. Mode 0 trims a day to the programmes ending at or before
 * the cutoff, and other modes test whether a queue entry's song id equals that value.
 */
package app.epg;

import app.model.EpgProgram;

import com.dralera.client.ui.ktv.KtvQueueEntry;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProgramFilter extends Lambda implements Function1 {

    public final int mode;
    public final long cutoff;

    public ProgramFilter(long cutoff, int mode) {
        super(1);
        this.mode = mode;
        this.cutoff = cutoff;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                EpgDay day = (EpgDay) obj;
                Intrinsics.checkNotNullParameter(day, "day");
                ArrayList arrayList = new ArrayList();
                // Keeps the day's key and label but builds a fresh list, so the input day is
                // untouched; for example, a cutoff of 1000 with end times 900, 1000 and 1100 keeps
                // the first two.
                for (Object program : day.items) {
                    if (((EpgProgram) program).end <= this.cutoff) {
                        arrayList.add(program);
                    }
                }
                String dayKey = day.dayKey;
                Intrinsics.checkNotNullParameter(dayKey, "dayKey");
                String dayLabel = day.dayLabel;
                Intrinsics.checkNotNullParameter(dayLabel, "dayLabel");
                return new EpgDay(dayKey, dayLabel, arrayList);
            default:
                KtvQueueEntry it = (KtvQueueEntry) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // In this mode the cutoff serves as a song id.
                return Boolean.valueOf(it.song.id == this.cutoff);
        }
    }
}
