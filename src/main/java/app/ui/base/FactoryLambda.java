/*
 * A zero-argument Kotlin lambda that runs one of 26 small actions, chosen by caseIndex, against a
 * single captured object. Each case casts `captured` to the type it expects, so a caseIndex paired
 * with the wrong object throws ClassCastException. Side-effect cases return Unit.INSTANCE. The
 * others return a newly created object, a looked-up value or null: a compiled SQL statement,
 * credentials, a database helper, view-model factories, a localized label map, a claimed DataStore
 * file or a transfer cache. Any index other than 0–25 reads the value of a ClientEntry.
 */
package app.ui.base;

import app.ui.UpgradeDownloadUi;
import app.ui.UpgradeManager;
import app.ui.AppSettings;
import app.ui.DecoderMode;
import app.repo.ApiRepository;
import app.repo.ResolvedCredentials;
import app.epg.EpgViewModel;
import app.epg.EpgInitFn;
import app.history.ItemViewHolder;
import app.account.CrossPlatformLoginHelper;
import app.account.MacAddressCoroutine;
import app.account.MeViewModel;
import app.account.MeFragmentLambda;
import app.coroutines.CardViewHolder;
import app.coroutines.CrossScreenManager2;
import app.vod.VodHelper;
import app.databinding.ItemBinding;
import app.model.CacheStore;
import app.model.PreferenceStore;
import app.box.api.ClientEntry;
import app.support.CancelHandle;
import com.dralera.client.data.cache.ContentCacheDatabase;
import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.itv.AuroraHotActivity;
import com.dralera.client.ui.itv.HtmaxHomeActivity;
import com.dralera.client.ui.ktv.KtvDataSourceFactory;
import com.dralera.client.ui.ktv.KtvPlayback;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.me.MeFragment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.T_2;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import store.DateTimeTicker;
import sqlite.DbConfig;
import sqlite.NoopCursorFactory;
import sqlite.ConfiguredSqliteHelper;
import http.Call;
import image.ImageRequest;
import transfer.TransferStorage;
import transfercache.TransferCache;
import transfercache.TransferException;
import transfercache.TransferSerializer;
import cache.CacheEntryHolder;
import cache.PlaybackData;
import cache.PlaybackSession;
import async.Coroutines;
import async.DispatcherHolder;
import kotlin.Unit;
import core.Pair2;
import collections.CapacityUtils;
import strings.StringUtils2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import functions.ClickAction;

public final class FactoryLambda extends Lambda implements ClickAction {
    /**
     * Selects the branch of invoke(). Any value outside 0–25 falls to the default case.
     */
    public final int caseIndex;
    public final Object captured;

   public FactoryLambda(int caseIndex, Object captured) {
      // Arity 0, matching the no-argument invoke().
      super(0);
      this.caseIndex = caseIndex;
      this.captured = captured;
   }

