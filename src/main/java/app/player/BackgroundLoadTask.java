/*
 * Runs one of four deferred jobs as a no-argument Kotlin function, choosing the job by taskKind
 * and casting host, first and second to the types that job needs. One job, in the player, restores
 * focus in the channel list after a category change. Another loads an image for an ImageRequest
 * from the memory cache, then the disk cache, then the network or a local file, and fills the
 * enabled caches on the way back. The other two remove matching search-history entries and
 * re-render the list, or open the delete confirmation for one entry.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.coroutines.SearchHistory;
import app.coroutines.SearchHistoryEntry;
import app.databinding.PlayerLayoutBinding;
import app.databinding.SearchBinding;
import app.model.Channel;
import app.ui.base.FactoryLambda;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import imagecache.DiskCache;
import imageloader.CancellationRegistration;
import imageloader.CancellationToken;
import imageloader.SearchQueryProcessor;
import imagerequest.ImageRequest;
import imagerequest.PopupPriority;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class BackgroundLoadTask extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0 is player focus, 1 is image load, 2 is history removal and
     * any other value is delete confirmation. host, first and second are cast inside invoke, so a
     * kind that does not match the argument types fails with ClassCastException when the task
     * runs, not when it is built.
     */
    public final int taskKind;
    public final Object host;
    public final Object first;
    public final Object second;

    /**
     * Parameter order is (host, second, first, kind): the second argument is stored in second and
     * the third in first.
     */
    public BackgroundLoadTask(Object host, Object second, Object first, int taskKind) {
        super(0);
        this.taskKind = taskKind;
        this.host = host;
        this.second = second;
        this.first = first;
    }

    /**
     * Always builds a kind 2 task. The keyword goes to first and the optional label to second,
     * which is the opposite of where the general constructor puts its second and third arguments.
     */
    public BackgroundLoadTask(SearchActivity searchActivity, String str, String str2) {
        super(0);
        this.taskKind = 2;
        this.host = searchActivity;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final Object invoke() {
        BitmapDrawable cachedDrawable;
        DiskCache diskCache;
        Bitmap bitmap;
        switch (this.taskKind) {
            case 0:
                PlayerActivity playerActivity = (PlayerActivity) this.host;
                LinearLayout linearLayout = playerActivity.b.channelCategoryColumn;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "channelCategoryColumn");
                // The category column is updated using second as the clicked TextView and first as
                // the category string, and only then is the list searched.
                playerActivity.updateCategorySelection(linearLayout, (TextView) this.second, (String) this.first);
                // A linear search for the live channel's index. For example, item ids 5, 8, 9 with
                // liveChannelId 8 give i = 1, and an id that is absent leaves i = -1.
                Iterator iterator = playerActivity.channelAdapter.items.iterator();
                int i = 0;
                int i2 = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        i = -1;
                        break;
                    }
                    if (((Channel) iterator.next()).id == playerActivity.liveChannelId) {
                        break;
                    }
                    i++;
                }
                Integer numValueOf = Integer.valueOf(i);
                // A negative index becomes null, so i2 keeps its default of 0 and focus falls back
                // to the first row when the live channel is not in the list.
                if (!(i >= 0)) {
                    numValueOf = null;
                }
                if (numValueOf != null) {
                    i2 = numValueOf.intValue();
                }
                // On an empty list neither call runs. Otherwise the index is clamped to the last
                // position before it is passed to j0 and to the focus retry.
                if (!playerActivity.channelAdapter.items.isEmpty()) {
                    PlayerLayoutBinding binding = playerActivity.b;
                    if (i2 > playerActivity.channelAdapter.items.size() - 1) {
                        i2 = playerActivity.channelAdapter.items.size() - 1;
                    }
                    binding.channelFocusListView.j0(i2);
                    playerActivity.requestChannelRowFocusWithRetry(i2, 1);
                }
                return Unit.INSTANCE;
            case 1:
                SearchQueryProcessor searchQueryProcessor = (SearchQueryProcessor) this.host;
                ImageRequest imageRequest = (ImageRequest) this.second;
                // The token is taken from the ImageRequest in first, while the source and cache
                // policies are read from the one in second.
                CancellationToken token = ((ImageRequest) this.first).cancellationToken;
                searchQueryProcessor.getClass();
                // token.ensureActive() is called here and again after each blocking stage below
                // (disk read, decode, download, write).
                token.ensureActive();
                Object obj = imageRequest.source;
                // A null source and a whitespace-only source both end up blank and fail with
                // IllegalArgumentException. For example, "  " trims to "".
                String string = obj != null ? StringsKt.trim(obj.toString()).toString() : null;
                if (string == null) {
                    string = "";
                }
                if (StringsKt.isBlank(string)) {
                    throw new IllegalArgumentException("Empty image source".toString());
                }
                PopupPriority popupPriority = PopupPriority.ENABLED;
                // Each cache stage is used only when its policy equals ENABLED. Any other
                // PopupPriority value turns that stage off.
                boolean useMemory = imageRequest.memoryCachePolicy == popupPriority;
                boolean useDisk = imageRequest.diskCachePolicy == popupPriority;
                boolean useNetwork = imageRequest.networkCachePolicy == popupPriority;
                // The key is built from the trimmed source, so sources that differ only in
                // surrounding whitespace share disk and memory entries.
                String key = SearchQueryProcessor.cacheKey(string);
                if (useMemory && (cachedDrawable = searchQueryProcessor.getCachedDrawable(string)) != null) {
                    return cachedDrawable;
                }
                if (useDisk) {
                    File cachedFile = searchQueryProcessor.cacheFile(key);
                    if (cachedFile != null && cachedFile.exists() && cachedFile.isFile()) {
                        Object readResult;
                        try {
                            // Any throwable from this call is turned into a failure value and then
                            // into null bytes. An unreadable disk entry therefore falls through to
                            // the source path instead of failing the request.
                            readResult = h5.k_2.i(cachedFile);
                        } catch (Throwable th) {
                            readResult = ResultKt.createFailure(th);
                        }
                        byte[] bytes = (byte[]) (readResult instanceof Result.Failure ? null : readResult);
                        token.ensureActive();
                        // Bytes that do not decode to a bitmap also fall through to loading from
                        // the source below.
                        Bitmap cachedBitmap = bytes != null ? searchQueryProcessor.decodeBitmap(bytes) : null;
                        token.ensureActive();
                        if (cachedBitmap != null) {
                            if (useMemory) {
                                synchronized (searchQueryProcessor.memoryCache) {
                                    searchQueryProcessor.memoryCache.put(key, cachedBitmap);
                                }
                            }
                            // On a disk hit the bitmap is copied into the memory cache when that
                            // policy allows, and the file's modified time is set to now.
                            cachedFile.setLastModified(System.currentTimeMillis());
                            return new BitmapDrawable(searchQueryProcessor.context.getResources(), cachedBitmap);
                        }
                    }
                }
                if (StringsKt.startsWith(string, "http://", false) || StringsKt.startsWith(string, "https://", false)) {
                    // With the network policy off and no usable cached copy, a remote source fails
                    // here instead of being fetched.
                    if (!useNetwork) {
                        throw new IllegalStateException("Network cache policy is disabled and no cached image exists".toString());
                    }
                    E5.v_2 client = searchQueryProcessor.client;
                    Intrinsics.checkNotNullParameter(client, "client");
                    token.ensureActive();
                    A.F_2 requestBuilder = new A.F_2(5);
                    requestBuilder.P(string);
                    E5.z_2 call = E5.z_2.e(client, requestBuilder.i());
                    // A FactoryLambda wrapping the call is registered with the token for the
                    // length of the request. It is disposed in the finally block whether the
                    // request succeeds, fails or throws on a cancellation check.
                    CancellationRegistration registration = token.register(new FactoryLambda(14, call));
                    byte[] networkBytes;
                    try {
                        // The response is closed on every path: with the thrown error when the
                        // status check, the empty-body check or the cancellation check fails, and
                        // normally once the bytes have been taken.
                        E5.D_2 response = call.c();
                        try {
                            if (!response.d()) {
                                throw new IllegalStateException(("Image request failed: " + response.o).toString());
                            }
                            E5.E_2 body = response.s;
                            if (body == null) {
                                throw new IllegalStateException("Image response body is empty".toString());
                            }
                            networkBytes = body.a();
                            token.ensureActive();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(response, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(response, null);
                    } catch (Throwable th) {
                        // rethrow passes the original throwable on unchanged, whether it is
                        // checked or not.
                        throw rethrow(th);
                    } finally {
                        registration.dispose();
                    }
                    // The download is written to disk only when the disk policy is enabled and a
                    // disk cache exists. The write happens before decoding, so bytes that later
                    // fail to decode are still stored.
                    if (useDisk && (diskCache = searchQueryProcessor.diskCache) != null) {
                        File targetFile = searchQueryProcessor.cacheFile(key);
                        if (targetFile != null) {
                            // A failed disk write is ignored; the downloaded bytes are still decoded.
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
                                try {
                                    fileOutputStream.write(networkBytes);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(fileOutputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(fileOutputStream, null);
                                // Trimming runs only after a complete write. A failure in either
                                // the write or the trim is caught by the outer handler.
                                SearchQueryProcessor.trimDiskCache(diskCache);
                            } catch (Throwable th) {
                                ResultKt.createFailure(th);
                            }
                        }
                    }
                    token.ensureActive();
                    Bitmap decodedNetwork = searchQueryProcessor.decodeBitmap(networkBytes);
                    if (decodedNetwork == null) {
                        throw new IllegalStateException("Failed to decode network image".toString());
                    }
                    bitmap = decodedNetwork;
                } else {
                    // Unlike the disk-cache read above, a failure from this call is not caught and
                    // propagates to the caller.
                    byte[] localBytes = h5.k_2.i(new File(string));
                    token.ensureActive();
                    Bitmap decodedLocal = searchQueryProcessor.decodeBitmap(localBytes);
                    if (decodedLocal == null) {
                        throw new IllegalStateException("Failed to decode local image".toString());
                    }
                    bitmap = decodedLocal;
                }
                token.ensureActive();
                // Network and local results go into the memory cache under the same key as the
                // disk file. The put is synchronized on the cache object, as on the disk-hit path.
                if (useMemory) {
                    synchronized (searchQueryProcessor.memoryCache) {
                        searchQueryProcessor.memoryCache.put(key, bitmap);
                    }
                }
                return new BitmapDrawable(searchQueryProcessor.context.getResources(), bitmap);
            case 2:
                SearchActivity searchActivity = (SearchActivity) this.host;
                Intrinsics.checkNotNullParameter(searchActivity, "context");
                String str = (String) this.first;
                Intrinsics.checkNotNullParameter(str, "keyword");
                // The keyword is trimmed before comparison. A blank keyword leaves the history
                // unchanged, but the list is still re-rendered and focus is still moved below.
                String trimmed = StringsKt.trim(str).toString();
                if (!StringsKt.isBlank(trimmed)) {
                    String label = SearchHistory.normalize((String) this.second);
                    ArrayList arrayList = new ArrayList();
                    for (Object next : SearchHistory.load(searchActivity)) {
                        // An entry is kept when its keyword differs, or when a label was given and
                        // the entry's normalized secondary label differs. With a null label, every
                        // entry with this keyword is removed. With label "B", ("tv","B") is
                        // removed and ("tv","A") is kept.
                        if (!Intrinsics.areEqual(((SearchHistoryEntry) next).keyword, trimmed) || label != null && !Intrinsics.areEqual(SearchHistory.normalize(((SearchHistoryEntry) next).secondaryLabel), label)) {
                            arrayList.add(next);
                        }
                    }
                    // The filtered list replaces the stored history in full.
                    SearchHistory.save(searchActivity, arrayList);
                }
                searchActivity.renderSearchHistoryOrEmpty();
                // Focus moves only outside touch mode. It goes to the first history button, or to
                // the search input when no buttons remain.
                if (!searchActivity.isTouchInputModeActive()) {
                    List<TextView> list = searchActivity.searchHistoryButtons;
                    Intrinsics.checkNotNullParameter(list, "<this>");
                    View view = (TextView) (list.isEmpty() ? null : list.get(0));
                    if (view == null) {
                        SearchBinding searchBinding = searchActivity.binding;
                        // throwUninitializedPropertyAccessException throws, so searchInput is
                        // reached only when the binding has been set.
                        if (searchBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }
                        view = searchBinding.searchInput;
                    }
                    view.requestFocus();
                }
                return Unit.INSTANCE;
            default:
                // For any other kind, second holds the entry whose keyword is passed on and first
                // holds the accompanying string.
                SearchHistoryEntry searchHistoryEntry = (SearchHistoryEntry) this.second;
                ((SearchActivity) this.host).confirmDeleteSearchHistory(searchHistoryEntry.keyword, (String) this.first);
                return Unit.INSTANCE;
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
