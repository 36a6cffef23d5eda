/*
 * Three one-argument callbacks bound to an AppBootstrap, chosen by variant. Variant 0 reacts to an
 * API error by launching recovery. Variant 1 saves a failover payload's backend settings to
 * preferences. Any other variant stores a new access token and decides which session cache entries
 * survive. The token path runs entirely under the SessionState lock and reads the cache scope
 * before and after the token write, so the comparison sees exactly the change this call made.
 */
package app.init;

import app.box.api.ApiException;
import app.box.api.ChannelFailoverPayload;
import app.model.PreferenceStore;
import app.repo.ApiRepository;
import app.repo.CacheEntry;
import app.repo.CacheScope;
import app.repo.SessionState;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

public final class ErrorAndPayloadHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final AppBootstrap bootstrap;

    public ErrorAndPayloadHandler(AppBootstrap bootstrap, int variant) {
        super(1);
        this.variant = variant;
        this.bootstrap = bootstrap;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                ApiException apiException = (ApiException) obj;
                Intrinsics.checkNotNullParameter(apiException, "error");
                Integer num = apiException.errorCode;
                // Recovery is skipped only for error code 4011 paired with HTTP status 400. A null
                // code or any other pair launches ApiErrorRecovery on the owner's scope without
                // waiting, and the callback returns at once.
                if (num == null || num.intValue() != 4011 || apiException.httpStatus != 400) {
                    AppBootstrap owner = this.bootstrap;
                    BuildersKt.launch(owner.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ApiErrorRecovery(owner, apiException, null));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChannelFailoverPayload channelFailoverPayload = (ChannelFailoverPayload) obj;
                Intrinsics.checkNotNullParameter(channelFailoverPayload, "payload");
                AppBootstrap owner = this.bootstrap;
                owner.getClass();
                PreferenceStore store = owner.installId;
                // The backend URL is always replaced. The three fields below are written only when
                // non-blank, so a blank payload field keeps the stored value.
                store.setBackendUrl(channelFailoverPayload.backendUrl);
                String ktv = channelFailoverPayload.tenantSlug;
                if (!StringsKt.isBlank(ktv)) {
                    store.prefs.edit().putString("tenant_slug", ktv).apply();
                }
                String ktv2 = channelFailoverPayload.appApiKey;
                if (!StringsKt.isBlank(ktv2)) {
                    store.prefs.edit().putString("app_api_key", ktv2).apply();
                }
                String ktv3 = channelFailoverPayload.activationCode;
                if (!StringsKt.isBlank(ktv3)) {
                    store.prefs.edit().putString("activation_code", ktv3).apply();
                }
                return Unit.INSTANCE;
            }
            default: {
                String token = (String) obj;
                Intrinsics.checkNotNullParameter(token, "it");
                ApiRepository repo = this.bootstrap.sessionManager;
                repo.getClass();
                SessionState state = (SessionState) repo.state;
                synchronized (state) {
                    // This must be read before setAccessToken; reading it afterwards would make
                    // old equal the new scope.
                    CacheScope old = (CacheScope) state.scopeRef.invoke();
                    ((PreferenceStore) repo.store).setAccessToken(token);
                    CacheScope scope = (CacheScope) state.scopeRef.invoke();
                    // Bumped on every token change, even when cache entries are carried over.
                    state.version++;
                    // Cached entries survive only when nothing but the access token changed.
                    boolean accessOnly = false;
                    if (old != null && scope != null) {
                        // Rebuilds the old scope with only the new token swapped in. Example: old
                        // (A, t, k, x) and new (A, t, k, y) match, so entries move on. A changed
                        // tenant slug makes this false and clears both entries.
                        accessOnly = new CacheScope(old.backendUrl, old.tenantSlug, old.appApiKey, scope.accessToken).equals(scope);
                    }
                    CacheEntry entry = state.primary;
                    CacheEntry entry2 = null;
                    // An entry is carried over only if it belonged to the old scope. It is then
                    // rewrapped with the new scope and keeps its value; otherwise the slot becomes
                    // null.
                    if (entry != null && accessOnly && Intrinsics.areEqual(entry.scope, old)) {
                        entry2 = entry;
                    }
                    if (entry2 != null && scope == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    state.primary = entry2 != null ? new CacheEntry(scope, entry2.value) : null;
                    CacheEntry entry3 = state.secondary;
                    CacheEntry entry5 = null;
                    if (entry3 != null && accessOnly && Intrinsics.areEqual(entry3.scope, old)) {
                        entry5 = entry3;
                    }
                    if (entry5 != null) {
                        if (scope == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        entry5 = new CacheEntry(scope, entry5.value);
                    }
                    state.secondary = entry5;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
