/*
 * Keeps the locals of the static VodDownloadManager.runDownload (request, loader, flow and flags)
 * across a suspension. On resume it records the result and re-enters runDownload with the
 * repository and itself, so the saved fields carry the state.
 */
package app.vod;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public PlaybackRequest state;
    public VodDownloadManager loader;
    public C5.f_2 flow;
    public int flags;
    public Object result;
    public final VodDownloadManager repository;

    public LoadContinuation(VodDownloadManager repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit so the suspend function resumes instead of starting over.
        this.flags |= 0x80000000;
        // runDownload is static, so the owning repository is passed explicitly as its first
        // argument.
        return VodDownloadManager.runDownload(this.repository, null, this);
    }
}
