/*
 * Request with its priority fixed at 1 and an extra deadline value.
 */
package requests;

import handlers.ResultHandler;

import sources.RequestOwner;
import sources.Source;

public abstract class TimedRequest extends AbstractRequest {
    public final long deadline;

    public TimedRequest(Source source, RequestOwner owner, ResultHandler handler, int flags, Object tag, long startTimeUs, long endTimeUs, long deadline) {
        super(source, owner, 1, handler, flags, tag, startTimeUs, endTimeUs);
        // getClass() throws NullPointerException for a null handler, but only after the superclass
        // has already stored it.
        handler.getClass();
        this.deadline = deadline;
    }
}
