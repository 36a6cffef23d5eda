/*
 * SongChangeListener that sends a changed song id, which may be null, to one target chosen by
 * type. Types 0 to 2 go to static handlers. Any other type uses a QueueAdapter held in a k5.q: a
 * null id goes to adapter.f with the list size, and a given id goes to adapter.e once for each
 * queue position that matches.
 */
package com.dralera.client.ui.ktv;

import java.util.ArrayList;
import java.util.Iterator;

public final class LongCallbackRouter implements SongChangeListener {
    public final Object obj;
    public final int type;

    public LongCallbackRouter(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    @Override
    public final void onSongChanged(Long l) {
        switch (type) {
            case 0:
                KtvActivity.onSongChanged((KtvActivity) obj, l);
                break;
            case 1:
                KtvHomeActivity.onSongChanged((KtvHomeActivity) obj, l);
                break;
            case 2:
                KtvPlayerActivity.onSongChanged((KtvQueuePresenter) obj, l);
                break;
            default:
                k5.q holder = (k5.q) obj;
                k5.h.e(holder, "$adapter");
                QueueAdapter adapter = (QueueAdapter) holder.b;
                // When no adapter is set, k5.h.s is called with "adapter" and then throw null
                // raises a NullPointerException.
                if (adapter == null) {
                    k5.h.s("adapter");
                    throw null;
                }
                // No id: refresh every row; otherwise refresh only the rows of that song.
                if (l == null) {
                    // An empty song list leads to no call.
                    if (!adapter.songs.isEmpty()) {
                        int size = adapter.songs.size();
                        adapter.f(size);
                    }
                    return;
                }

                p5.a_2 intRange = X4.m_2.h(adapter.songs);
                ArrayList arrayList = new ArrayList();
                p5.b_2 intIterator = intRange.iterator();
                // Collects every matching index, so a song queued twice, say at positions 0 and 2,
                // gets both.
                while (intIterator.o) {
                    Object index = intIterator.next();
                    int i = ((Number) index).intValue();
                    if (((KtvQueueEntry) adapter.songs.get(i)).song.songId == l.longValue()) {
                        arrayList.add(index);
                    }
                }

                ArrayList arrayList2 = (ArrayList) arrayList;
                Iterator it = arrayList2.iterator();
                // Calls are made only after the scan is finished, in the order the indices were
                // collected.
                while (it.hasNext()) {
                    int intValue = ((Number) it.next()).intValue();
                    adapter.e(intValue);
                }
                break;
        }
    }
}
