/*
 * Base request that stores its source inside a new RequestWrapper, along with its owner, priority,
 * handler, flags, tag and a start and end time in microseconds, all fixed at construction.
 */
package requests;

import app.media.IdGenerator;

import loader.Request;

import handlers.ResultHandler;

import sources.RequestWrapper;
import sources.RequestOwner;
import sources.Source;

public abstract class AbstractRequest implements Request {
    public final ResultHandler handler;
    public final Object tag;
    public final int priority;
    public final int flags;
    public final long startTimeUs;
    public final long endTimeUs;
    public final RequestWrapper wrapper;
    public final long requestId;
    public final RequestOwner owner;

    public AbstractRequest(Source source, RequestOwner owner, int priority, ResultHandler handler, int flags, Object tag, long startTimeUs, long endTimeUs) {
        this.wrapper = new RequestWrapper(source);
        this.owner = owner;
        this.priority = priority;
        this.handler = handler;
        this.flags = flags;
        this.tag = tag;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        // Each instance takes the next value of the shared IdGenerator counter, so ids rise in
        // construction order across all requests.
        this.requestId = IdGenerator.counter.getAndIncrement();
    }
}
