/*
 * Adapts one-argument calls to many different targets through a single Function1 class, choosing
 * the behaviour by the kind field. Each constructor passes the superclass the owner class, method
 * name and JVM signature of the method that kind stands for. The generic constructor looks these
 * up with ownerOf, nameOf and signatureOf, and the other constructors fix kinds 8, 19 and 20
 * directly. invoke switches on kind and casts the argument and n to the types that kind expects.
 * Kind 0 reacts to heartbeat config versions for ConfigManager, and kind 20 hands over a
 * prefetched HLS segment. Anything thrown is rethrown unchanged.
 */
package app.startup;

import app.remote.fetch.ContentRepository;
import app.remote.fetch.PendingPlaybackProgressTask;

import app.compliance.UserStateSync;
import app.compliance.BackgroundTask;

import app.vod.VodDownloadManager;
import app.vod.DownloadEntry;

import app.config.ConfigManager;
import app.config.ConfigSnapshot;
import app.config.RemoteConfig;

import app.data.EpgProgram;
import app.data.KtvSong;
import app.data.KtvSongCompanion;

import app.player.PrefetchJob;
import app.player.SegmentPrefetcher;

import android.util.Log;
import android.view.View;

import androidx.media3.datasource.DataSpec;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.ktv.KtvHomeActivity;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import r3.l0_2;

import s5.p_2;

import u5.B_2;
import u5.D_2;
import u5.M_2;
import u5.e0_2;
import u5.k0_2;

public final class FunctionRefAdapter extends k5.f_2 implements Function1 {
    /**
     * Selects the branch in invoke; fixed at construction and must match the metadata given to the
     * superclass.
     */
    public final int kind;

    /**
     * Metadata names the KtvSong companion's "from"; the KtvSongCompanion parsing branches are
     * kinds 21, 22 and the default.
     */
    public FunctionRefAdapter(int kind) {
        super(1, KtvSong.Companion, KtvSongCompanion.class, "from",
                "from(Lorg/json/JSONObject;)Lcom/dralera/client/data/KtvSong;", 0);
        this.kind = kind;
    }

