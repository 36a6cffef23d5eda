/*
 * Runnable that, each time it runs, passes holder.b to the c method of its callback, which is
 * treated as a KtvHomeErrorHandler.
 */
package com.dralera.client.ui.ktv;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final j5.l_2 callback;
    public final k5.q holder;

    public CallbackRunnable(k5.i_2 callback, k5.q holder, int type) {
        this.type = type;
        // The cast happens at construction, so a callback of the wrong type fails here rather than
        // when run.
        this.callback = (j5.l_2) callback;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Every type value, 0 or any other, makes the same call, and holder.b is read when run,
        // not at construction.
        switch (type) {
            case 0:
                ((KtvHomeErrorHandler) callback).c(holder.b);
                break;
            default:
                ((KtvHomeErrorHandler) callback).c(holder.b);
                break;
        }
    }
}
