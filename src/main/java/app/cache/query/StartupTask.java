/*
 * Packs many small zero-argument actions into one class: b() switches on kind and casts arg to the
 * type that branch expects, so kind and arg must be chosen together. Some branches return a built
 * value, such as credentials, a SQLite helper, a view-model factory, a media cache or a label map.
 * Others perform a side effect and return the shared W4.m_2.a value. One branch reserves a file
 * path in a process-wide set guarded by a lock.
 */
package app.cache.query;

import A1.v_2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.T_2;

import app.auth.Credentials;
import app.cache.CacheStatement;
import app.cache.ContentCacheAction;
import app.cache.ContentCacheDao;
import app.common.SessionProvider;
import app.compliance.AppSettings;
import app.compliance.DecoderMode;
import app.compliance.UpgradeDownloader;
import app.compliance.UpgradePrompt;
import app.databinding.PosterItemBinding;
import app.epg.EpgActionFunction;
import app.epg.EpgViewModel;
import app.history.HistoryFavoriteActions;
import app.history.ItemViewHolder;
import app.me.MeFragmentInitializer;
import app.me.MeViewModel;
import app.me.ProfileLoadTask;
import app.me.ProfileLoader;
import app.network.NetworkErrors;
import app.remote.PosterViewHolder;
import app.remote.RemoteKeys;
import app.store.ContentCacheStore;
import app.store.SessionStore;
import app.vod.DeleteDownloadedFiles;
import app.vod.VodDownloadManager;
import app.vod.VodPlaybackUtils;

import b0.F_2;

import com.dralera.client.data.cache.ContentCacheDatabase;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.itv.AuroraHotActivity;
import com.dralera.client.ui.itv.HtmaxHomeActivity;
import com.dralera.client.ui.ktv.KtvPlayerController;
import com.dralera.client.ui.ktv.KtvTransferCache;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.me.MeFragment;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import u5.D_2;
import u5.M_2;
import u5.g0_2;

/**
 * Zero-argument function whose body is selected by {@code kind} and works on {@code arg}.
 */
public final class StartupTask extends k5.i_2 implements j5.a_2 {
    /**
     * Values 0 through 26 each have their own branch in b(); every other value takes the default
     * branch.
     */
    public final int kind;
    /**
     * Its runtime type must match what the selected branch casts to, or b() throws
     * ClassCastException.
     */
    public final Object arg;

    public StartupTask(int kind, Object arg) {
        super(0);
        this.kind = kind;
        this.arg = arg;
    }

    /**
     * Resolves the file through arg's b.b() and reserves its absolute path in the shared set
     * F_2.v. A second registration of the same path, from any thread, throws
     * IllegalStateException.
     */
    private final File registerFile() {
        File file = (File) ((F_2) this.arg).b.b();
        String absolutePath = file.getAbsolutePath();
        synchronized (F_2.w) {
            Set paths = F_2.v;
            // The check and the add happen under the one F_2.w lock, so two threads cannot both
            // pass the check for the same path.
            if (paths.contains(absolutePath)) {
                String str = "There are multiple DataStores active for the same file: " + file
                        + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                throw new IllegalStateException(str.toString());
            }
            paths.add(absolutePath);
        }
        return file;
    }

