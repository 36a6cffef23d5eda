/*
 * Holds the suspended state of VodDownloadManager.downloadHls: the temp and output files, the
 * KtvItem, the flags word and the latest result. On resume, invokeSuspend stores the incoming
 * result and calls downloadHls again, passing itself so that call can pick up the saved fields.
 */
package app.vod;

import com.dralera.client.ui.ktv.KtvItem;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public File tempFile;
    public File outputFile;
    public KtvItem holder;
    public int flags;
    /**
     * The value the awaited call resumed with; it is set before flags is marked and downloadHls is
     * re-entered.
     */
    public Object result;
    public final VodDownloadManager repository;

    public FetchContinuation(VodDownloadManager repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit so the suspend function resumes instead of starting over.
        this.flags |= 0x80000000;
        return this.repository.downloadHls(null, null, null, null, this);
    }
}
