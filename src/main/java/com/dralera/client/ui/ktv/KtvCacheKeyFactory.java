/*
 * Supplies media3 with non-seek data sources from the shared KtvDataSourceFactory, and with cache
 * keys that tie each cached resource to the signed-in account. createDataSource and buildCacheKey
 * both use the same factory. The key mixes in the account id and token, read from KtvBackend on
 * every call, so a different account or token gives different keys and entries cached earlier no
 * longer match.
 */
package com.dralera.client.ui.ktv;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.CacheKeyFactory;

import com.dralera.client.data.KtvAccount;
import com.dralera.client.data.KtvBackend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class KtvCacheKeyFactory implements DataSource.Factory, CacheKeyFactory {
    public final KtvDataSourceFactory factory;

    public KtvCacheKeyFactory(KtvDataSourceFactory factory) {
        this.factory = factory;
    }

    @Override
    public DataSource createDataSource() {
        KtvDataSourceFactory dataSourceFactory = this.factory;
        Intrinsics.checkNotNullParameter(dataSourceFactory, "this$0");
        // Passing false selects the primary HTTP factory, not the seek factory.
        return dataSourceFactory.getDataSource(false);
    }

    // Cache key: SHA-256 of account, token and the spec's key (or its uri), as lowercase hex.
    public String buildCacheKey(DataSpec spec) {
        try {
            KtvDataSourceFactory dataSourceFactory = this.factory;
            Intrinsics.checkNotNullParameter(dataSourceFactory, "this$0");
            Intrinsics.checkNotNullParameter(spec, "spec");
            KtvAccount store = KtvBackend.account();
            String account = store.getAccountId();
            String token = store.getAccountToken();
            // A missing token still yields a key, with an empty middle part, so account a gives
            // a::<resource>.
            if (token == null) {
                token = "";
            }
            Object resourceObj = spec.key;
            if (resourceObj == null) {
                resourceObj = spec.uri;
                Intrinsics.checkNotNullExpressionValue(resourceObj, "uri");
            }
            String resource = account + ":" + token + ":" + resourceObj;
            byte[] bytes = resource.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha256.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
            // BYTE_HEX turns each of the 32 digest bytes into two lowercase hex digits, with no
            // separator; limit -1 means no truncation, so every key is 64 characters long.
            return kotlin.collections.ArraysKt.joinToString(digest, "", "", "", -1, "...", KtvFormatLambda.BYTE_HEX);
        } catch (NoSuchAlgorithmException e) {
            throw KtvCacheKeyFactory.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows the original exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
