/*
 * Holds the values shared by the semaphore segments: a spin limit and a segment size obtained from
 * z5.a_2.j with named keys and values 100 and 16, plus four named marker objects for cell states.
 */
package app.sync;

import D1.a_2;

public abstract class SemaphoreConstants {

    public static final int MAX_SPIN_CYCLES = z5.a_2.j("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);

    public static final a_2 PERMIT = new a_2(5, false, "PERMIT");

    public static final a_2 TAKEN = new a_2(5, false, "TAKEN");

    public static final a_2 BROKEN = new a_2(5, false, "BROKEN");

    public static final a_2 CANCELLED = new a_2(5, false, "CANCELLED");

    public static final int SEGMENT_SIZE = z5.a_2.j("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
