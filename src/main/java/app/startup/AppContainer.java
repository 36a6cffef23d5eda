/*
 * Builds and wires the process-wide objects the app depends on, all in one constructor. It creates
 * the database, download store, shared scope and language provider first, then the playback
 * repository, config manager and heartbeat client, which need them. It seeds RemoteConfig.current
 * from the config manager's SharedPreferences before the heartbeat client is created. The shared
 * ContentCacheStore is created once, under a lock. A single BackoffState is shared by the content
 * repository and the resume store. The geo compliance check is started once per process through
 * ComplianceGate.started.
 */
package app.startup;

import app.core.AppComponent;

import app.cache.query.StartupTask;
import app.cache.query.ResumeStore;

import app.remote.fetch.ContentRepository;
import app.remote.fetch.BackoffState;

import app.remote.ConfigSource;

import app.heartbeat.HeartbeatClient;

import app.compliance.UserStateSync;
import app.compliance.GeoComplianceCheck;
import app.compliance.ComplianceGate;

import startup.AppConstants;

import app.config.ConfigManager;
import app.config.ConfigSnapshot;
import app.config.RemoteConfig;

import app.data.AppDatabase;
import app.data.ContentCacheStore;

import app.hooks.HookRegistry;

import app.player.DownloadStore;

import app.playback.PlaybackPolicy;
import app.playback.VodRepository;

import app.sync.SingletonLock;

import X4.G_2;
import X4.l_2;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import r3.l0_2;

import u5.D_2;
import u5.M_2;

public final class AppContainer {
    public final AppDatabase database;
    public final DownloadStore vodDownloads;
    public final z5.e_2 scope;
    public final StartupTask languageProvider;
    public final PlaybackPolicy defaultPolicy;
    public final VodRepository playback;
    public final VodRepository playbackController;
    public final AppComponent appConfig;
    public final ConfigManager configManager;
    public final HeartbeatClient heartbeat;
    public final W4.i_2 taskQueue;
    public final AppComponent syncManager;
    public final ContentRepository playbackProgress;
    public final ResumeStore resumeStore;
    public final UserStateSync favorites;

    public AppContainer(Application app) {
        k5.h.e(app, "app");
        database = AppDatabase.Companion.getInstance(app);
        this.vodDownloads = new DownloadStore(app, database);
        this.scope = D_2.b(G_2.O(D_2.c(), M_2.a));
        languageProvider = new StartupTask(2, app);
        String constant = AppConstants.text;
        defaultPolicy = PlaybackPolicy.DEFAULT;
        // Each ContainerSupplier and ContainerAction gets a reference to this container before the
        // constructor has finished, so any field assigned later in the constructor stays null
        // until that assignment runs.
        playback = new VodRepository(new ContainerSupplier(this, 3), new ContainerSupplier(this, 4),
                new ContainerSupplier(this, 5), new ContainerSupplier(this, 6), languageProvider,
                new ContainerAction(this, 1), l_2.g(app));
        // playbackController is the same object as playback; every later dependency is handed this
        // one instance.
        this.playbackController = playback;
        this.appConfig = new AppComponent(app);
        configManager = new ConfigManager(app, this.playbackController, new ContainerSupplier(this, 7), this.scope,
                new ContainerJob(this, null, 1));
        RemoteConfig.fetcher = new ConfigSource(1, app);
        HookRegistry.current = StartupHandlers.hook;
        // Reading prefs here depends on configManager having been constructed on the lines above.
        SharedPreferences prefs = configManager.prefs;
        String cachedHeartbeat = prefs.getString("config_version", null);
        String cachedParams = prefs.getString("config_params", null);
        JSONObject params = null;
        if (cachedParams != null) {
            Object parsed;
            try {
                parsed = new JSONObject(cachedParams);
            } catch (Throwable error) {
                parsed = k5.h.m(error);
            }
            params = (JSONObject) (parsed instanceof W4.g_2 ? null : parsed);
        }
        if (params == null) {
            params = new JSONObject();
        }
        Function1 fetcher = RemoteConfig.fetcher;
        AtomicReference current = RemoteConfig.current;
        current.set(new ConfigSnapshot(cachedHeartbeat, params));
        // The delay argument depends on whether a cached version exists: 0 on a first run with no
        // "config_version" saved, and 15000 ms when one was restored.
        l0_2.B(this.scope, ((ConfigSnapshot) current.get()).version == null ? 0L : 15000L,
                new ContainerJob(this, null, 0), 2);
        heartbeat = new HeartbeatClient(this.playbackController, new ContainerAction(this, 2),
                new ContainerSupplier(this, 8), this.scope, new FunctionRefAdapter(0, configManager));
        // The listener is attached only after the heartbeat client exists, so it is not set on
        // playback while the earlier dependencies are being built.
        playback.listener = new ContainerAction(this, 0);
        ContainerInitializer initializer = new ContainerInitializer(this, app, 1);
        taskQueue = new W4.i_2(initializer);
        syncManager = new AppComponent(this.playbackController, database, this.vodDownloads,
                new ContainerSupplier(this, 0));
        SingletonLock lock = ContentCacheStore.lock;
        StartupTask contentLanguageProvider = languageProvider;
        k5.h.e(contentLanguageProvider, "contentLanguageProvider");
        ContentCacheStore cacheStore = ContentCacheStore.instance;
        if (cacheStore == null) {
            // Double-checked locking on ContentCacheStore.lock makes every container in the
            // process share one store. A second container reuses the first store and never passes
            // its own languageProvider to it.
            synchronized (lock) {
                cacheStore = ContentCacheStore.instance;
                if (cacheStore == null) {
                    cacheStore = new ContentCacheStore(app, contentLanguageProvider);
                    ContentCacheStore.instance = cacheStore;
                }
            }
        }
        // The same BackoffState instance goes to both ContentRepository and ResumeStore, so they
        // share one backoff record.
        BackoffState backoffState = new BackoffState();
        playbackProgress = new ContentRepository(this.playbackController, cacheStore, backoffState, languageProvider,
                new ContainerSupplier(this, 1), defaultPolicy);
        D_2.x(this.scope, M_2.b, null, new ContainerWarmup(this, null), 2);
        resumeStore = new ResumeStore(this.playbackController, backoffState);
        favorites = new UserStateSync(app, this.playbackController, this.scope);
        AtomicBoolean started = ComplianceGate.started;
        z5.e_2 scope = this.scope;
        k5.h.e(scope, "scope");
        // The compliance check runs only once per process.
        if (ComplianceGate.started.compareAndSet(false, true)) {
            D_2.x(scope, null, null, new GeoComplianceCheck(syncManager, null), 3);
        }
    }

    public final AppDatabase getDatabase() {
        return database;
    }
}