    /**
     * Dispatches on kind. The value returned is Unit for the void-style targets, and the target's
     * own result for the others.
     */
    @Override
    public final Object invoke(Object arg) {
        try {
            switch (kind) {
                case 0:
                    {
                        // Kind 0 is the adapter AppContainer hands to HeartbeatClient with its
                        // ConfigManager. A null version, or one for which p_2.l0 returns true,
                        // does nothing. Otherwise the version is compared with the snapshot in
                        // RemoteConfig.current. For example, if the current version is "v1" and
                        // the heartbeat reports "v2", a BackgroundTask of kind 9 is passed to
                        // l0_2.B with 10000 ms, while a report of "v1" schedules nothing. No task
                        // is passed when the manager has no scope.
                        String version = (String) arg;
                        ConfigManager manager = (ConfigManager) this.n;
                        manager.getClass();
                        if (version != null && !p_2.l0(version)) {
                            Function1 fetcher = RemoteConfig.fetcher;
                            if (!version.equals(((ConfigSnapshot) RemoteConfig.current.get()).version)) {
                                B_2 scope = manager.scope;
                                if (scope != null) {
                                    l0_2.B(scope, 10000L, new BackgroundTask(manager, null, 9), 2);
                                }
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        // Kinds 1 to 4 each pass the continuation straight to one UserStateSync
                        // refresh method and return whatever that method returns.
                        a5.e_2 continuation = (a5.e_2) arg;
                        return ((UserStateSync) this.n).refreshChannelFavorites(continuation);
                    }
                case 2:
                    {
                        a5.e_2 continuation = (a5.e_2) arg;
                        return ((UserStateSync) this.n).refreshVodFavorites(continuation);
                    }
                case 3:
                    {
                        a5.e_2 continuation = (a5.e_2) arg;
                        return ((UserStateSync) this.n).refreshPlaybackResume(continuation);
                    }
                case 4:
                    {
                        a5.e_2 continuation = (a5.e_2) arg;
                        return ((UserStateSync) this.n).refreshPrefs(continuation);
                    }
                case 5:
                    {
                        EpgProgram program = (EpgProgram) arg;
                        k5.h.e(program, "p0");
                        ((EpgActivity) this.n).playProgram(program);
                        return Unit.INSTANCE;
                    }
                case 6:
                    {
                        DownloadEntry downloadEntry = (DownloadEntry) arg;
                        k5.h.e(downloadEntry, "p0");
                        ((HistoryFavoriteActivity) this.n).playDownloaded(downloadEntry);
                        return Unit.INSTANCE;
                    }
                case 7:
                    {
                        DownloadEntry downloadEntry = (DownloadEntry) arg;
                        k5.h.e(downloadEntry, "p0");
                        ((HistoryFavoriteActivity) this.n).confirmDeleteDownload(downloadEntry);
                        return Unit.INSTANCE;
                    }
                case 8:
                    {
                        // Returns Set.add's result, so adding a throwable already in the set
                        // yields false and leaves the set unchanged.
                        Throwable error = (Throwable) arg;
                        k5.h.e(error, "p0");
                        return ((Set) this.n).add(error);
                    }
                case 9:
                    {
                        a5.e_2 continuation = (a5.e_2) arg;
                        ContentRepository contentRepository = (ContentRepository) this.n;
                        contentRepository.getClass();
                        // Runs a PendingPlaybackProgressTask for this repository through D_2.E
                        // with M_2.b and the given continuation.
                        return D_2.E(continuation, M_2.b, new PendingPlaybackProgressTask(contentRepository, null));
                    }
                case 10:
                    {
                        String path = (String) arg;
                        k5.h.e(path, "p0");
                        return ((VodDownloadManager) this.n).readText(path);
                    }
                case 11:
                    {
                        KtvSong song = (KtvSong) arg;
                        k5.h.e(song, "p0");
                        ((KtvActivity) this.n).pick(song);
                        return Unit.INSTANCE;
                    }
                case 12:
                    {
                        KtvSong song = (KtvSong) arg;
                        k5.h.e(song, "p0");
                        ((KtvActivity) this.n).toggleFavorite(song);
                        return Unit.INSTANCE;
                    }
                case 13:
                    {
                        // Kinds 13 to 18 behave identically: each returns focusQueueBar's boolean
                        // for the given view.
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 14:
                    {
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 15:
                    {
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 16:
                    {
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 17:
                    {
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 18:
                    {
                        View view = (View) arg;
                        k5.h.e(view, "p0");
                        return ((KtvHomeActivity) this.n).focusQueueBar(view);
                    }
                case 19:
                    {
                        // Unlike the neighbouring kinds, this one forwards the throwable without a
                        // null check.
                        Throwable error = (Throwable) arg;
                        ((e0_2) this.n).b(error);
                        return Unit.INSTANCE;
                    }
                case 20:
                    {
                        // Takes the prefetched bytes for spec, or returns null. The pending job is
                        // used only if its key passes k5.h.a against keyFor(spec). Reading it
                        // under prefetcher.lock keeps a concurrent swap from being seen half-done.
                        DataSpec spec = (DataSpec) arg;
                        k5.h.e(spec, "p0");
                        SegmentPrefetcher prefetcher = (SegmentPrefetcher) this.n;
                        PrefetchJob job;
                        synchronized (prefetcher.lock) {
                            job = prefetcher.pending;
                            if (job == null || !k5.h.a(job.key, SegmentPrefetcher.keyFor(spec))) {
                                job = null;
                            }
                        }
                        if (job == null) {
                            return null;
                        }
                        try {
                            Future future = job.future;
                            if (future == null) {
                                return null;
                            }
                            byte[] data;
                            try {
                                // The first wait is fixed at 1000 ms, whatever job.timeoutMillis
                                // is.
                                data = (byte[]) future.get(1000L, TimeUnit.MILLISECONDS);
                            } catch (TimeoutException timeout) {
                                long loadedBytes = job.loadedBytes;
                                long totalBytes = job.totalBytes;
                                // Without a positive total or a non-negative loaded count no
                                // progress ratio can be formed, so the timeout is rethrown.
                                if (totalBytes <= 0L || loadedBytes < 0L) {
                                    throw timeout;
                                }
                                double loaded = loadedBytes;
                                double total = totalBytes;
                                // Keep waiting only when most of the segment has already arrived.
                                if (!(loaded / total >= 0.6)) {
                                    throw timeout;
                                }
                                job.spec.uri.getHost();
                                data = (byte[]) future.get(k5.h.g(job.timeoutMillis, 1000L), TimeUnit.MILLISECONDS);
                            }
                            // pending is cleared only if it is still this job, so a job that has
                            // replaced it meanwhile is kept.
                            synchronized (prefetcher.lock) {
                                if (prefetcher.pending == job) {
                                    prefetcher.pending = null;
                                }
                                return data;
                            }
                        } catch (TimeoutException timeout) {
                            // A timeout from either wait ends here. The job is unlinked, flagged
                            // cancelled and its future cancelled with interruption, so the
                            // unfinished download is not left running.
                            synchronized (prefetcher.lock) {
                                if (prefetcher.pending == job) {
                                    prefetcher.pending = null;
                                }
                            }
                            job.cancelled = true;
                            Future future = job.future;
                            if (future != null) {
                                future.cancel(true);
                            }
                            job.spec.uri.getHost();
                            return null;
                        } catch (CancellationException cancelled) {
                            // A cancelled future yields null rather than an error, after unlinking
                            // the job as on the other paths.
                            synchronized (prefetcher.lock) {
                                if (prefetcher.pending == job) {
                                    prefetcher.pending = null;
                                }
                            }
                            job.spec.uri.getHost();
                            return null;
                        } catch (ExecutionException failure) {
                            // A failed download is logged with the host and the simple class name
                            // of the underlying cause, or of the ExecutionException itself when it
                            // has no cause, and yields null.
                            synchronized (prefetcher.lock) {
                                if (prefetcher.pending == job) {
                                    prefetcher.pending = null;
                                }
                            }
                            String host = job.spec.uri.getHost();
                            Throwable cause = failure.getCause();
                            Log.w("VodSegmentPrefetch",
                                    "Next HLS segment prefetch failed host=" + host + " error="
                                    + (cause != null ? cause.getClass() : failure.getClass()).getSimpleName());
                            return null;
                        } catch (InterruptedException interrupted) {
                            // The interrupt flag is restored before the IOException is thrown, so
                            // callers up the stack can still see the thread was interrupted.
                            Thread.currentThread().interrupt();
                            throw new IOException("Interrupted while waiting for prefetched HLS segment",
                                    interrupted);
                        }
                    }
                case 21:
                    {
                        // Kinds 21, 22 and every unlisted kind parse a KtvSong from the JSON
                        // object through KtvSongCompanion.from.
                        JSONObject object = (JSONObject) arg;
                        k5.h.e(object, "p0");
                        ((KtvSongCompanion) this.n).getClass();
                        return KtvSongCompanion.from(object);
                    }
                case 22:
                    {
                        JSONObject object = (JSONObject) arg;
                        k5.h.e(object, "p0");
                        ((KtvSongCompanion) this.n).getClass();
                        return KtvSongCompanion.from(object);
                    }
                default:
                    {
                        JSONObject object = (JSONObject) arg;
                        k5.h.e(object, "p0");
                        ((KtvSongCompanion) this.n).getClass();
                        return KtvSongCompanion.from(object);
                    }
            }
        } catch (Throwable thrown) {
            // Every throwable, including the IOException from kind 20 and a ClassCastException
            // from an argument of the wrong type, leaves invoke as the same object.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Generic constructor. Its metadata comes from the three lookup helpers, which must be kept in
     * step with the switch in invoke when a kind is added.
     */
    public FunctionRefAdapter(int kind, Object receiver) {
        super(1, receiver, ownerOf(kind), nameOf(kind), signatureOf(kind), 0);
        this.kind = kind;
    }

    /**
     * Fixes kind 8, describing Set.add on the given set.
     */
    public FunctionRefAdapter(LinkedHashSet set) {
        super(1, set, Set.class, "add", "add(Ljava/lang/Object;)Z", 0);
        this.kind = 8;
    }

    /**
     * Fixes kind 19, describing e0_2's invoke(Throwable).
     */
    public FunctionRefAdapter(k0_2 job) {
        super(1, job, e0_2.class, "invoke", "invoke(Ljava/lang/Throwable;)V", 0);
        this.kind = 19;
    }

    /**
     * Fixes kind 20, describing SegmentPrefetcher.take(DataSpec).
     */
    public FunctionRefAdapter(v0.g_2 source) {
        super(1, source, SegmentPrefetcher.class, "take", "take(Landroidx/media3/datasource/DataSpec;)[B", 0);
        this.kind = 20;
    }

    /**
     * Owner class for the generic constructor. Any kind not listed, including 0, falls to
     * ConfigManager, which is kind 0's owner.
     */
    private static Class<?> ownerOf(int kind) {
        switch (kind) {
            case 1:
            case 2:
            case 3:
            case 4:
                return UserStateSync.class;
            case 5:
                return EpgActivity.class;
            case 6:
            case 7:
                return HistoryFavoriteActivity.class;
            case 9:
                return ContentRepository.class;
            case 10:
                return VodDownloadManager.class;
            case 11:
            case 12:
                return KtvActivity.class;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return KtvHomeActivity.class;
            default:
                return ConfigManager.class;
        }
    }

    /**
     * Method name for the generic constructor. The default, "onHeartbeatVersion", is the name kind
     * 0 carries.
     */
    private static String nameOf(int kind) {
        switch (kind) {
            case 1:
                return "refreshChannelFavorites";
            case 2:
                return "refreshVodFavorites";
            case 3:
                return "refreshPlaybackResume";
            case 4:
                return "refreshPrefs";
            case 5:
                return "playProgram";
            case 6:
                return "playDownloaded";
            case 7:
                return "confirmDeleteDownload";
            case 9:
                return "pendingPlaybackProgress";
            case 10:
                return "readText";
            case 11:
                return "pick";
            case 12:
                return "toggleFavorite";
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return "focusQueueBar";
            default:
                return "onHeartbeatVersion";
        }
    }

    /**
     * JVM descriptor for the generic constructor, matching nameOf case by case. Coroutine targets
     * end in a Continuation parameter and an Object return, as suspend methods do on the JVM.
     */
    private static String signatureOf(int kind) {
        switch (kind) {
            case 1:
                return "refreshChannelFavorites(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 2:
                return "refreshVodFavorites(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 3:
                return "refreshPlaybackResume(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 4:
                return "refreshPrefs(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 5:
                return "playProgram(Lcom/dralera/client/data/EpgProgram;)V";
            case 6:
                return "playDownloaded(Lcom/dralera/client/ui/vod/VodDownloadManager$Entry;)V";
            case 7:
                return "confirmDeleteDownload(Lcom/dralera/client/ui/vod/VodDownloadManager$Entry;)V";
            case 9:
                return "pendingPlaybackProgress(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
            case 10:
                return "readText(Ljava/lang/String;)Ljava/lang/String;";
            case 11:
                return "pick(Lcom/dralera/client/data/KtvSong;)V";
            case 12:
                return "toggleFavorite(Lcom/dralera/client/data/KtvSong;)V";
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return "focusQueueBar(Landroid/view/View;)Z";
            default:
                return "onHeartbeatVersion(Ljava/lang/String;)V";
        }
    }

    // Rethrows checked exceptions (such as IOException) from invoke, which declares none.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates without being
        // wrapped.
        throw (T) thrown;
    }
}
