/*
 * Continuation used by UpgradeDownloadService.download. Its public mutable fields give download a
 * place to keep its working values between suspensions, and resuming it calls download again with
 * this object.
 */
package app.compliance;

import android.net.ConnectivityManager;

import com.dralera.client.ui.common.UpgradeDownloadService;

import java.io.File;

import app.download.DownloadHandle;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpgradeDownloadContinuation extends ContinuationImpl {
    public UpgradeDownloadService downloadService;
    public String url;
    public String sha256;
    public File targetFile;
    public File tempFile;
    public DownloadHandle downloadResult;
    public ConnectivityManager connectivityManager;
    public int attempt;
    public final UpgradeDownloadService service;
    public int stateIndex;
    public Object result;

    public UpgradeDownloadContinuation(UpgradeDownloadService upgradeDownloadService, Continuation completion) {
        super(completion);
        this.service = upgradeDownloadService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of stateIndex before re-entering. The url and hash arguments are null,
        // so the only input to the call is this continuation and its fields.
        this.stateIndex |= 0x80000000;
        return this.service.download(null, null, this);
    }
}
