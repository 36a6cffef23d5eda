package app.epg;

import app.model.EpgProgram;

import com.dralera.client.ui.ktv.KtvQueueEntry;

import java.util.ArrayList;

/**
 * Mode 0 keeps a day's programs that end at or before cutoff. Any other mode tests whether a queue
 * entry's song id equals cutoff.
 */
public final class ProgramFilter extends k5.i_2 implements j5.l_2 {

    public final int mode;
    public final long cutoff;

    public ProgramFilter(long cutoff, int mode) {
        super(1);
        this.mode = mode;
        this.cutoff = cutoff;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.mode) {
            case 0:
                EpgDay day = (EpgDay) obj;
                k5.h.e(day, "day");
                ArrayList arrayList = new ArrayList();
                for (Object program : day.items) {
                    // A program ending exactly at cutoff is kept. The rebuilt day can have no
                    // items while keeping its key and label.
                    if (((EpgProgram) program).end <= this.cutoff) {
                        arrayList.add(program);
                    }
                }
                String dayKey = day.dayKey;
                k5.h.e(dayKey, "dayKey");
                String dayLabel = day.dayLabel;
                k5.h.e(dayLabel, "dayLabel");
                return new EpgDay(dayKey, dayLabel, arrayList);
            default:
                KtvQueueEntry it = (KtvQueueEntry) obj;
                k5.h.e(it, "it");
                return Boolean.valueOf(it.song.id == this.cutoff);
        }
    }
}
