/*
 * Builds the HTTP and cache data sources for KTV playback from one process-wide instance. Two
 * DefaultHttpDataSource factories share the same user agent and allow cross-protocol redirects.
 * The secondary factory adds 20-second connect and read timeouts, and each factory reports
 * transfers to its own TransferTracker. A SimpleCache under the app cache directory is opened
 * lazily on the first getDataSource call. getDataSource layers that cache over whichever HTTP
 * factory the caller picks, and falls back to plain HTTP when the cache could not be opened.
 * clearTransferCache empties the cache without creating it.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.util.Log;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;
import java.util.HashSet;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class KtvDataSourceFactory {
    /**
     * Volatile, so the unlocked read in get sees a fully built instance.
     */
    public static volatile KtvDataSourceFactory instance;
    public final Context appContext;
    public final TransferTracker primaryListeners;
    public final TransferTracker secondaryListeners;
    public final TransferTracker tracker;
    public final DefaultHttpDataSource.Factory primaryFactory;
    public final DefaultHttpDataSource.Factory secondaryFactory;
    public final Lazy<Cache> lazyCache;

    /**
     * Double-checked locking creates the instance at most once; the context from the first call is
     * used and later contexts are ignored.
     */
    public static KtvDataSourceFactory get(Context context) {
        KtvDataSourceFactory factory = instance;
        if (factory == null) {
            synchronized (KtvDataSourceFactory.class) {
                factory = instance;
                if (factory == null) {
                    factory = new KtvDataSourceFactory(context);
                    instance = factory;
                }
            }
        }
        return factory;
    }

    public KtvDataSourceFactory(Context app) {
        // The application context is kept instead of the caller's, so the long-lived instance does
        // not hold an activity.
        this.appContext = app.getApplicationContext();
        this.primaryListeners = new TransferTracker();
        this.secondaryListeners = new TransferTracker();
        // tracker is the same object as primaryListeners, not a third tracker.
        this.tracker = this.primaryListeners;
        DefaultHttpDataSource.Factory primary = new DefaultHttpDataSource.Factory();
        primary.setAllowCrossProtocolRedirects(true);
        primary.setUserAgent("VLC/3.0.21 LibVLC/3.0.21");
        primary.setTransferListener(this.primaryListeners);
        DefaultHttpDataSource.Factory secondary = new DefaultHttpDataSource.Factory();
        secondary.setAllowCrossProtocolRedirects(true);
        secondary.setUserAgent("VLC/3.0.21 LibVLC/3.0.21");
        secondary.setConnectTimeoutMs(20000);
        secondary.setReadTimeoutMs(20000);
        secondary.setTransferListener(this.secondaryListeners);
        this.primaryFactory = primary;
        this.secondaryFactory = secondary;
        // Kotlin lazy stores whatever openTransferCache returns, null included, so a failed open
        // is not retried for this instance.
        this.lazyCache = LazyKt.lazy(this::openTransferCache);
    }

    /**
     * The transfer cache in cacheDir/ktv-transfer, or null when it cannot be opened (the failures
     * are only logged).
     */
    private Cache openTransferCache() {
        File directory = new File(this.appContext.getCacheDir(), "ktv-transfer");
        SimpleCache cache = null;
        try {
            // With NoOpCacheEvictor nothing is evicted for size; entries stay until they are
            // removed, for example by clearTransferCache.
            cache = new SimpleCache(directory, new NoOpCacheEvictor(), new StandaloneDatabaseProvider(this.appContext));
            cache.checkInitialization();
            return cache;
        } catch (Cache.CacheException error) {
            // If initialization fails, the partly built cache is released.
            cache.release();
            Log.w("KtvTransferCache", "KTV transfer cache initialization failed", error);
        } catch (IllegalStateException error) {
            Log.w("KtvTransferCache", "KTV transfer cache unavailable", error);
        } catch (SecurityException error) {
            Log.w("KtvTransferCache", "KTV transfer cache access denied", error);
        }
        return null;
    }

    public final void clearTransferCache() {
        Lazy<Cache> lazy = this.lazyCache;
        // Only touch the cache if it has already been created.
        if (lazy.isInitialized()) {
            Cache cache = lazy.getValue();
            if (cache == null) {
                return;
            }
            SimpleCache simpleCache = (SimpleCache) cache;
            HashSet keys;
            synchronized (simpleCache) {
                // Keys are copied while holding the cache's monitor, so the loop below does not
                // iterate a set that removeResource changes.
                keys = new HashSet<>(simpleCache.getKeys());
            }
            for (String key : (HashSet<String>) keys) {
                try {
                    simpleCache.removeResource(key);
                } catch (RuntimeException ex) {
                    // A failed removal is logged, and the remaining keys are still tried.
                    Log.w("KtvTransferCache", "KTV transfer cache removal failed", ex);
                }
            }
            return;
        }
    }

    public final DataSource getDataSource(boolean forSeek) {
        Cache cache = this.lazyCache.getValue();
        DefaultHttpDataSource.Factory upstreamFactory = this.primaryFactory;
        DefaultHttpDataSource.Factory seekFactory = this.secondaryFactory;
        if (cache == null) {
            return (forSeek ? seekFactory : upstreamFactory).createDataSource();
        }
        if (forSeek) {
            upstreamFactory = seekFactory;
        }
        KtvCacheKeyFactory keyFactory = new KtvCacheKeyFactory(this);
        // flags is 2 for normal reads and 3 for seek reads.
        int flags = (forSeek ? 1 : 0) | 2;
        DataSource upstream;
        if (upstreamFactory != null) {
            upstream = upstreamFactory.createDataSource();
        } else {
            upstream = null;
        }
        // Data read from upstream is written into the cache through this sink, and cached data is
        // read back through the FileDataSource.
        CacheDataSink cacheSink = upstream != null ? new CacheDataSink(cache, CacheDataSink.DEFAULT_FRAGMENT_SIZE) : null;
        // The last argument makes every entry of this source use the account-bound key from
        // KtvCacheKeyFactory.
        return new CacheDataSource(cache, upstream, new FileDataSource(), cacheSink, flags, null, keyFactory);
    }
}
