/*
 * Packs many unrelated deferred tasks into one Runnable class: the constructor stores an integer
 * kind and two untyped operands, and run() switches on kind to cast the operands and perform the
 * matching task. The operands carry no types, so every caller must pair each kind with objects of
 * the exact classes that case casts to, or run() throws ClassCastException. Cases cover search,
 * VOD, home and download screen callbacks, barcode result delivery, player and audio updates,
 * one-time result providers, worker thread setup, merging cached records and delayed start-up
 * work. Any kind no case matches, negative ones included, runs the default branch.
 */
package app.coroutines;

import app.model.CacheRecord;
import app.model.CacheStore;
import app.model.VodEpisode;
import app.model.VodItem;

import app.ui.EpgState;
import app.ui.SuccessResult;

import app.vod.DetailContent;
import app.vod.Request;
import app.vod.VodGridAdapter;
import app.vod.VodPosterAdapter;

import com.dralera.client.ui.ktv.DownloadListener;
import com.dralera.client.ui.ktv.KtvDownloadManager;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.RandomAccess;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class TaskDispatcher implements Runnable {

    // Selects which task run() performs.
    public final int kind;
    /**
     * First operand, whose class depends on kind, e.g. a SearchSectionAdapter for kind 2 or a
     * CacheStore for kind 27.
     */
    public final Object target;
    /**
     * Second operand, usually the value handed to target, e.g. the CacheRecord merged by kind 27
     * or the CountDownLatch released by kind 26.
     */
    public final Object argument;

    /**
     * Kind is stored unchecked, so a kind no case lists only shows up when run() takes the default
     * branch.
     */
    public TaskDispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Sets provider as the single result of pendingResult and passes it to the waiting handler.
     * Field b still equal to the sentinel d means nothing was provided yet, and any later call
     * throws. The handler is taken and b is replaced under the object's lock, and handler.e runs
     * only after the lock is released.
     */
    private final void deliverResult() {
        j3.o_2 pendingResult = (j3.o_2) this.target;
        H3.b_2 provider = (H3.b_2) this.argument;
        if (pendingResult.b != j3.o_2.d) {
            throw new IllegalStateException("provide() can be called only once.");
        }
        H3.a_2 handler;
        synchronized (pendingResult) {
            handler = pendingResult.a;
            pendingResult.a = null;
            pendingResult.b = provider;
        }
        handler.e(provider);
    }

    /**
     * Adds provider under the list's lock. While field b is null, the provider itself is queued in
     * list a. Once b exists, provider.get() is called while the lock is still held, and its value
     * goes into b.
     */
    private final void addResult() {
        j3.n_2 pendingList = (j3.n_2) this.target;
        H3.b_2 provider = (H3.b_2) this.argument;
        synchronized (pendingList) {
            if (pendingList.b == null) {
                pendingList.a.add(provider);
            } else {
                pendingList.b.add(provider.get());
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 3, 5, 6, 7, 17, 18, 19 and 20 only cast both operands and pass them
                // to a static method in a fixed order, so target and argument must be supplied in
                // the pairing shown.
                SearchActivity.forceFocusToLeftButtonArea2((List) this.target, (SearchActivity) this.argument);
                return;
            case 1:
                SearchActivity.restoreResultChip((TextView) this.target, (SearchActivity) this.argument);
                return;
            case 2:
                SearchSectionAdapter searchSectionAdapter = (SearchSectionAdapter) this.target;
                VodItem item = (VodItem) this.argument;
                // Kinds 2, 4, 8 and 9 first recheck the captured owner and item with Kotlin
                // intrinsics, which throw NullPointerException on null, before forwarding the
                // item.
                Intrinsics.checkNotNullParameter(searchSectionAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$v");
                searchSectionAdapter.callback.invoke(item);
                return;
            case 3:
                AuroraVodActivity.onTextViewPosted((TextView) this.target, (AuroraVodActivity) this.argument);
                return;
            case 4:
                VodGridAdapter vodGridAdapter = (VodGridAdapter) this.target;
                VodItem item2 = (VodItem) this.argument;
                Intrinsics.checkNotNullParameter(vodGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(item2, "$v");
                vodGridAdapter.listener.c(item2);
                return;
            case 5:
                VodCategoryPlaylistFragment.appendCategoryPosters2((VodCategoryPlaylistFragment) this.target, (Request) this.argument);
                return;
            case 6:
                VodDetailActivity.onEpisodePosted((VodDetailActivity) this.target, (VodEpisode) this.argument);
                return;
            case 7:
                VodDetailActivity.onViewPosted((View) this.target, (VodDetailActivity) this.argument);
                return;
            case 8:
                VodDetailActivity vodDetailActivity = (VodDetailActivity) this.target;
                EpgState epgState = (EpgState) this.argument;
                Intrinsics.checkNotNullParameter(vodDetailActivity, "this$0");
                Intrinsics.checkNotNullParameter(epgState, "$s");
                // The cast assumes the state is a SuccessResult carrying DetailContent; any other
                // state throws ClassCastException here.
                DetailContent detailContent = (DetailContent) ((SuccessResult) epgState).data;
                vodDetailActivity.renderEpisodes(detailContent.episodes, detailContent.detail);
                return;
            case 9:
                VodPosterAdapter vodPosterAdapter = (VodPosterAdapter) this.target;
                VodItem vodItem = (VodItem) this.argument;
                Intrinsics.checkNotNullParameter(vodPosterAdapter, "this$0");
                Intrinsics.checkNotNullParameter(vodItem, "$item");
                vodPosterAdapter.callbacks.c(vodItem);
                return;
            case 10:
                // Finishes a barcode scan. It can first save the scanned frame as a JPEG in the
                // cache directory, then packs the decoded text, format, raw bytes and metadata
                // into a SCAN intent that becomes the activity's result.
                S4.j_2 captureManager = (S4.j_2) ((TaskHolder) this.target).value;
                boolean returnImagePath = captureManager.d;
                S4.b_2 barcodeResult = (S4.b_2) this.argument;
                Activity activity = captureManager.a;
                String imagePath = null;
                // The frame is saved only when flag d is set; otherwise imagePath stays null and
                // no image-path extra is added.
                if (returnImagePath) {
                    S4.y_2 sourceData = barcodeResult.b;
                    S4.s_2 rawImage = sourceData.a;
                    int width = rawImage.b;
                    int height = rawImage.c;
                    Rect rect = new Rect(0, 0, width, height);
                    YuvImage yuvImage = new YuvImage(rawImage.a, sourceData.b, width, height, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The raw frame, in image format sourceData.b, is compressed to JPEG at
                    // quality 90 over its full area and then decoded back into a bitmap.
                    yuvImage.compressToJpeg(rect, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side, so a 640x480 frame decodes to 320x240.
                    options.inSampleSize = 2;
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    int rotation = sourceData.c;
                    // A non-zero rotation in degrees rebuilds the bitmap turned by that angle
                    // without filtering, so 90 turns 320x240 into 240x320.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        decodeByteArray = Bitmap.createBitmap(decodeByteArray, 0, 0, decodeByteArray.getWidth(), decodeByteArray.getHeight(), matrix, false);
                    }
                    // A failure to create or write the temp file is only logged; the result is
                    // still delivered, just without an image path.
                    try {
                        File createTempFile = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream fileOutputStream = new FileOutputStream(createTempFile);
                        decodeByteArray.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                        imagePath = createTempFile.getAbsolutePath();
                    } catch (IOException e10) {
                        Log.w("j", "Unable to create temporary file and store bitmap! " + e10);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(524288);
                intent.putExtra("SCAN_RESULT", barcodeResult.a.a);
                U3.m_2 scanResult = barcodeResult.a;
                intent.putExtra("SCAN_RESULT_FORMAT", scanResult.d.toString());
                byte[] rawBytes = scanResult.b;
                if (rawBytes != null && rawBytes.length > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map metadata = scanResult.e;
                if (metadata != null) {
                    U3.n_2 upcEanExtension = U3.n_2.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(upcEanExtension)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(upcEanExtension).toString());
                    }
                    Number number = (Number) metadata.get(U3.n_2.ORIENTATION);
                    if (number != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", number.intValue());
                    }
                    String errorCorrectionLevel = (String) metadata.get(U3.n_2.ERROR_CORRECTION_LEVEL);
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel);
                    }
                    Iterable iterable = (Iterable) metadata.get(U3.n_2.BYTE_SEGMENTS);
                    if (iterable != null) {
                        int segmentIndex = 0;
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            // Each byte segment gets its own extra with a zero-based suffix, so
                            // two segments give SCAN_RESULT_BYTE_SEGMENTS_0 and
                            // SCAN_RESULT_BYTE_SEGMENTS_1.
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + segmentIndex, (byte[]) it.next());
                            segmentIndex++;
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath);
                }
                // -1 is Activity.RESULT_OK. The result is set before captureManager.a() so it is
                // in place when that call runs.
                activity.setResult(-1, intent);
                captureManager.a();
                return;
            case 11:
                // Runs one task for serialExecutor. getClass() throws on a null executor before
                // the task starts, and the finally block makes b() follow every task, whether it
                // fails or not.
                A1.A_2 serialExecutor = (A1.A_2) this.target;
                Runnable task = (Runnable) this.argument;
                serialExecutor.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    serialExecutor.b();
                }
            case 12:
                // The value returned by the target's c() goes straight to the argument's a().
                int state = ((androidx.media3.common.util.q) this.target).c();
                ((K0.f_2) this.argument).a(state);
                return;
            case 13:
                // Applies a playback-info update to the player. H is reduced by update.b, and the
                // new state is applied only once H reaches zero, e.g. H of 3 and b of 2 leave 1,
                // and the case returns with nothing else done.
                androidx.media3.exoplayer.D_2 player = (androidx.media3.exoplayer.D_2) this.target;
                androidx.media3.exoplayer.G_2 update = (androidx.media3.exoplayer.G_2) this.argument;
                int pending = player.H - update.b;
                player.H = pending;
                if (update.d) {
                    player.I = update.e;
                    player.J = true;
                }
                if (pending == 0) {
                    q0.W_2 timeline = ((androidx.media3.exoplayer.a0_2) update.f).a;
                    // Going from a non-empty current timeline to an empty one resets l0 to -1 and
                    // m0 to 0.
                    if (!player.k0.a.q() && timeline.q()) {
                        player.l0 = -1;
                        player.m0 = 0L;
                    }
                    if (!timeline.q()) {
                        List timelines = Arrays.asList(((androidx.media3.exoplayer.e0_2) timeline).h);
                        // Entries of player.o receive the child timelines by index, after k() is
                        // given whether both counts agree.
                        androidx.media3.common.util.b_2.k(timelines.size() == player.o.size());
                        for (int i2 = 0; i2 < timelines.size(); i2++) {
                            ((androidx.media3.exoplayer.C_2) player.o.get(i2)).b = (q0.W_2) timelines.get(i2);
                        }
                    }
                    long positionUs;
                    boolean positionDiscontinuity = true;
                    // A discontinuity is reported only if J was set and the new period id or
                    // position differs from the current k0 state. Otherwise positionUs keeps the
                    // sentinel -9223372036854775807, which is Long.MIN_VALUE + 1.
                    if (player.J) {
                        if (((androidx.media3.exoplayer.a0_2) update.f).b.equals(player.k0.b) && ((androidx.media3.exoplayer.a0_2) update.f).d == player.k0.s) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            // For a non-empty timeline and a period id whose b() is false, the
                            // position is shifted by the period offset e filled in by timeline.h,
                            // e.g. 2,000,000 with e of 500,000 gives 2,500,000.
                            if (!timeline.q() && !((androidx.media3.exoplayer.a0_2) update.f).b.b()) {
                                androidx.media3.exoplayer.a0_2 playbackInfo = (androidx.media3.exoplayer.a0_2) update.f;
                                G0.D_2 periodId = playbackInfo.b;
                                long requestedPosition = playbackInfo.d;
                                Object periodUid = periodId.a;
                                q0.U_2 period = player.n;
                                timeline.h(periodUid, period);
                                positionUs = requestedPosition + period.e;
                            } else {
                                positionUs = ((androidx.media3.exoplayer.a0_2) update.f).d;
                            }
                        } else {
                            positionUs = -9223372036854775807L;
                        }
                    } else {
                        positionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // J is cleared before c0 so the next batch starts with no pending
                    // discontinuity.
                    player.J = false;
                    player.c0((androidx.media3.exoplayer.a0_2) update.f, 1, positionDiscontinuity, player.I, positionUs, -1, false);
                }
                return;
            case 14:
                // Delivers a player message on the calling thread by passing fields d and e to
                // handler a. message.b(true) sits in a finally block, so it is called even if
                // delivery throws.
                androidx.media3.exoplayer.d0_2 message = (androidx.media3.exoplayer.d0_2) this.argument;
                ((androidx.media3.exoplayer.J_2) this.target).getClass();
                try {
                    if (false) {
                        throw (androidx.media3.exoplayer.n_2) null;
                    }
                    synchronized (message) {}
                    try {
                        message.a.d(message.d, message.e);
                    } finally {
                        message.b(true);
                    }
                    return;
                } catch (androidx.media3.exoplayer.n_2 e8) {
                    // The checked error is logged and rethrown unchecked, so it propagates out of
                    // run().
                    androidx.media3.common.util.b_2.q("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e8);
                    throw new RuntimeException(e8);
                }
            case 15:
                // getClass() fails fast on a null dispatcher. The string argument is then reported
                // with event code 1012, using the event time taken from Q() of the collector
                // reached through c.b.r.
                L0.F_2 eventDispatcher = (L0.F_2) this.target;
                eventDispatcher.getClass();
                int sdkInt = androidx.media3.common.util.A_2.a;
                y0.i_2 analyticsCollector = eventDispatcher.c.b.r;
                y0.a_2 eventTime = analyticsCollector.Q();
                analyticsCollector.S(eventTime, 1012, new y0.h(eventTime, (String) this.argument, 8));
                return;
            case 16:
                L0.F_2 audioDispatcher = ((androidx.media3.exoplayer.audio.P_2) ((TaskHolder) this.target).value).S0;
                Handler handler = audioDispatcher.b;
                // With no handler b, the audio event is dropped without any error.
                if (handler != null) {
                    androidx.media3.exoplayer.audio.q audioEvent = (androidx.media3.exoplayer.audio.q) this.argument;
                    handler.post(new androidx.media3.exoplayer.audio.o_2(audioDispatcher, audioEvent, 1));
                }
                return;
            case 17:
                PlayerView.a((PlayerView) this.target, (Bitmap) this.argument);
                return;
            case 18:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.argument);
                return;
            case 19:
                IfunstvHomeActivity.onRecyclerViewPosted((RecyclerView) this.target, (IfunstvHomeActivity) this.argument);
                return;
            case 20:
                ItvHomeActivity.runVoiceCommand((ItvHomeActivity) this.target, (String) this.argument);
                return;
            case 21:
                KtvDownloadManager ktvDownloadManager = (KtvDownloadManager) this.target;
                Intrinsics.checkNotNullParameter(ktvDownloadManager, "this$0");
                // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
                // during a callback don't disturb this loop.
                for (DownloadListener downloadListener : (CopyOnWriteArrayList<DownloadListener>) ktvDownloadManager.listeners) {
                    downloadListener.onProgress((Long) this.argument);
                }
                return;
            case 22:
                deliverResult();
                return;
            case 23:
                addResult();
                return;
            case 24:
                // Runs on the new thread. The factory's priority c and, when present, its
                // StrictMode policy d are applied before the wrapped task, so the task's work runs
                // under them.
                k3.a_2 threadFactory = (k3.a_2) this.target;
                android.os.Process.setThreadPriority(threadFactory.c);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.d;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.argument).run();
                return;
            case 25:
                // Runs callable and completes the future held in taskHolder. A null result is
                // replaced by the sentinel u.h.s. The compare-and-set i(future, null, result)
                // succeeds only if no value was set yet, and only then is u.h.c(future) called.
                Callable callable = (Callable) this.target;
                TaskHolder taskHolder = (TaskHolder) this.argument;
                try {
                    Object result = callable.call();
                    k3.h future = (k3.h) taskHolder.value;
                    future.getClass();
                    if (result == null) {
                        result = u.h.s;
                    }
                    if (u.h.r.i(future, null, result)) {
                        u.h.c(future);
                        return;
                    }
                    return;
                } catch (Exception e9) {
                    taskHolder.setException(e9);
                    return;
                }
            case 26:
                // Builds a HIGHEST-priority transport context and passes it, with 1, to the
                // scheduler from V1.s_2.a(). An SQLException is swallowed, so the latch is counted
                // down after that failure too and a waiting thread is released.
                v3.b_2 forcedSender = (v3.b_2) this.target;
                forcedSender.getClass();
                try {
                    V1.r_2 transport = forcedSender.h;
                    S1.c_2 priority = S1.c_2.HIGHEST;
                    if (transport instanceof V1.r_2) {
                        V1.i_2 transportContext = transport.a.b(priority);
                        V1.s_2.a().d.a(transportContext, 1);
                    } else {
                        // The warning is written only when the tag is loggable at level 5, which
                        // is Log.WARN.
                        String logTag = Z1.a_2.F("ForcedSender");
                        if (Log.isLoggable(logTag, 5)) {
                            Log.w(logTag, "Expected instance of `TransportImpl`, got `" + transport + "`.");
                        }
                    }
                } catch (SQLException ignored) {
                }
                ((CountDownLatch) this.argument).countDown();
                return;
            case 27:
                // Merges the stored records with the new item by clientSessionId and saves at most
                // the last 100.
                CacheStore cacheStore = (CacheStore) this.target;
                Intrinsics.checkNotNullParameter(cacheStore, "this$0");
                CacheRecord cacheRecord = (CacheRecord) this.argument;
                Intrinsics.checkNotNullParameter(cacheRecord, "$item");
                List records = cacheStore.loadRecords();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                // The new item comes last, so it is merged after stored records of the same
                // session. Removing and re-putting a key moves that session to the end of the
                // insertion-ordered map, so the order follows each session's latest occurrence.
                for (CacheRecord current : (ArrayList<CacheRecord>) CollectionsKt.plus(records, cacheRecord)) {
                    CacheRecord previous = (CacheRecord) linkedHashMap.remove(current.clientSessionId);
                    // Counts of one session add up as a long and are clamped to 0..2147483647
                    // before the int cast, so 2,000,000,000 plus 500,000,000 gives 2147483647
                    // instead of wrapping, and a negative sum gives 0.
                    long total = current.count;
                    if (previous != null) {
                        total += previous.count;
                    }
                    Integer clampedCount = Integer.valueOf((int) RangesKt.coerceIn(total, 0L, 2147483647L));
                    // The current latestValue wins and a null falls back to the previous one. The
                    // id comes from the current record, and flagged is true if either record was
                    // flagged.
                    Integer latest = current.latestValue;
                    if (latest == null) {
                        latest = previous != null ? previous.latestValue : null;
                    }
                    String id = current.id;
                    Intrinsics.checkNotNullParameter(id, "id");
                    String sessionId = current.clientSessionId;
                    Intrinsics.checkNotNullParameter(sessionId, "clientSessionId");
                    linkedHashMap.put(sessionId, new CacheRecord(id, sessionId, clampedCount.intValue(), latest, current.flagged || (previous != null && previous.flagged)));
                }
                Collection values = linkedHashMap.values();
                Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
                List merged = CollectionsKt.toList(values);
                int size = merged.size();
                List recent;
                // Up to 100 merged records are kept whole. Beyond that only the last 100 in map
                // order are kept, e.g. 130 records keep indices 30 to 129.
                if (100 >= size) {
                    recent = CollectionsKt.toList(merged);
                } else {
                    // Keep only the last 100 entries.
                    ArrayList lastItems = new ArrayList(100);
                    // Random-access lists are indexed directly; others are walked with a list
                    // iterator starting at size - 100.
                    if (merged instanceof RandomAccess) {
                        for (int index = size - 100; index < size; index++) {
                            lastItems.add(merged.get(index));
                        }
                    } else {
                        Iterator iterator = merged.listIterator(size - 100);
                        while (iterator.hasNext()) {
                            lastItems.add(iterator.next());
                        }
                    }
                    recent = lastItems;
                }
                cacheStore.saveRecords(recent);
                return;
            case 28:
                ((ProfileInstallerInitializer) this.target).getClass();
                // Posts work for the context on the main looper after 5000 ms plus a random 0 to
                // 999 ms, since Math.max(1000, 1) is 1000. On API 28 and later the handler comes
                // from x1.g_2.a.
                Handler mainHandler = Build.VERSION.SDK_INT >= 28 ? x1.g_2.a(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                Context context = (Context) this.argument;
                mainHandler.postDelayed(new androidx.appcompat.app.o_2(context, 1), 5000 + nextInt);
                return;
            default:
                // When the manager's A is non-zero and the reference's o flag is clear, n is
                // obtained from the manager's b() on looper E with the argument, and the reference
                // is added to y.
                z0.f_2 sessionReference = (z0.f_2) this.target;
                z0.g_2 sessionManager = sessionReference.p;
                if (sessionManager.A != 0 && !sessionReference.o) {
                    Looper looper = sessionManager.E;
                    // getClass() throws on a null looper before b() receives it.
                    looper.getClass();
                    sessionReference.n = sessionManager.b(looper, sessionReference.b, (q0.r_2) this.argument, false);
                    sessionManager.y.add(sessionReference);
                }
                return;
        }
    }
}
