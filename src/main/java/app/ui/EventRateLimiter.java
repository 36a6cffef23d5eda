/*
 * Reports true once 10 events arrive with no gap longer than 3000 ms between consecutive ones,
 * then starts counting from zero again.
 */
package app.ui;

public final class EventRateLimiter {
    public final int threshold = 10;
    public final long windowMs = 3000;
    public int count;
    public long lastTime;

    public final boolean recordEvent(long now) {
        // A negative gap (the clock going backwards) or a gap longer than windowMs restarts the
        // run at 1.
        if (this.count <= 0 || now - this.lastTime < 0 || now - this.lastTime > this.windowMs) {
            this.count = 1;
        } else {
            this.count++;
        }
        this.lastTime = now;
        if (this.count < this.threshold) {
            return false;
        }
        this.count = 0;
        return true;
    }
}
