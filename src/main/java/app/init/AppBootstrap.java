/*
 * Builds the app's shared services from the Application in one constructor and starts their
 * background work. Data moves forward through the steps: the preference store feeds device info
 * and the API client, and the client feeds auth config, event tracking and the repositories. One
 * language provider is shared by the client, the cache store and content loading. Stored config is
 * read back and placed into AuthConfig.session before any refresh is scheduled. Static holders are
 * written here (AuthConfig.loader and session, AppHelpers.callback, CacheStore.instance,
 * AppExitState.started), so a later bootstrap in the same process reuses the cache store and does
 * not relaunch the geo check.
 */
package app.init;

import app.network.IpFetchScope;

import app.helpers.AppHelpers;
import app.login.flow.AppConstants;
import app.model.CacheStore;
import app.model.PreferenceStore;
import app.repo.ApiRepository;
import app.repo.ContentRepository;
import app.repo.TimestampHolder;
import app.box.api.BoxApiClient;
import app.box.api.NavigationMode;
import app.ui.AppExitState;
import app.ui.AppSettings;
import app.ui.GeoComplianceCheck;
import app.ui.SyncRepository;
import app.ui.base.PlaybackCoordinator;

import app.auth.AuthConfig;
import app.auth.AuthContext;
import app.auth.AuthSession;
import app.callbacks.ContextFunction;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import app.events.DefaultInstance;

import app.net.NetworkSecurity;

