/*
 * Bundles a numeric kind with a target and an argument so that one Runnable class can carry many
 * unrelated deferred actions. run() picks the action by kind and casts target and argument to the
 * types that kind expects. Most kinds forward to a method on a screen, adapter, player or
 * scheduler component. A few do the work inline, such as packing a scan result into an activity
 * result, folding a media-source update into playback state, completing a result holder from a
 * Callable, or merging a history entry into a capped list. The three final fields are set once in
 * the constructor, so an instance can be posted to a handler or executor and run later on another
 * thread.
 */
package app.remote;

import app.compliance.SearchResultSource;

import app.data.DetailSource;
import app.data.VodItem;

import app.vod.VodSectionAdapter;
import app.vod.VodDetailState;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.dralera.client.R;
import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.itv.ItvHomeActivity;
import com.dralera.client.ui.ktv.KtvHost;
import com.dralera.client.ui.ktv.KtvListener;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(); any value not matched by cases 0 to 28 falls to the default
     * history-merge branch.
     */
    public final int kind;
    /**
     * Receiver of the action; its expected type depends on kind, and a mismatch shows up as a
     * ClassCastException when run() casts it.
     */
    public final Object target;
    /**
     * Second operand, cast per kind like target; for some kinds it is the item acted on, for
     * others the screen that the target acts on.
     */
    public final Object argument;

    /**
     * Target comes first and kind second; since target and argument are both Object, the compiler
     * cannot catch them being swapped at a call site.
     */
    public DispatchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case returns right after its action, so no branch falls through into the next.
        switch (kind) {
            case 0: {
                RemoteKeys.dispatch((Context) target, (String) argument);
                return;
            }
            case 1: SearchActivity.showKeyboard((InputMethodManager) target, (SearchActivity) argument); return;
            // Unlike cases 1 and 3, the list is the target here and the activity is the argument.
            case 2: SearchActivity.showResults((List) target, (SearchActivity) argument); return;
            case 3: SearchActivity.focusInput((TextView) target, (SearchActivity) argument); return;
            case 4: {
                ViewHost host = (ViewHost) target;
                k5.h.e(host, "this$0");
                VodItem item = (VodItem) argument;
                k5.h.e(item, "$v");
                // Passes the selected item to the host's onItemSelected callback; case 6 does the
                // same for a poster adapter, and case 11 uses onItemFocus instead.
                host.onItemSelected.c(item);
                return;
            }
            case 5: AuroraVodActivity.focusInput((TextView) target, (AuroraVodActivity) argument); return;
            case 6: {
                app.vod.PosterAdapter adapter = (app.vod.PosterAdapter) target;
                k5.h.e(adapter, "this$0");
                VodItem item = (VodItem) argument;
                k5.h.e(item, "$v");
                adapter.onItemSelected.c(item);
                return;
            }
            case 7: VodCategoryPlaylistFragment.appendCategoryPosters2((VodCategoryPlaylistFragment) target, (app.vod.CategoryPageRequest) argument); return;
            case 8: VodDetailActivity.onDetailLoaded((VodDetailActivity) target, (DetailSource) argument); return;
            case 9: VodDetailActivity.focusView((View) target, (VodDetailActivity) argument); return;
            case 10: {
                VodDetailActivity activity = (VodDetailActivity) target;
                k5.h.e(activity, "this$0");
                SearchResultSource source = (SearchResultSource) argument;
                k5.h.e(source, "$s");
                // Only the success variant carries the state; any other SearchResultSource makes
                // this cast throw.
                VodDetailState state = (VodDetailState) ((app.compliance.Success) source).data;
                activity.renderEpisodes(state.episodes, state.detail);
                return;
            }
            case 11: {
                VodSectionAdapter host = (VodSectionAdapter) target;
                k5.h.e(host, "this$0");
                VodItem item = (VodItem) argument;
                k5.h.e(item, "$item");
                host.onItemFocus.c(item);
                return;
            }
            case 12: {
                // The real host sits in the holder's value field, so it is read through the holder
                // rather than cast from target directly.
                S4.i_2 host = (S4.i_2) ((Holder) target).value;
                // Used as inSampleSize below, so the decoded bitmap is half the frame's width and
                // height; a 1280x720 frame decodes to 640x360.
                int imageSize = 2;
                boolean hasImage = host.d;
                S4.b_2 request = (S4.b_2) argument;
                Activity activity = host.a;
                String path = null;
                // The image is encoded only when the host's flag is set; otherwise path stays null
                // and no image extra is added.
                if (hasImage) {
                    S4.x_2 frame = request.b;
                    S4.r_2 image = frame.a;
                    int width = image.b;
                    int height = image.c;
                    byte[] yuv = image.a;
                    Rect rect = new Rect(0, 0, width, height);
                    // frame.b is passed as the YuvImage format, and null strides make the rows
                    // count as tightly packed.
                    YuvImage yuvImg = new YuvImage(yuv, frame.b, width, height, null);
                    ByteArrayOutputStream raw = new ByteArrayOutputStream();
                    // Compressing the whole frame to JPEG at quality 90 is what lets BitmapFactory
                    // decode it, since it cannot read raw YUV bytes.
                    yuvImg.compressToJpeg(rect, 90, raw);
                    byte[] jpg = raw.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = imageSize;
                    Bitmap bm = BitmapFactory.decodeByteArray(jpg, 0, jpg.length, options);
                    int rotation = frame.c;
                    // Rotation is applied only when nonzero; a value of 90 turns the bitmap a
                    // quarter turn clockwise and swaps its width and height.
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
                    }
                    try {
                        // The bitmap goes to a temporary file in the activity's cache directory,
                        // and only that file's absolute path travels in the intent.
                        File temp = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
                        FileOutputStream out = new FileOutputStream(temp);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        path = temp.getAbsolutePath();
                    } catch (IOException e) {
                        Log.w("i", "Unable to create temporary file and store bitmap! " + e);
                    }
                }
                Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.putExtra("SCAN_RESULT", request.a.a);
                U3.m_2 result = request.a;
                intent.putExtra("SCAN_RESULT_FORMAT", result.d.toString());
                byte[] bytes = result.b;
                // Raw bytes are attached only when present and non-empty.
                if (bytes != null && bytes.length > 0) intent.putExtra("SCAN_RESULT_BYTES", bytes);
                Map metadata = result.e;
                // Each metadata value becomes an extra only when its key is present, so a null map
                // or missing keys add nothing.
                if (metadata != null) {
                    U3.n_2 key = U3.n_2.UPC_EAN_EXTENSION;
                    if (metadata.containsKey(key)) intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(key).toString());
                    Number orientation = (Number) metadata.get(U3.n_2.ORIENTATION);
                    if (orientation != null) intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    String ec = (String) metadata.get(U3.n_2.ERROR_CORRECTION_LEVEL);
                    if (ec != null) intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ec);
                    Iterable segments = (Iterable) metadata.get(U3.n_2.BYTE_SEGMENTS);
                    if (segments != null) {
                        // Segments are numbered from zero in iteration order, giving extras named
                        // SCAN_RESULT_BYTE_SEGMENTS_0, _1 and so on.
                        int i = 0;
                        Iterator iterator = segments.iterator();
                        while (iterator.hasNext()) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, (byte[]) iterator.next());
                            i++;
                        }
                    }
                }
                if (path != null) intent.putExtra("SCAN_RESULT_IMAGE_PATH", path);
                // Result code -1 equals Activity.RESULT_OK; host.a() runs only after the result
                // intent is set.
                activity.setResult(-1, intent);
                host.a();
                return;
            }
            case 13: {
                Runnable command = (Runnable) argument;
                A1.A_2 serial = (A1.A_2) target;
                serial.getClass();
                try {
                    // serial.b() runs whether the command returns normally or throws, and any
                    // exception still propagates after it.
                    command.run();
                    return;
                } finally {
                    serial.b();
                }
            }
            case 14: {
                int receivedMessages = ((androidx.media3.common.util.q) target).c();
                ((K0.f_2) argument).a(receivedMessages);
                return;
            }
            case 15: {
                androidx.media3.exoplayer.D_2 internal = (androidx.media3.exoplayer.D_2) target;
                androidx.media3.exoplayer.G_2 mediaSourceResult = (androidx.media3.exoplayer.G_2) argument;
                // Subtracts the operations this result accounts for from the pending count in H;
                // the rest of the update runs only once that count reaches zero.
                internal.H -= mediaSourceResult.b;
                long playbackPosition;
                boolean seekProcessed;
                if (mediaSourceResult.d) {
                    internal.I = mediaSourceResult.e;
                    internal.J = true;
                }
                if (internal.H == 0) {
                    q0.W_2 actualTimeline = ((androidx.media3.exoplayer.b0_2) mediaSourceResult.f).a;
                    // When the timeline goes from non-empty to empty, the stored index and
                    // position in l0 and m0 are reset to -1 and 0.
                    if (!internal.k0.a.q() && actualTimeline.q()) {
                        internal.l0 = -1;
                        internal.m0 = 0L;
                    }
                    if (!actualTimeline.q()) {
                        // Child timelines are assigned to entries of o by index, which relies on
                        // both lists having the same size, the condition passed to the call just
                        // below.
                        List timelines = Arrays.asList(((androidx.media3.exoplayer.f0_2) actualTimeline).h);
                        androidx.media3.common.util.b_2.k(timelines.size() == internal.o.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((androidx.media3.exoplayer.C_2) internal.o.get(i)).b = (q0.W_2) timelines.get(i);
                        }
                    }
                    if (internal.J) {
                        // A pending discontinuity counts as processed only if the period id or the
                        // position in d differs from the current playback info; otherwise the
                        // position passed on is the same sentinel used when nothing is pending.
                        seekProcessed = !((androidx.media3.exoplayer.b0_2) mediaSourceResult.f).b.equals(internal.k0.b) || ((androidx.media3.exoplayer.b0_2) mediaSourceResult.f).d != internal.k0.s;
                        if (seekProcessed) {
                            // For an empty timeline, or when the period id's b() is true, d is
                            // used unchanged; otherwise the period is looked up and its e added,
                            // so d of 5000 with e of 2000 gives 7000.
                            if (actualTimeline.q() || ((androidx.media3.exoplayer.b0_2) mediaSourceResult.f).b.b()) playbackPosition = ((androidx.media3.exoplayer.b0_2) mediaSourceResult.f).d;
                            else {
                                androidx.media3.exoplayer.b0_2 s = (androidx.media3.exoplayer.b0_2) mediaSourceResult.f;
                                q0.U_2 period = internal.n;
                                actualTimeline.h(s.b.a, period);
                                playbackPosition = s.d + period.e;
                            }
                        } else playbackPosition = -9223372036854775807L;
                    } else {
                        seekProcessed = false;
                        playbackPosition = -9223372036854775807L;
                    }
                    // J is cleared before f0 so the next batch starts with no pending
                    // discontinuity.
                    internal.J = false;
                    internal.f0((androidx.media3.exoplayer.b0_2) mediaSourceResult.f, 1, seekProcessed, internal.I, playbackPosition, -1, false);
                    return;
                }
                return;
            }
            case 16: {
                androidx.media3.exoplayer.e0_2 message = (androidx.media3.exoplayer.e0_2) argument;
                ((androidx.media3.exoplayer.J_2) target).getClass();
                try {
                    // takes the message lock once before delivering it
                    synchronized (message) {
                    }
                    try {
                        message.a.d(message.d, message.e);
                    } finally {
                        // message.b(true) runs whether or not delivery throws.
                        message.b(true);
                    }
                    return;
                } catch (androidx.media3.exoplayer.n_2 e2) {
                    androidx.media3.common.util.b_2.q("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e2);
                    throw new RuntimeException(e2);
                }
            }
            case 17: {
                L0.F_2 holder = (L0.F_2) target;
                holder.getClass();
                int i = androidx.media3.common.util.A_2.a;
                y0.i_2 dispatcher = holder.c.b.r;
                y0.a_2 eventTime = dispatcher.Q();
                dispatcher.S(eventTime, 1012, new y0.h(eventTime, (String) argument, 8));
                return;
            }
            case 18: {
                L0.F_2 holder = ((androidx.media3.exoplayer.audio.P_2) ((Holder) target).value).S0;
                Handler handler = holder.b;
                // Without a handler the event is dropped; with one it is reposted to that
                // handler's thread instead of being delivered here.
                if (handler != null) {
                    handler.post(new androidx.media3.exoplayer.audio.o_2(holder, (androidx.media3.exoplayer.audio.q) argument, 1));
                }
                return;
            }
            case 19: PlayerView.a((PlayerView) target, (Bitmap) argument); return;
            case 20: JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) argument); return;
            case 21: IfunstvHomeActivity.focusList((RecyclerView) target, (IfunstvHomeActivity) argument); return;
            case 22: ItvHomeActivity.applyText((ItvHomeActivity) target, (String) argument); return;
            case 23: {
                KtvHost host = (KtvHost) target;
                k5.h.e(host, "this$0");
                // Iterating a copy-on-write list walks a snapshot, so listeners added or removed
                // during the loop do not disturb it.
                for (KtvListener listener : (CopyOnWriteArrayList<KtvListener>) host.listeners) {
                    listener.onUpdate((Long) argument);
                }
                return;
            }
            case 24:
                provide();
                return;
            case 25:
                addResult();
                return;
            case 26: {
                k3.a_2 task = (k3.a_2) target;
                // The task's thread priority and, if one was captured, its StrictMode policy are
                // applied to the current thread first, so the wrapped Runnable runs under those
                // settings.
                android.os.Process.setThreadPriority(task.c);
                StrictMode.ThreadPolicy oldPolicy = task.d;
                if (oldPolicy != null) StrictMode.setThreadPolicy(oldPolicy);
                ((Runnable) argument).run();
                return;
            }
            case 27: {
                Callable callable = (Callable) target;
                Holder resultHolder = (Holder) argument;
                try {
                    Object result = callable.call();
                    k3.h setter = (k3.h) resultHolder.value;
                    setter.getClass();
                    // A null result is swapped for the shared value u.h.s before u.h.r.i tries to
                    // set it, and u.h.c runs only when that call returns true.
                    Object value = result == null ? u.h.s : result;
                    if (u.h.r.i(setter, null, value)) {
                        u.h.c(setter);
                    }
                } catch (Exception e) {
                    // Any exception from the callable is recorded on the holder instead of
                    // propagating out of run().
                    resultHolder.setException(e);
                }
                return;
            }
            case 28: {
                v3.b_2 sender = (v3.b_2) target;
                sender.getClass();
                // Only SQLException is caught, so in that case the latch is still counted down
                // below and a waiting thread is released.
                try {
                    V1.r_2 impl = sender.h;
                    S1.c_2 highestPriority = S1.c_2.HIGHEST;
                    if (impl instanceof V1.r_2) {
                        V1.i_2 event = impl.a.b(highestPriority);
                        V1.s_2 runtime = V1.s_2.a();
                        runtime.d.a(event, 1);
                    } else {
                        String tag = X4.G_2.F("ForcedSender");
                        if (Log.isLoggable(tag, 5)) {
                            Log.w(tag, "Expected instance of `TransportImpl`, got `" + impl + "`.");
                        }
                    }
                } catch (SQLException unused) {
                }
                ((CountDownLatch) argument).countDown();
                return;
            }
            default: {
                // Combines the stored entries with item through X4.k_2.M, merges entries that
                // share a clientSessionId, and saves at most the last 100 merged entries.
                app.data.ContentCacheStore store = (app.data.ContentCacheStore) target;
                k5.h.e(store, "this$0");
                app.data.ListEntry item = (app.data.ListEntry) argument;
                k5.h.e(item, "$item");
                List entries = store.getEntries();
                LinkedHashMap byKey = new LinkedHashMap();
                for (app.data.ListEntry listEntry : (ArrayList<app.data.ListEntry>) X4.k_2.M(entries, item)) {
                    // Removing the earlier entry before putting the merged one moves its key to
                    // the end of the LinkedHashMap, so order follows each key's latest occurrence.
                    app.data.ListEntry previous = (app.data.ListEntry) byKey.remove(listEntry.clientSessionId);
                    int newCount;
                    Integer newDomain;
                    boolean newFromApi;
                    // Counts for one key are summed and passed through k5.h.l with bounds 0 and
                    // 2147483647 before the int cast; an earlier 3 and a new 4 give 7.
                    newCount = (int) k5.h.l((previous != null ? previous.count : 0L) + listEntry.count, 0L, 2147483647L);
                    newDomain = listEntry.domain;
                    // A null domain keeps the previous one, and fromApi stays true once any merged
                    // entry for the key had it.
                    if (newDomain == null) {
                        newDomain = previous != null ? previous.domain : null;
                    }
                    newFromApi = listEntry.fromApi || (previous != null && previous.fromApi);
                    String id = listEntry.id;
                    k5.h.e(id, "id");
                    String key = listEntry.clientSessionId;
                    k5.h.e(key, "clientSessionId");
                    byKey.put(key, new app.data.ListEntry(id, key, newCount, newDomain, newFromApi));
                }
                Collection sourceCollection = byKey.values();
                k5.h.d(sourceCollection, "<get-values>(...)");
                List merged = X4.k_2.T(sourceCollection);
                int size = merged.size();
                int max = 100;
                List lastWatched;
                // With more than 100 merged entries only the last 100 are kept; for 130 entries,
                // indices 30 to 129 survive.
                if (max >= size) {
                    lastWatched = X4.k_2.T(merged);
                } else {
                    ArrayList arrayList = new ArrayList(max);
                    if (merged instanceof RandomAccess) {
                        for (int i = size - max; i < size; i++) arrayList.add(merged.get(i));
                    } else {
                        Iterator i2 = merged.listIterator(size - max);
                        while (i2.hasNext()) arrayList.add(i2.next());
                    }
                    lastWatched = arrayList;
                }
                store.saveEntries(lastWatched);
                return;
            }
        }
    }

    /**
     * Hands the task provider to the slot: under the slot's lock the callback is taken and cleared
     * and the provider stored, then the callback receives the provider.
     */
    private final void provide() {
        j3.o_2 slot = (j3.o_2) target;
        H3.b_2 taskProvider = (H3.b_2) argument;
        // The slot must still hold the initial marker j3.o_2.d, so a second call throws.
        if (slot.b != j3.o_2.d) throw new IllegalStateException("provide() can be called only once.");
        H3.a_2 callback;
        synchronized (slot) {
            callback = slot.a;
            slot.a = null;
            slot.b = taskProvider;
        }
        // Calling after the synchronized block keeps the slot's lock free while the callback runs.
        callback.e(taskProvider);
    }

    /**
     * While queue.b is null the holder itself is kept in queue.a; once b exists, the holder's
     * value is read with get() and added to b directly.
     */
    private final void addResult() {
        j3.n_2 queue = (j3.n_2) target;
        H3.b_2 holder = (H3.b_2) argument;
        synchronized(queue) {
            if(queue.b == null) {
                queue.a.add(holder);
            } else {
                queue.b.add(holder.get());
            }
        }
    }
}
