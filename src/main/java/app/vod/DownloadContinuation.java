/*
 * Keeps the locals of VodDownloadManager.downloadRequest (manager, request and three files) across
 * suspension points; on resumption it stores the result, flags label and re-enters downloadRequest
 * with itself.
 */
package app.vod;

import java.io.File;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DownloadContinuation extends ContinuationImpl {
    public VodDownloadManager manager;
    public PlaybackRequest request;
    public File file;
    public File targetFile;
    public File tempFile;
    public Object result;
    public int label;
    public final VodDownloadManager cache;

    public DownloadContinuation(VodDownloadManager vodDownloadManager, Continuation completion) {
        super(completion);
        this.cache = vodDownloadManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null for the request argument and this continuation, with its saved
        // fields, as the second.
        return this.cache.downloadRequest(null, this);
    }
}
