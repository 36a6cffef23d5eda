package com.dralera.client.ui.ktv;

import android.content.Context;

import app.core.AppContainer;
import app.model.PreferenceStore;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

/**
 * Supplies data sources and cache keys for the KTV cache. Keys depend on the signed-in account.
 */
public final class KtvCacheKeyFactory implements v0.g_2 {
    public final KtvDataSourceFactory factory;

    public KtvCacheKeyFactory(KtvDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public v0.h a() {
        KtvDataSourceFactory dataSourceFactory = this.factory;
        Intrinsics.checkNotNullParameter(dataSourceFactory, "this$0");
        // Always returns the non-seek source.
        return dataSourceFactory.getDataSource(false);
    }

    // Cache key: SHA-256 of account, token and the spec's key (or its uri), as lowercase hex.
    public String b(v0.k_2 spec) throws IOException {
        try {
            KtvDataSourceFactory dataSourceFactory = this.factory;
            Intrinsics.checkNotNullParameter(dataSourceFactory, "this$0");
            Intrinsics.checkNotNullParameter(spec, "spec");
            Context context1 = dataSourceFactory.appContext;
            Intrinsics.checkNotNullExpressionValue(context1, "app");
            Context context2 = context1;
            PreferenceStore store = (AppContainer.from(context2)).preferences;
            String account = store.getAccountId();
            String token = store.getAccountToken();
            // A null token becomes "", giving keys like "acct::resource". A null account prints as
            // "null".
            if (token == null) {
                token = "";
            }
            Object resourceObj = spec.h;
            if (resourceObj == null) {
                resourceObj = spec.a;
                Intrinsics.checkNotNullExpressionValue(resourceObj, "uri");
            }
            // A different account or token changes every key, so entries cached for one account
            // are not matched for another.
            String resource = account + ":" + token + ":" + resourceObj;
            byte[] bytes = resource.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha256.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            // SHA-256 gives 32 bytes. BYTE_HEX renders each byte as two lowercase hex digits.
            return X4.i_2.m0(digest, KtvFormatLambda.BYTE_HEX);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked instead of
            // being declared.
            throw KtvCacheKeyFactory.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the original exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