    @Override
    public final Object b() {
        Object result = null;
        switch (this.kind) {
            case 0:
                {
                    // The SQL text is built first, and the database's a() and b() run before the
                    // writable database is fetched and g executes the query.
                    CacheStatement statement = (CacheStatement) this.arg;
                    String sql = statement.createQuery();
                    ContentCacheDatabase database = statement.database;
                    database.a();
                    database.b();
                    return database.h().getWritableDatabase().g(sql);
                }
            case 1:
                {
                    // A token that is missing, one for which s5.p_2.l0 returns true, or the
                    // literal text "null" counts as absent. In each of those cases this branch
                    // returns null instead of Credentials.
                    SessionProvider provider = (SessionProvider) this.arg;
                    String token = ((SessionStore) provider.target).getToken();
                    if (token != null) {
                        if (s5.p_2.l0(token) || token.equals("null")) {
                            token = null;
                        }
                        if (token != null) {
                            SessionStore store = (SessionStore) provider.target;
                            String host = store.getHost();
                            String account = store.getAccount();
                            String deviceId = store.getDeviceId();
                            result = new Credentials(host, account, deviceId, token);
                        }
                    }
                    return result;
                }
            case 2:
                return AppSettings.state((Application) this.arg).value;
            case 3:
                {
                    int sdk = Build.VERSION.SDK_INT;
                    // The new E1.g_2 helper gets openHelper's context, name and callback plus a
                    // fresh E1.d_2 holder, and the q flag decides write-ahead logging.
                    E1.h openHelper = (E1.h) this.arg;
                    if (sdk >= 23) {
                        String name = openHelper.n;
                    }
                    Context context = openHelper.b;
                    E1.d_2 holder = new E1.d_2();
                    String name = openHelper.n;
                    v_2 callback = openHelper.o;
                    SQLiteOpenHelper helper = new E1.g_2(context, name, holder, callback);
                    helper.setWriteAheadLoggingEnabled(openHelper.q);
                    return helper;
                }
            case 4:
                ((BroadcastReceiver.PendingResult) this.arg).finish();
                return W4.m_2.a;
            case 5:
                {
                    AppCompatActivity activity = ((UpgradePrompt) this.arg).activity;
                    return new UpgradeDownloader(activity);
                }
            case 6:
                D_2.l((a5.j_2) this.arg);
                return W4.m_2.a;
            case 7:
                {
                    // A fresh builder is made on each call, so register's duplicate check cannot
                    // fire here. The factory holds one EpgViewModel initializer built from the
                    // activity.
                    InitializerBuilder initializerBuilder = new InitializerBuilder(1);
                    EpgActivity activity = (EpgActivity) this.arg;
                    EpgActionFunction initializer = new EpgActionFunction(activity, 1);
                    initializerBuilder.register(k5.r_2.a(EpgViewModel.class), initializer);
                    return initializerBuilder.build();
                }
            case 8:
                {
                    ImageView poster = ((ItemViewHolder) this.arg).binding.ivPoster;
                    VodPlaybackUtils.clearImage(poster);
                    return W4.m_2.a;
                }
            case 9:
                {
                    // Clearing all downloads takes the job snapshot, empties both maps and saves
                    // while holding manager.lock. The per-job D_2.i calls, notifyChanged and the
                    // deletion hand-off all happen after the lock is released.
                    VodDownloadManager manager = VodDownloadManager.Companion.getInstance((HistoryFavoriteActivity) this.arg);
                    HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.arg;
                    HistoryFavoriteActions onCleared = new HistoryFavoriteActions(activity, 0);
                    List<g0_2> jobs;
                    synchronized (manager.lock) {
                        Collection values = manager.jobs.values();
                        // The snapshot is taken before the maps are cleared, so the loop and
                        // DeleteDownloadedFiles still get every job.
                        jobs = X4.k_2.T(values);
                        manager.pending.clear();
                        manager.jobs.clear();
                        manager.save();
                    }
                    for (g0_2 job : jobs) {
                        D_2.i(job);
                    }
                    manager.notifyChanged();
                    // DeleteDownloadedFiles receives the snapshot, the manager and the
                    // HistoryFavoriteActions callback, and it is passed to D_2.x with
                    // manager.scope.
                    D_2.x(manager.scope, null, null, new DeleteDownloadedFiles(jobs, manager, onCleared, null), 3);
                    return W4.m_2.a;
                }
            case 10:
                {
                    ItvLoginActivity itvLoginActivity = (ItvLoginActivity) this.arg;
                    itvLoginActivity.stopLoadingProgressAnimation();
                    itvLoginActivity.finish();
                    return W4.m_2.a;
                }
            case 11:
                {
                    Object systemService = ((EditText) this.arg).getContext().getSystemService("input_method");
                    // Returns null when the service is absent or is not an InputMethodManager.
                    return systemService instanceof InputMethodManager ? (InputMethodManager) systemService : result;
                }
            case 12:
                {
                    ProfileLoader loader = (ProfileLoader) this.arg;
                    return D_2.d(loader.scope, M_2.b, null, new ProfileLoadTask(loader, null), 2);
                }
            case 13:
                {
                    // Same pattern as the EpgViewModel branch: a single MeViewModel initializer
                    // built from the fragment.
                    InitializerBuilder initializerBuilder = new InitializerBuilder(1);
                    MeFragment fragment = (MeFragment) this.arg;
                    MeFragmentInitializer initializer = new MeFragmentInitializer(fragment, 2);
                    initializerBuilder.register(k5.r_2.a(MeViewModel.class), initializer);
                    return initializerBuilder.build();
                }
            case 14:
                {
                    R1.b_2 owner = (R1.b_2) this.arg;
                    // Runs owner.f and then owner.i, skipping whichever is null.
                    j5.a_2 firstCallback = owner.f;
                    if (firstCallback != null) {
                        firstCallback.b();
                    }
                    j5.a_2 secondCallback = owner.i;
                    if (secondCallback != null) {
                        secondCallback.b();
                    }
                    return W4.m_2.a;
                }
            case 15:
                ((E5.z_2) this.arg).a();
                return W4.m_2.a;
            case 16:
                {
                    // Each string resource id in RemoteKeys.labelResources is resolved against a
                    // localized context, keeping the original keys. The map and a "lang" pair
                    // holding that context's language tag are then passed to X4.y_2.p0.
                    Context context = AppSettings.localizedContext((Context) this.arg);
                    Map labels = RemoteKeys.labelResources;
                    // The capacity comes from X4.y_2.m0 applied to the label count.
                    int capacity = X4.y_2.m0(labels.size());
                    Map map = new LinkedHashMap<>(capacity);
                    for (Map.Entry entry : (Set<Map.Entry>) labels.entrySet()) {
                        map.put(entry.getKey(), context.getString(((Number) entry.getValue()).intValue()));
                    }
                    String lang = context.getResources().getConfiguration().locale.toLanguageTag();
                    return X4.y_2.p0(map, new W4.f_2("lang", lang));
                }
            case 17:
                {
                    ImageView poster = ((PosterViewHolder) this.arg).binding.ivPoster;
                    VodPlaybackUtils.clearImage(poster);
                    return W4.m_2.a;
                }
            case 18:
                {
                    ImageView poster = ((PosterItemBinding) this.arg).ivPoster;
                    VodPlaybackUtils.clearImage(poster);
                    return W4.m_2.a;
                }
            case 19:
                return T_2.g((androidx.lifecycle.c0) this.arg);
            case 20:
                // Throws IllegalStateException when the same file path is already registered.
                return registerFile();
            case 21:
                {
                    AuroraHotActivity activity = (AuroraHotActivity) this.arg;
                    // The toast is shown only when a.a_2.X(activity) returns true, and its text
                    // comes from a.a_2.O.
                    if (a.a_2.X(activity)) {
                        Toast.makeText(activity, a.a_2.O(activity), Toast.LENGTH_SHORT).show();
                    }
                    return W4.m_2.a;
                }
            case 22:
                ((HtmaxHomeActivity) this.arg).openLive();
                return W4.m_2.a;
            case 23:
                {
                    Context app = ((KtvPlayerController) this.arg).app;
                    // True only for DecoderMode.SOFTWARE_FIRST; every other mode gives false.
                    return AppSettings.getDecoderMode(app) == DecoderMode.SOFTWARE_FIRST;
                }
            case 24:
                {
                    // Builds a cache in the ktv-transfer folder under the app cache directory. A
                    // w0.a_2, IllegalStateException or SecurityException is logged with its own
                    // message, and the branch then returns null, so callers must handle a missing
                    // cache.
                    KtvTransferCache owner = (KtvTransferCache) this.arg;
                    try {
                        File cacheDir = owner.context.getCacheDir();
                        File directory = new File(cacheDir, "ktv-transfer");
                        w0.p_2 evictor = new w0.p_2();
                        Context context = owner.context;
                        u0.b_2 databaseProvider = new u0.b_2(context);
                        w0.s_2 cache = new w0.s_2(directory, evictor, databaseProvider);
                        try {
                            cache.d();
                            // result is set only after d() succeeds, so any failure leaves it
                            // null.
                            result = cache;
                        } catch (w0.a_2 e) {
                            // Release the half-initialized cache before reporting the failure.
                            cache.k();
                            // Rethrowing passes the error to the outer handler, which logs it and
                            // lets the branch return null.
                            throw e;
                        }
                    } catch (w0.a_2 e) {
                        Log.w("KtvTransferCache", "KTV transfer cache initialization failed", e);
                    } catch (IllegalStateException e) {
                        Log.w("KtvTransferCache", "KTV transfer cache unavailable", e);
                    } catch (SecurityException e) {
                        Log.w("KtvTransferCache", "KTV transfer cache access denied", e);
                    }
                    return result;
                }
            case 25:
                // Returns arg itself unchanged.
                return this.arg;
            case 26:
                {
                    ContentCacheDao dao = ((ContentCacheStore) this.arg).dao;
                    // Each call creates a new ContentCacheAction over the store's dao.
                    return new ContentCacheAction(dao, 2);
                }
            default:
                return ((NetworkErrors) this.arg).value;
        }
    }
}
