/*
 * A fixed-size block of semaphore cells linked to the previous block by the superclass. The cell
 * array and g both use SEGMENT_SIZE, so the size it reports always matches the array. Cancelling
 * slot i writes the CANCELLED marker before calling i().
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import a5.j_2;

import D1.a_2;

import z5.t_2;

public final class SemaphoreSegment extends t_2 {

    /**
     * Each cell starts as null until a marker or value is stored in it.
     */
    public final AtomicReferenceArray e = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long j, SemaphoreSegment semaphoreSegment, int i) {
        super(j, semaphoreSegment, i);
    }

    @Override
    public final int g() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void h(int i, j_2 context) {
        AtomicReferenceArray atomicReferenceArray = this.e;
        a_2 symbol = SemaphoreConstants.CANCELLED;
        atomicReferenceArray.set(i, symbol);
        i();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + c + ", hashCode=" + hashCode() + ']';
    }
}
