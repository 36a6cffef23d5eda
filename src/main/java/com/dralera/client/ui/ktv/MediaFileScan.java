/*
 * A coroutine body that finds video files on storage roots and returns them sorted. It first
 * removes duplicate roots from the activity's storageRoots by canonical path, using the absolute
 * path when canonicalization throws. It then walks each remaining root top-down and keeps files
 * whose lowercase extension is in VideoFileTypes.videoExtensions and whose size is at least 1 MiB,
 * again removing duplicates by path. It checks for cancellation at each visited entry, and it
 * sorts with compareBy over KtvFormatLambda.FILE_PARENT_LOWER and then FILE_NAME_LOWER.
 */
package com.dralera.client.ui.ktv;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

public final class MediaFileScan extends SuspendLambda implements Function2<Object, Object, Object> {

    public final KtvHomeActivity activity;
    /**
     * The CoroutineScope receiver stored by create. invokeSuspend reads it for the cancellation
     * checks.
     */
    public Object scope;

    public MediaFileScan(KtvHomeActivity ktvHomeActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = ktvHomeActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh instance, so every run has its own scope field.
        return ((MediaFileScan) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MediaFileScan mediaFileScan = new MediaFileScan(this.activity, continuation);
        mediaFileScan.scope = obj;
        return mediaFileScan;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the body was resumed with a failure. The body has no suspension point, so it
        // runs straight through once.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Set set = VideoFileTypes.videoExtensions;
        Iterable<File> iterableStorageRoots = this.activity.storageRoots();
        Intrinsics.checkNotNullParameter(coroutineScope, "scope");
        Intrinsics.checkNotNullParameter(iterableStorageRoots, "roots");
        // hashSet holds root paths already seen, and hashSet2 holds file paths already seen.
        // arrayList collects matching files, and arrayList2 holds the distinct roots.
        HashSet hashSet = new HashSet();
        HashSet hashSet2 = new HashSet();
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (File file : iterableStorageRoots) {
            // Roots that are not directories, such as missing paths, are skipped.
            if (file.isDirectory()) {
                try {
                    String canonicalPath = file.getCanonicalPath();
                    Intrinsics.checkNotNull(canonicalPath);
                    // Two roots that resolve to the same canonical path lead to a single walk.
                    if (hashSet.add(canonicalPath)) {
                        arrayList2.add(file);
                    }
                } catch (IOException e) {
                    String absolutePath = file.getAbsolutePath();
                    Intrinsics.checkNotNull(absolutePath);
                    if (hashSet.add(absolutePath)) {
                        arrayList2.add(file);
                    }
                }
            }
        }
        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            File root = (File) it.next();
            Intrinsics.checkNotNullParameter(root, "<this>");
            // onEnter rejects a directory by returning false, which skips its whole subtree. The
            // depth is effectively unlimited.
            Iterator<File> it2 = FilesKt.walk(root, FileWalkDirection.TOP_DOWN).onEnter(new StorageScanFilter(root, 0)).maxDepth(Integer.MAX_VALUE).iterator();
            while (it2.hasNext()) {
                File next = (File) it2.next();
                // Throws CancellationException once the job is cancelled, so a long walk stops at
                // the next entry.
                JobKt.ensureActive(coroutineScope.getCoroutineContext());
                if (next.isFile()) {
                    String name = next.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    // The extension is the text after the last dot, or empty when there is none.
                    // For example, "Song.MP4" gives "mp4".
                    String strLowerCase = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(strLowerCase, "toLowerCase(...)");
                    // 1048576 bytes is 1 MiB, so smaller video files are left out.
                    if (VideoFileTypes.videoExtensions.contains(strLowerCase) && next.length() >= 1048576) {
                        try {
                            String canonicalPath2 = next.getCanonicalPath();
                            Intrinsics.checkNotNull(canonicalPath2);
                            // A file reachable through two roots or two paths is listed once, at
                            // its first encounter.
                            if (hashSet2.add(canonicalPath2)) {
                                arrayList.add(next);
                            }
                        } catch (IOException e2) {
                            String absolutePath2 = next.getAbsolutePath();
                            Intrinsics.checkNotNull(absolutePath2);
                            if (hashSet2.add(absolutePath2)) {
                                arrayList.add(next);
                            }
                        }
                    }
                }
            }
        }
        Function1[] callbackArr = {KtvFormatLambda.FILE_PARENT_LOWER, KtvFormatLambda.FILE_NAME_LOWER};
        // Returns a new sorted list. Files with equal parent keys are ordered by name.
        return CollectionsKt.sortedWith(arrayList, ComparisonsKt.compareBy(callbackArr));
    }
}