   @Override
    public final Object invoke() {
      // Never changes, so it serves as the false result in case 22.
      boolean fallback = false;
      Object result = null;
      switch(caseIndex) {
      case 0: {
         CacheEntryHolder holder = (CacheEntryHolder)captured;
         String key = holder.getKey();
         ContentCacheDatabase database = holder.database;
         // Both checks on the database run before the writable database is opened. Each call
         // compiles a new statement from the SQL returned by getKey().
         database.assertNotMainThread();
         database.assertNotSuspending();
         return database.getOpenHelper().getWritableDatabase().compileStatement(key);
      }
      case 1: {
         ApiRepository repo = (ApiRepository)captured;
         String token = ((PreferenceStore)repo.store).getToken();
         if(token != null) {
            // Despite its name, `blank` is true when the token is usable: not blank and not the
            // literal text "null". Example: a stored "null" gives false, so the token becomes null
            // and the method returns null.
            boolean blank = !StringUtils2.isBlank(token) && !token.equals("null") ? true : false;
            if(!blank) {
               token = null;
            }
         } else {
            token = null;
         }
         // Credentials are built only from a usable token. Otherwise result stays null.
         if(token != null) {
            PreferenceStore store = (PreferenceStore)repo.store;
            String deviceId = store.getDeviceId();
            String mac = store.getMac();
            String cpuSerial = store.getCpuSerial();
            result = new ResolvedCredentials(deviceId, mac, cpuSerial, token);
         }
         return result;
      }
      case 2: {
         boolean isCustomBuild = AppSettings.isCustomBuild;
         return AppSettings.getLanguage((Application)captured).tag;
      }
      case 3: {
         int sdkInt = Build.VERSION.SDK_INT;
         DbConfig dbConfig = (DbConfig)captured;
         NoopCursorFactory cursorFactory;
         if(sdkInt >= 23) {
            String dbName = dbConfig.name;
         }
         Context context = dbConfig.context;
         cursorFactory = new NoopCursorFactory();
         String dbName = dbConfig.name;
         DbCallback callback = dbConfig.callback;
         SQLiteOpenHelper helper = new ConfiguredSqliteHelper(context, dbName, cursorFactory, callback);
         // Write-ahead logging follows the config flag on every SDK level.
         helper.setWriteAheadLoggingEnabled(dbConfig.writeAheadLogging);
         return helper;
      }
      case 4: {
         ((BroadcastReceiver.PendingResult)captured).finish();
         return Unit.INSTANCE;
      }
      case 5: {
         AppCompatActivity activity = ((UpgradeManager)captured).activity;
         return new UpgradeDownloadUi(activity);
      }
      case 6: {
         Coroutines.cancel((CancelHandle)captured);
         return Unit.INSTANCE;
      }
      case 7: {
         // Registers an initializer keyed by EpgViewModel's class and returns whatever build()
         // produces. Case 12 does the same for MeViewModel.
         PeriodicProbeTask builder = new PeriodicProbeTask(1);
         EpgActivity activity = (EpgActivity)captured;
         EpgInitFn init = new EpgInitFn(activity, 1);
         builder.addInitializer(Reflection.classOf(EpgViewModel.class), init);
         return builder.build();
      }
      case 8: {
         ImageView poster = (ImageView)((ItemViewHolder)captured).binding.posterView;
         // Throws when the binding has no poster view. Cases 16 and 17 repeat the same placeholder
         // step for other holders.
         Intrinsics.checkNotNull(poster, "ivPoster");
         VodHelper.setPlaceholderImage(poster);
         return Unit.INSTANCE;
      }
      case 9: {
         ItvLoginActivity activity = (ItvLoginActivity)captured;
         // Stops the loading animation before finishing the activity.
         activity.stopLoadingProgressAnimation();
         activity.finish();
         return Unit.INSTANCE;
      }
      case 10: {
         Object service = ((EditText)captured).getContext().getSystemService("input_method");
         // Returns null when the service is missing or is not an InputMethodManager, since result
         // is still null here.
         return service instanceof InputMethodManager ? (InputMethodManager)service : result;
      }
      case 11: {
         CrossPlatformLoginHelper helper = (CrossPlatformLoginHelper)captured;
         // Starts the MAC-address coroutine on the helper's scope with the IO dispatcher and
         // returns what launch returns.
         return Coroutines.launch(helper.scope, DispatcherHolder.io, null, new MacAddressCoroutine(helper, null), 2);
      }
      case 12: {
         PeriodicProbeTask builder = new PeriodicProbeTask(1);
         MeFragment fragment = (MeFragment)captured;
         MeFragmentLambda init = new MeFragmentLambda(fragment, 2);
         builder.addInitializer(Reflection.classOf(MeViewModel.class), init);
         return builder.build();
      }
      case 13: {
         ImageRequest request = (ImageRequest)captured;
         ClickAction first = request.firstAction;
         // Runs the first action and then the second, skipping either one when it is null.
         if(first != null) {
            first.invoke();
         }
         ClickAction second = request.secondAction;
         if(second != null) {
            second.invoke();
         }
         return Unit.INSTANCE;
      }
      case 14:
         ((Call)captured).cancel();
         return Unit.INSTANCE;
      case 15: {
         Handler mainHandler = CrossScreenManager2.mainHandler;
         boolean flag = AppSettings.isCustomBuild;
         Context context = AppSettings.applyLocale((Context)captured);
         Map labelsRes = CrossScreenManager2.labelResources;
         int capacity = CapacityUtils.capacityFor(labelsRes.size());
         // A LinkedHashMap keeps the label order of the source map's iteration.
         Map destination = new LinkedHashMap<Object, Object>(capacity);
         for(Map.Entry entry : (Set<Map.Entry>)labelsRes.entrySet()) {
            Object key = entry.getKey();
            // Each value is a string resource id, resolved against the locale-applied context so
            // labels come out in the app language.
            destination.put(key, context.getString(((Number)entry.getValue()).intValue()));
         }
         String tag = context.getResources().getConfiguration().locale.toLanguageTag();
         // Adds a "lang" entry holding the applied locale's tag, such as "en-US", to the labels.
         return CapacityUtils.plus(destination, new Pair2("lang", tag));
      }
      case 16: {
         ImageView poster = (ImageView)((CardViewHolder)captured).binding.posterView;
         Intrinsics.checkNotNull(poster, "ivPoster");
         VodHelper.setPlaceholderImage(poster);
         return Unit.INSTANCE;
      }
      case 17: {
         ImageView poster = (ImageView)((ItemBinding)captured).posterView;
         Intrinsics.checkNotNull(poster, "ivPoster");
         VodHelper.setPlaceholderImage(poster);
         return Unit.INSTANCE;
      }
      case 18: {
         androidx.lifecycle.c0 viewModelStoreOwner = (androidx.lifecycle.c0)captured;
         return T_2.g(viewModelStoreOwner);
      }
      case 19: {
         File file = (File)((DateTimeTicker)captured).fileFactory.invoke();
         String absolutePath = file.getAbsolutePath();
         // Each absolute path may be claimed only once while it stays in activeFiles. The first
         // claim adds the path and returns the file, and a second claim of the same path throws
         // IllegalStateException.
         synchronized(DateTimeTicker.lock) {
            Set set = DateTimeTicker.activeFiles;
            if(!set.contains(absolutePath)) {
               Intrinsics.checkNotNull(absolutePath, "it");
               set.add(absolutePath);
               return file;
            }
            String msg = "There are multiple DataStores active for the same file: " + file + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)." + "";
            throw new IllegalStateException(msg.toString());
         }
      }
      case 20:
         Toast.makeText((AuroraHotActivity)captured, "网络不稳定，正在重试", 0).show();
         return Unit.INSTANCE;
      case 21: {
         ((HtmaxHomeActivity)captured).openLive();
         return Unit.INSTANCE;
      }
      case 22: {
         boolean isCustomBuild = AppSettings.isCustomBuild;
         Context context = ((KtvPlayback)captured).appContext;
         Intrinsics.checkNotNull(context, "access$getApp$p(...)");
         // True only for the SOFTWARE_FIRST decoder mode. Every other mode gives false.
         return AppSettings.getDecoderMode(context) == DecoderMode.SOFTWARE_FIRST ? true : fallback;
      }
      case 23: {
         KtvDataSourceFactory factory = (KtvDataSourceFactory)captured;
         try {
            Object initializationLock = TransferCache.lock;
            File cacheDir = factory.appContext.getCacheDir();
            // The cache lives in a "ktv-transfer" folder under the app cache directory.
            File directory = new File(cacheDir, "ktv-transfer");
            TransferSerializer serializer = new TransferSerializer();
            Context context = factory.appContext;
            TransferStorage storage = new TransferStorage(context);
            TransferCache cache = new TransferCache(directory, serializer, storage);
            try {
               // lets the checked TransferException be caught below
               if(false) {
                  throw (TransferException)null;
               }
               cache.initialize();
               result = cache;
            } catch(TransferException initError) {
               // A failed initialize() releases the cache before the error reaches the outer
               // handler, so result stays null.
               cache.release();
               throw initError;
            }
         } catch(TransferException error) {
            Log.w("KtvTransferCache", "KTV transfer cache initialization failed", error);
         } catch(IllegalStateException error) {
            Log.w("KtvTransferCache", "KTV transfer cache unavailable", error);
         } catch(SecurityException error) {
            Log.w("KtvTransferCache", "KTV transfer cache access denied", error);
         }
         return result;
      }
      case 24:
         // Returns the captured object itself.
         return captured;
      case 25: {
         PlaybackData focusOwner = ((CacheStore)captured).playbackData;
         return new PlaybackSession(focusOwner, 2);
      }
      default:
         return ((ClientEntry)captured).value;
      }
   }
}
