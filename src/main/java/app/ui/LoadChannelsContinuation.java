/*
 * Holds the suspended state of SyncRepository.syncPlaybackProgress, with slots for its locals
 * across suspension: maps, a channel collection and its iterator, the current history item and
 * channel, counters and timing values. Resuming stores the result, sets the high bit of label and
 * re-enters syncPlaybackProgress with this object.
 */
package app.ui;

import app.history.HistoryItem;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import model.ChannelItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class LoadChannelsContinuation extends ContinuationImpl {
    public final SyncRepository owner;
    public Object result;
    public int label;
    public int pageIndex;
    public Map logoMap;
    public Map channelMap;
    public Collection channels;
    public Iterator iterator;
    public long lastId;
    public HistoryItem current;
    public ChannelItem channel;
    public int count;
    public long lastIndex;
    public long startTime;
    public long timeout;
    public SyncRepository caller;
    public long deadline;

    public LoadChannelsContinuation(SyncRepository syncRepository, Continuation continuation) {
        super(continuation);
        this.owner = syncRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.syncPlaybackProgress(this);
    }
}
