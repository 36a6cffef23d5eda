package com.dralera.client.ui.ktv;

import android.content.Context;
import android.util.Log;

import app.cache.CacheEventListener;
import app.common.StorageManager;
import app.net.VisibilityListener;
import app.settings.NetworkOptions;
import app.ui.base.FactoryLambda;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds two upstream factories and a lazily created cache in front of them. The second factory has
 * 20 s connect and read timeouts.
 */
public final class KtvDataSourceFactory {
    public static volatile KtvDataSourceFactory instance;
    public static final StorageManager storage = new StorageManager(25, false);
    public final Context appContext;
    public final VisibilityListener primaryListeners;
    public final VisibilityListener secondaryListeners;
    public final androidx.fragment.app.G_2 primaryFactory;
    public final androidx.fragment.app.G_2 secondaryFactory;
    public final W4.i_2 lazyCache;

    public KtvDataSourceFactory(Context app) {
        // The application context is kept, so holding this factory does not keep an activity
        // alive.
        this.appContext = app.getApplicationContext();
        NetworkOptions primary = new NetworkOptions(1);
        primary.keepAlive = true;
        primary.userAgent = "VLC/3.0.21 LibVLC/3.0.21";
        NetworkOptions secondary = new NetworkOptions(1);
        secondary.keepAlive = true;
        secondary.userAgent = "VLC/3.0.21 LibVLC/3.0.21";
        // 20 000 ms is 20 s. This factory is used only when getDataSource is asked for a seek
        // source.
        secondary.connectTimeout = 20000;
        secondary.readTimeout = 20000;
        this.primaryListeners = new VisibilityListener();
        this.secondaryListeners = new VisibilityListener();
        androidx.fragment.app.G_2 f1 = new androidx.fragment.app.G_2(
            primary,
            this.primaryListeners,
            29,
            false);
        this.primaryFactory = f1;
        androidx.fragment.app.G_2 f2 = new androidx.fragment.app.G_2(
            secondary,
            this.secondaryListeners,
            29,
            false);
        this.secondaryFactory = f2;
        // The cache is created on first getValue and may be null. In that case sources go straight
        // to the upstream.
        this.lazyCache = new W4.i_2(new FactoryLambda(23, this));
    }

    public final void clearTransferCache() {
        W4.i_2 lazy = this.lazyCache;
        // Only touch the cache if it has already been created.
        if (lazy.n != W4.k_2.a) {
            w0.b_2 cache = (w0.b_2) lazy.getValue();
            if (cache == null) {
                return;
            }
            w0.s_2 simpleCache = (w0.s_2) cache;
            HashSet keys;
            // Keys are copied under the cache's monitor and then removed one at a time.
            synchronized (simpleCache) {
                androidx.media3.common.util.b_2.k(!simpleCache.i);
                keys = new HashSet<>(((HashMap) simpleCache.c.a_3).keySet());
            }
            for (String key : (HashSet<String>) keys) {
                try {
                    // Lets the compiler accept the catch of the cache's checked exception.
                    if (false) {
                        throw (w0.a_2) null;
                    }
                    simpleCache.m(key);
                } catch (w0.a_2 ex) {
                    // A failed removal is logged, and the loop goes on with the remaining keys.
                    Log.w("KtvTransferCache", "KTV transfer cache removal failed", ex);
                }
            }
            return;
        }
    }

    /**
     * Without a cache, the plain upstream source is returned. forSeek picks the 20 s factory.
     */
    public final v0.h getDataSource(boolean forSeek) {
        w0.b_2 cache = (w0.b_2) this.lazyCache.getValue();
        androidx.fragment.app.G_2 upstreamFactory = this.primaryFactory;
        androidx.fragment.app.G_2 seekFactory = this.secondaryFactory;
        if (cache == null) {
            return (forSeek ? seekFactory : upstreamFactory).a();
        }
        if (forSeek) {
            upstreamFactory = seekFactory;
        }
        KtvCacheKeyFactory keyFactory = new KtvCacheKeyFactory(this);
        // Bit 2 is always set and bit 1 is added for seeks, so forSeek gives 3 and otherwise 2.
        int flags = (forSeek ? 1 : 0) | 2;
        CacheEventListener listener = new CacheEventListener(25);
        v0.h upstream;
        if (upstreamFactory != null) {
            upstream = upstreamFactory.a();
        } else {
            upstream = null;
        }
        // A sink is created only alongside an upstream.
        w0.d_2 cacheSink = upstream != null ? new w0.d_2(cache) : null;
        return new w0.e_2(cache, upstream, new v0.r_2(), cacheSink, keyFactory, flags, listener);
    }
}
