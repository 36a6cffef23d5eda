/*
 * Keeps KtvDownloadManager's excluded paths in step with storage broadcasts. Any action other than
 * MEDIA_MOUNTED excludes the volume path through excludePath. A mount removes the path, with
 * trailing slashes trimmed, from excludedPaths while holding the manager's monitor, and then
 * launches a CacheFlushTask on the manager's scope.
 */
package com.dralera.client.ui.ktv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MediaMountReceiver extends BroadcastReceiver {

    final KtvDownloadManager downloadManager;

    public MediaMountReceiver(KtvDownloadManager ktvDownloadManager) {
        this.downloadManager = ktvDownloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
        // Broadcasts without a data URI or path are ignored.
        if (data == null) {
            return;
        }
        String path = data.getPath();
        if (path == null) {
            return;
        }
        if (!"android.intent.action.MEDIA_MOUNTED".equals(intent.getAction())) {
            this.downloadManager.excludePath(path);
            return;
        }
        KtvDownloadManager ktvDownloadManager = this.downloadManager;
        synchronized (ktvDownloadManager) {
            Set set = ktvDownloadManager.excludedPaths;
            // Trailing slashes are trimmed so that "/storage/X/" matches a stored "/storage/X".
            String strZ0 = kotlin.text.StringsKt.trimEnd(path, '/');
                        // Copies the set in order, dropping only the first equal element, and then
                        // replaces the field with the copy instead of changing the old set.
                        LinkedHashSet linkedHashSet = new LinkedHashSet(set.size());
            Iterator it = set.iterator();
            boolean z = false;
            while (it.hasNext()) {
                Object next = it.next();
                boolean z2 = true;
                if (!z && java.util.Objects.equals(next, strZ0)) {
                    z = true;
                    z2 = false;
                }
                if (z2) {
                    linkedHashSet.add(next);
                }
            }
            ktvDownloadManager.excludedPaths = linkedHashSet;
        }
        KtvDownloadManager ktvDownloadManager2 = this.downloadManager;
        ktvDownloadManager2.getClass();
        // The flush is launched after the monitor is released.
        kotlinx.coroutines.BuildersKt.launch(ktvDownloadManager2.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CacheFlushTask(this.downloadManager, null));
    }
}
