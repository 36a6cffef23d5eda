/*
 * One two-argument callback class serving several unrelated call sites, with behavior picked by
 * caseIndex. Cases 0 and 6 turn byte progress into download state. Cases 1, 3, 4, 5, 7 and 8 log a
 * failed poster load and then apply a placeholder or run a callback. Case 2 applies an image scale
 * type, case 9 stores coroutine context elements into an array, and any other index calls
 * ChannelAdapter. receiver and argument are untyped, and each case casts them to what its call
 * site supplied, so a wrong pairing fails with ClassCastException.
 */
package app.compliance;

import app.databinding.ItemVodSimilarBinding;
import app.model.VodItem;
import app.search.SearchPosterViewHolder;
import app.vod.HeroTileRefs;
import app.vod.VodPlaybackUtils;
import app.vod.VodDownloadManager;
import app.vod.PlaybackRequest;
import app.history.ItemViewHolder;
import app.history.PosterViewHolder;

import android.util.Log;
import android.widget.ImageView;

import com.dralera.client.ui.common.UpgradeDownloadService;
import com.dralera.client.ui.itv.ChannelAdapter;
import com.dralera.client.ui.itv.ChannelViewHolder;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class PosterLoadCallback extends Lambda implements Function2 {
    /**
     * Selects the branch in invoke; any index other than 0 to 9 goes to the default branch.
     */
    public final int caseIndex;
    public final Object receiver;
    public final Object argument;

    /**
     * The two constructors set the same fields with parameters in different orders: this one takes
     * the receiver first, the other takes the String argument first. Mixing them up swaps the two
     * and breaks the casts in invoke.
     */
    public PosterLoadCallback(Object obj, int i, Object obj2) {
        super(2);
        this.caseIndex = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                // Case 0: both arguments are byte counts, and a DOWNLOADING snapshot is published
                // under the SHA-256 held in argument. Mask 48 has bit 32 set, so the file is null,
                // while downloaded and total are kept as passed.
                long bytesRead = ((Number) obj).longValue();
                long bytesTotal = ((Number) obj2).longValue();
                ((UpgradeDownloadService) this.receiver).publish(new DownloadSnapshot((String) this.argument, DownloadedItem.DOWNLOADING, bytesRead, bytesTotal, null, 48));
                return Unit.INSTANCE;
            case 1:
                R1.b_2 executor = (R1.b_2) obj;
                R1.c_2 result = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "result");
                // The second argument's b field holds the load error or null; only its message is
                // logged, so a null error logs the text "null".
                Throwable throwable = result.b;
                String message = throwable != null ? throwable.getMessage() : null;
                Log.w("FavoriteVodPosterAdapter", "poster load failed: " + ((String) this.argument) + ", throwable=" + message);
                ImageView ivPoster = ((ItemViewHolder) this.receiver).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster);
                return Unit.INSTANCE;
            case 2:
                R1.b_2 executor2 = (R1.b_2) obj;
                R1.c_2 result2 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor2, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result2, "<anonymous parameter 1>");
                // Case 2: both arguments are only null-checked, and the argument field supplies
                // the ScaleType applied to the poster.
                ImageView ivPoster2 = ((PosterViewHolder) this.receiver).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster2, "ivPoster");
                VodPlaybackUtils.applyImageScale(ivPoster2, (ImageView.ScaleType) this.argument);
                return Unit.INSTANCE;
            // Case 3 logs the failure and then hands the fallback to the caller by invoking
            // receiver as a Function0, instead of touching a view itself.
            case 3:
                R1.b_2 executor3 = (R1.b_2) obj;
                R1.c_2 result3 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor3, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result3, "result");
                Throwable throwable3 = result3.b;
                String message3 = throwable3 != null ? throwable3.getMessage() : null;
                Log.w("PlayHistoryVodAdapter", "history poster load failed: " + ((String) this.argument) + ", throwable=" + message3);
                ((Function0) this.receiver).invoke();
                return Unit.INSTANCE;
            case 4:
                R1.b_2 executor4 = (R1.b_2) obj;
                R1.c_2 result4 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor4, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result4, "result");
                // In cases 4 and 5 the roles are reversed: receiver is the VodItem whose posterUrl
                // is logged, and argument is the view holder whose poster gets the placeholder.
                VodItem vodItem = (VodItem) this.receiver;
                String posterUrl = vodItem.posterUrl;
                Throwable th = result4.b;
                Log.w("SearchGroupedAdapter", "poster load failed: " + posterUrl + ", throwable=" + (th != null ? th.getMessage() : null));
                ImageView ivPoster3 = ((SearchPosterViewHolder) this.argument).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster3, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster3);
                return Unit.INSTANCE;
            case 5:
                R1.b_2 executor5 = (R1.b_2) obj;
                R1.c_2 result5 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor5, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result5, "result");
                VodItem vodItem2 = (VodItem) this.receiver;
                String posterUrl2 = vodItem2.posterUrl;
                Throwable th2 = result5.b;
                Log.w("VodAdapter", "poster load failed: " + posterUrl2 + ", throwable=" + (th2 != null ? th2.getMessage() : null));
                ImageView ivPoster4 = ((app.vod.PosterViewHolder) this.argument).binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster4, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster4);
                return Unit.INSTANCE;
            case 6:
                long downloadedBytes = ((Number) obj).longValue();
                long totalBytes = ((Number) obj2).longValue();
                // Case 6: the ratio is computed in double so long division does not cut it to 0,
                // then clamped to 0..99. Example: 512 of 1024 bytes gives 50; 1024 of 1024 gives
                // 100, stored as 99. A total of 0 or less sends no update.
                if (totalBytes > 0) {
                    String key = ((PlaybackRequest) this.argument).key();
                    double downloadedValue = downloadedBytes;
                    double totalValue = totalBytes;
                    ((VodDownloadManager) this.receiver).markDownloading(RangesKt.coerceIn((int) (downloadedValue / totalValue * 100), 0, 99), key);
                }
                return Unit.INSTANCE;
            case 7:
                R1.b_2 executor6 = (R1.b_2) obj;
                R1.c_2 result6 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor6, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result6, "result");
                Throwable throwable7 = result6.b;
                String message7 = throwable7 != null ? throwable7.getMessage() : null;
                Log.w("VodSectionAdapter", "hero block poster load failed: " + ((String) this.argument) + ", throwable=" + message7);
                // Case 7: receiver is the hero tile holder, and its image view gets the
                // placeholder.
                VodPlaybackUtils.applyPlaceholderStyle(((HeroTileRefs) this.receiver).image);
                return Unit.INSTANCE;
            case 8:
                R1.b_2 executor7 = (R1.b_2) obj;
                R1.c_2 result7 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor7, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result7, "result");
                Throwable throwable8 = result7.b;
                String message8 = throwable8 != null ? throwable8.getMessage() : null;
                // Case 8: receiver is the item binding itself rather than a view holder, and
                // argument is the poster URL.
                Log.w("VodSimilarAdapter", "similar poster load failed url=" + ((String) this.argument) + " error=" + message8);
                ImageView ivPoster5 = ((ItemVodSimilarBinding) this.receiver).ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster5, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster5);
                return Unit.INSTANCE;
            case 9:
                // Case 9: the first argument is the Unit accumulator and is only null-checked;
                // each element goes to the receiver array at the next counter slot.
                Intrinsics.checkNotNullParameter((Unit) obj, "<anonymous parameter 0>");
                CoroutineContext.Element element = (CoroutineContext.Element) obj2;
                Intrinsics.checkNotNullParameter(element, "element");
                // counter.element is the next free slot and is incremented after it is read, so elements
                // are stored in call order. The array must have room for every call, or the write
                // throws ArrayIndexOutOfBoundsException.
                Ref.IntRef counter = (Ref.IntRef) this.argument;
                int slot = counter.element;
                counter.element = slot + 1;
                ((CoroutineContext[]) this.receiver)[slot] = element;
                return Unit.INSTANCE;
            // Default: both arguments are only null-checked, and ChannelAdapter.onPosterLoaded is
            // called with the holder stored in argument.
            default:
                R1.b_2 executor8 = (R1.b_2) obj;
                R1.c_2 result8 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(executor8, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result8, "<anonymous parameter 1>");
                ((ChannelAdapter) this.receiver).onPosterLoaded((ChannelViewHolder) this.argument);
                return Unit.INSTANCE;
        }
    }

    /**
     * Stores the leading String as argument and the object as receiver, matching what the cases
     * read from each field.
     */
    public PosterLoadCallback(String str, Object obj, int i) {
        super(2);
        this.caseIndex = i;
        this.argument = str;
        this.receiver = obj;
    }
}
