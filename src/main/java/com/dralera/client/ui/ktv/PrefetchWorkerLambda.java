/*
 * A coroutine body that starts up to two FileDownloader workers for one playlist, all given the
 * same lock, the same iterator over the playlist items and the same two k5.o_2 holders, so they
 * share progress and status. p copies the captured values into a fresh instance and stores its
 * first argument as result, which r later reads as the scope. k chains the two, building that
 * instance and running its r. An empty playlist gives a worker count of 0, so no worker is
 * started.
 */
package com.dralera.client.ui.ktv;

import java.io.File;
import java.util.Iterator;

public final class PrefetchWorkerLambda extends c5.i_2 implements j5.p_2 {
    /**
     * Holds the scope that p passes in, read by r.
     */
    public Object result;
    public final KtvPlaylist $playlist;
    public final KtvDownloadManager $session;
    public final StoreState $track;
    public final File $tempFile;
    public final model.TrackInfo $this_downloadPlaylist;

    public PrefetchWorkerLambda(KtvPlaylist playlist, KtvDownloadManager session, StoreState track, File file, model.TrackInfo song, a5.e_2 continuation) {
        super(2, continuation);
        this.$playlist = playlist;
        this.$session = session;
        this.$track = track;
        this.$tempFile = file;
        this.$this_downloadPlaylist = song;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        u5.B_2 scope = (u5.B_2) obj;
        // Builds a fresh copy bound to this scope before running it, so the captured values are
        // reused without changing this instance.
        PrefetchWorkerLambda prefetchWorkerLambda = (PrefetchWorkerLambda) p((a5.e_2) obj2, scope);
        W4.m_2 unit = W4.m_2.a;
        prefetchWorkerLambda.r(unit);
        return unit;
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        PrefetchWorkerLambda prefetchWorkerLambda = new PrefetchWorkerLambda(this.$playlist, this.$session, this.$track, this.$tempFile, this.$this_downloadPlaylist, continuation);
        prefetchWorkerLambda.result = obj;
        return prefetchWorkerLambda;
    }

    @Override
    public final Object r(Object obj) {
        u5.B_2 scope = (u5.B_2) this.result;
        // Created once per run and handed to every worker, so they all hold the same lock object.
        Object lock = new Object();
        Iterator it = this.$playlist.items.iterator();
        k5.o_2 progressRef = new k5.o_2();
        k5.o_2 statusRef = new k5.o_2();
        // At most two workers pull from the shared iterator.
        int workerCount = Math.min(2, this.$playlist.items.size());
        for (int i = 0; i < workerCount; i++) {
            u5.D_2.v(scope, null, null, new FileDownloader(lock, this.$session, this.$track, this.$tempFile, this.$this_downloadPlaylist, it, progressRef, this.$playlist, statusRef, null), 3);
        }
        return W4.m_2.a;
    }
}
