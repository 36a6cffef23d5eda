package com.dralera.client.ui.ktv;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

/**
 * Coroutine body that walks the storage roots and returns local video files sorted by two keys.
 */
public final class MediaFileScan extends c5.i_2 implements j5.Function2 {

    public final KtvHomeActivity activity;
    public Object scope;

    public MediaFileScan(KtvHomeActivity ktvHomeActivity, a5.e_2 continuation) {
        super(2, continuation);
        this.activity = ktvHomeActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MediaFileScan) p((a5.e_2) obj2, (u5.B_2) obj)).r(W4.Unit.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        MediaFileScan mediaFileScan = new MediaFileScan(this.activity, continuation);
        mediaFileScan.scope = obj;
        return mediaFileScan;
    }

    @Override
    public final Object r(Object obj) {
        k5.Intrinsics.r(obj);
        u5.B_2 coroutineScope = (u5.B_2) this.scope;
        Set set = VideoFileTypes.videoExtensions;
        Iterable<File> iterableStorageRoots = this.activity.storageRoots();
        k5.Intrinsics.e(coroutineScope, "scope");
        k5.Intrinsics.e(iterableStorageRoots, "roots");
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Non-directories are skipped. Roots are deduplicated by canonical path, falling back to
        // the absolute path when canonicalization throws IOException.
        for (File file : iterableStorageRoots) {
            if (file.isDirectory()) {
                try {
                    String canonicalPath = file.getCanonicalPath();
                    k5.Intrinsics.b(canonicalPath);
                    if (hashSet.add(canonicalPath)) {
                        arrayList2.add(file);
                    }
                } catch (IOException e) {
                    String absolutePath = file.getAbsolutePath();
                    k5.Intrinsics.b(absolutePath);
                    if (hashSet.add(absolutePath)) {
                        arrayList2.add(file);
                    }
                }
            }
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            File root = (File) it.next();
            k5.Intrinsics.e(root, "<this>");
            // Walks top-down with no practical depth limit. ScanDirectoryFilter is given the root.
            h5.i_2 walk = new h5.i_2(root, h5.j_2.TOP_DOWN, new ScanDirectoryFilter(root, 0), Integer.MAX_VALUE);
            X4.a_2 it2 = new h5.g_2(walk);
            while (it2.hasNext()) {
                File next = (File) it2.next();
                u5.D_2.j(coroutineScope.r());
                if (next.isFile()) {
                    String name = next.getName();
                    k5.Intrinsics.d(name, "getName(...)");
                    // The extension is lower-cased with Locale.ROOT, so matching does not depend
                    // on the device locale.
                    String strLowerCase = s5.h.S0(name, '.', "").toLowerCase(Locale.ROOT);
                    k5.Intrinsics.d(strLowerCase, "toLowerCase(...)");
                    // Files under 1 MiB (1048576 bytes) are skipped even when the extension
                    // matches.
                    if (VideoFileTypes.videoExtensions.contains(strLowerCase) && next.length() >= 1048576) {
                        try {
                            String canonicalPath2 = next.getCanonicalPath();
                            k5.Intrinsics.b(canonicalPath2);
                            // A file reached through two roots or paths is listed once. Duplicates
                            // are decided the same canonical-then-absolute way as roots.
                            if (hashSet2.add(canonicalPath2)) {
                                arrayList.add(next);
                            }
                        } catch (IOException e2) {
                            String absolutePath2 = next.getAbsolutePath();
                            k5.Intrinsics.b(absolutePath2);
                            if (hashSet2.add(absolutePath2)) {
                                arrayList.add(next);
                            }
                        }
                    }
                }
            }
        }
        // Sorted by primarySortKey, with secondarySortKey breaking ties.
        j5.Function1[] callbackArr = {KtvFormatLambda.primarySortKey, KtvFormatLambda.secondarySortKey};
        return X4.k_2.P(arrayList, new D0.ApplicationStorage(2, callbackArr));
    }
}
