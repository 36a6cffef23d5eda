package app.vod;

import java.io.File;

public final class DownloadContinuation extends c5.c_2 {
    public VodDownloadManager manager;
    public PlaybackRequest request;
    public File file;
    public File targetFile;
    public File tempFile;
    public Object result;
    public int label;
    public final VodDownloadManager cache;

    public DownloadContinuation(VodDownloadManager vodDownloadManager, a5.e_2 completion) {
        super(completion);
        this.cache = vodDownloadManager;
    }

    @Override
    public final Object s(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes null as the request and this object as the continuation. The resumed value is
        // stored in result and label carries the sign bit.
        return this.cache.downloadRequest(null, this);
    }
}