import devicecore.DeviceInfoCollector;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.CoroutineScope;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class AppBootstrap {

    public final PreferenceStore installId;

    public final DeviceInfoCollector storage;

    public final CoroutineScope scope;

    public final Function0<String> languageProvider;

    public final NavigationMode environment;

    public final BoxApiClient client;

    public final IpFetchScope cache;

    public final AuthContext configManager;

    public final DefaultInstance eventTracker;

    public final BoxApiClient networkClient;

    public final ApiRepository sessionManager;

    public final ContentRepository dataLoader;

    public final PlaybackCoordinator syncer;

    public final SyncRepository fileStore;

    public AppBootstrap(final Application app) {
        Intrinsics.checkNotNull(app, "app");
        this.installId = PreferenceStore.Companion.getInstance(app);
        this.storage = new DeviceInfoCollector(app, this.installId);
        // A SupervisorJob keeps one failing child coroutine from cancelling the others in this
        // scope. Work starts on the main dispatcher unless a launch names another, as the Channel
        // launch further down does.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        // The content language: the code of the language chosen in the app's settings.
        this.languageProvider = () -> AppSettings.getLanguage(app).code;
        final String packageName = AppConstants.PACKAGE_NAME;
        this.environment = NavigationMode.DEFAULT;
        final InstanceKeyProvider interceptorProvider = new InstanceKeyProvider(this, 2);
        final InstanceKeyProvider sslProvider = new InstanceKeyProvider(this, 3);
        final InstanceKeyProvider trustManagerProvider = new InstanceKeyProvider(this, 4);
        final InstanceKeyProvider configProvider = new InstanceKeyProvider(this, 5);
        final ErrorAndPayloadHandler onMessage = new ErrorAndPayloadHandler(this, 1);
        // Besides the shared language provider and this app's security config, the client receives
        // four providers and one handler, each built with this bootstrap and a distinct integer.
        this.networkClient = new BoxApiClient(interceptorProvider, sslProvider, trustManagerProvider, configProvider, this.languageProvider, onMessage, NetworkSecurity.configFor(app));
        // client and networkClient are one object, so setting updateListener later through
        // networkClient reaches every component already given client.
        this.client = this.networkClient;
        com.dralera.client.data.KtvBackend.install(this.installId, this.client);
        this.cache = new IpFetchScope(app);
        // configManager must exist before the stored config is read below, because its preferences
        // are where that config is kept.
        this.configManager = new AuthContext(app, this.client, new InstanceKeyProvider(this, 6), this.scope, new EmptyClickAction(this, null, 1));
        final ContextFunction loader = new ContextFunction(1, app);
        AuthConfig.loader = loader;
        AppHelpers.callback = SharedCallbacks.instance;
        final AuthContext configContext = this.configManager;
        // Both keys are read from the auth context's preferences and are null when nothing was
        // saved.
        final String loadStoredVersion = configContext.preferences.getString("config_version", null);
        final SharedPreferences prefs2 = configContext.preferences;
        final String s2 = prefs2.getString("config_params", null);
        JSONObject jsonObjectOrNullCompat;
        // Fall back to an empty object when no params are stored or they cannot be parsed
        Label_0091: {
            if (s2 != null) {
                Object o;
                try {
                    o = new JSONObject(s2);
                } catch (Throwable e) {
                    o = ResultKt.createFailure(e);
                }
                // A parse error is caught and wrapped as a Result failure, which maps to null here
                // and so falls through to the empty object; for example, stored text "{" yields
                // {}.
                jsonObjectOrNullCompat = (JSONObject) (o instanceof Failure ? null : o);
                if (jsonObjectOrNullCompat != null) {
                    break Label_0091;
                }
            }
            jsonObjectOrNullCompat = new JSONObject();
        }
        final Function1 loaderRef = AuthConfig.loader;
        // Seeding the session before scheduling lets the delay check below read the stored
        // version.
        AuthConfig.session.set(new AuthSession(loadStoredVersion, jsonObjectOrNullCompat));
        // Refresh right away when no config version is stored, otherwise after 15 seconds
        final long delayMs = ((AuthSession) AuthConfig.session.get()).version != null ? 15000L : 0L;
        // The heartbeat callback below schedules the same kind of action, EmptyClickAction built
        // with 0.
        AppHelpers.launchDelayed(this.scope, delayMs, new EmptyClickAction(this, null, 0), 2);
        final AuthContext authContext = this.configManager;
        final InstanceKeyProvider onSuccess = new InstanceKeyProvider(this, 7);
        // AuthContext.onHeartbeatVersion: only a non-blank config version that differs from the one
        // in force refreshes the config, 10 s later. With no scope, nothing starts.
        final Function1<String, Unit> getValue = version -> {
            if (version != null && !StringsKt.isBlank(version)
                    && !version.equals(((AuthSession) AuthConfig.sessionRef.get()).getToken())) {
                // The scope is read when a version arrives, not when the lambda is built, so the
                // check uses whatever scope the auth context holds at that moment.
                final CoroutineScope configScope = authContext.scope;
                if (configScope != null) {
                    AppHelpers.launchDelayed(configScope, 10000L, new EmptyClickAction(this, null, 0), 0);
                }
            }
            return Unit.INSTANCE;
        };
        this.eventTracker = new DefaultInstance(this.client, new ErrorAndPayloadHandler(this, 2), onSuccess, this.scope, getValue);
        this.networkClient.updateListener = new ErrorAndPayloadHandler(this, 0);
        this.sessionManager = new ApiRepository(this.client, this.installId, this.storage);
        final Object lock = CacheStore.lock;
        final Function0<String> getContext = this.languageProvider;
        // The provider must be non-null before the process-wide cache store captures it.
        Intrinsics.checkNotNull(getContext, "contentLanguageProvider");
        CacheStore cacheStore = CacheStore.instance;
        // Double-checked creation: the unlocked read skips the lock once a store exists, and the
        // re-read inside the lock stops two racing bootstraps from each creating one. Only the
        // first bootstrap's language provider is kept, and later ones reuse that store.
        if (cacheStore == null) {
            synchronized (lock) {
                cacheStore = CacheStore.instance;
                if (cacheStore == null) {
                    cacheStore = new CacheStore(app, getContext);
                    CacheStore.instance = cacheStore;
                }
            }
        }
        // The content repository and the playback coordinator are both handed this one
        // TimestampHolder, so they share it.
        final TimestampHolder timestampHolder = new TimestampHolder();
        this.dataLoader = new ContentRepository(this.client, cacheStore, timestampHolder, this.languageProvider, new InstanceKeyProvider(this, 0), this.environment);
        // This coroutine runs on the IO dispatcher while still belonging to the supervisor scope.
        BuildersKt.launch(this.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new Channel(this, null));
        this.syncer = new PlaybackCoordinator(this.client, timestampHolder);
        this.fileStore = new SyncRepository(app, this.client, this.scope);
        final CoroutineScope scope = this.scope;
        Intrinsics.checkNotNull(scope, "scope");
        final AtomicBoolean started = AppExitState.started;
        // compareAndSet flips the process-wide flag at most once, so only the first bootstrap to
        // get here launches the geo compliance check. Later constructions skip it while the flag
        // stays true.
        if (started.compareAndSet(false, true)) {
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GeoComplianceCheck(this.sessionManager, null));
        }
    }

    public final PreferenceStore getInstallId() {
        return installId;
    }
}
