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

/**
 * A single two-argument callback whose behaviour is chosen by caseIndex. The types of receiver and
 * argument depend on the case, and a mismatch fails with ClassCastException.
 */
public final class PosterLoadCallback extends k5.i_2 implements j5.p_2 {
    public final int caseIndex;
    public final Object receiver;
    public final Object argument;

    /**
     * Argument order is (receiver, case, argument). The second constructor takes (argument,
     * receiver, case).
     */
    public PosterLoadCallback(Object obj, int i, Object obj2) {
        super(2);
        this.caseIndex = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override // j5.p_2
    public final Object l(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                long bytesRead = ((Number) obj).longValue();
                long bytesTotal = ((Number) obj2).longValue();
                ((UpgradeDownloadService) this.receiver).publish(new DownloadSnapshot((String) this.argument, DownloadedItem.DOWNLOADING, bytesRead, bytesTotal, null, 48));
                return W4.m_2.a;
            case 1:
                R1.b_2 executor = (R1.b_2) obj;
                R1.c_2 result = (R1.c_2) obj2;
                k5.h.e(executor, "<anonymous parameter 0>");
                k5.h.e(result, "result");
                Throwable throwable = result.b;
                String message = throwable != null ? throwable.getMessage() : null;
                Log.w("FavoriteVodPosterAdapter", "poster load failed: " + ((String) this.argument) + ", throwable=" + message);
                // On a failed favourite poster load, logs the URL and the error message, then
                // shows the placeholder style.
                ImageView ivPoster = ((ItemViewHolder) this.receiver).binding.ivPoster;
                k5.h.d(ivPoster, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster);
                return W4.m_2.a;
            case 2:
                R1.b_2 executor2 = (R1.b_2) obj;
                R1.c_2 result2 = (R1.c_2) obj2;
                k5.h.e(executor2, "<anonymous parameter 0>");
                k5.h.e(result2, "<anonymous parameter 1>");
                ImageView ivPoster2 = ((PosterViewHolder) this.receiver).binding.ivPoster;
                k5.h.d(ivPoster2, "ivPoster");
                // Applies the scale type from argument whatever the load result was.
                VodPlaybackUtils.applyImageScale(ivPoster2, (ImageView.ScaleType) this.argument);
                return W4.m_2.a;
            case 3:
                R1.b_2 executor3 = (R1.b_2) obj;
                R1.c_2 result3 = (R1.c_2) obj2;
                k5.h.e(executor3, "<anonymous parameter 0>");
                k5.h.e(result3, "result");
                Throwable throwable3 = result3.b;
                String message3 = throwable3 != null ? throwable3.getMessage() : null;
                Log.w("PlayHistoryVodAdapter", "history poster load failed: " + ((String) this.argument) + ", throwable=" + message3);
                ((j5.a_2) this.receiver).b();
                return W4.m_2.a;
            case 4:
                R1.b_2 executor4 = (R1.b_2) obj;
                R1.c_2 result4 = (R1.c_2) obj2;
                k5.h.e(executor4, "<anonymous parameter 0>");
                k5.h.e(result4, "result");
                VodItem vodItem = (VodItem) this.receiver;
                String posterUrl = vodItem.posterUrl;
                Throwable th = result4.b;
                Log.w("SearchGroupedAdapter", "poster load failed: " + posterUrl + ", throwable=" + (th != null ? th.getMessage() : null));
                ImageView ivPoster3 = ((SearchPosterViewHolder) this.argument).binding.ivPoster;
                k5.h.d(ivPoster3, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster3);
                return W4.m_2.a;
            case 5:
                R1.b_2 executor5 = (R1.b_2) obj;
                R1.c_2 result5 = (R1.c_2) obj2;
                k5.h.e(executor5, "<anonymous parameter 0>");
                k5.h.e(result5, "result");
                VodItem vodItem2 = (VodItem) this.receiver;
                String posterUrl2 = vodItem2.posterUrl;
                Throwable th2 = result5.b;
                Log.w("VodAdapter", "poster load failed: " + posterUrl2 + ", throwable=" + (th2 != null ? th2.getMessage() : null));
                ImageView ivPoster4 = ((app.vod.PosterViewHolder) this.argument).binding.ivPoster;
                k5.h.d(ivPoster4, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster4);
                return W4.m_2.a;
            case 6:
                long downloadedBytes = ((Number) obj).longValue();
                long totalBytes = ((Number) obj2).longValue();
                // Skipped when the total is 0 or negative, so there is never a division by zero.
                if (totalBytes > 0) {
                    String key = ((PlaybackRequest) this.argument).key();
                    double downloadedValue = downloadedBytes;
                    double totalValue = totalBytes;
                    ((VodDownloadManager) this.receiver).markDownloading(k5.h.k((int) (downloadedValue / totalValue * 100), 0, 99), key);
                }
                return W4.m_2.a;
            case 7:
                R1.b_2 executor6 = (R1.b_2) obj;
                R1.c_2 result6 = (R1.c_2) obj2;
                k5.h.e(executor6, "<anonymous parameter 0>");
                k5.h.e(result6, "result");
                Throwable throwable7 = result6.b;
                String message7 = throwable7 != null ? throwable7.getMessage() : null;
                Log.w("VodSectionAdapter", "hero block poster load failed: " + ((String) this.argument) + ", throwable=" + message7);
                VodPlaybackUtils.applyPlaceholderStyle(((HeroTileRefs) this.receiver).image);
                return W4.m_2.a;
            case 8:
                R1.b_2 executor7 = (R1.b_2) obj;
                R1.c_2 result7 = (R1.c_2) obj2;
                k5.h.e(executor7, "<anonymous parameter 0>");
                k5.h.e(result7, "result");
                Throwable throwable8 = result7.b;
                String message8 = throwable8 != null ? throwable8.getMessage() : null;
                Log.w("VodSimilarAdapter", "similar poster load failed url=" + ((String) this.argument) + " error=" + message8);
                ImageView ivPoster5 = ((ItemVodSimilarBinding) this.receiver).ivPoster;
                k5.h.d(ivPoster5, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster5);
                return W4.m_2.a;
            case 9:
                k5.h.e((W4.m_2) obj, "<anonymous parameter 0>");
                a5.h element = (a5.h) obj2;
                k5.h.e(element, "element");
                // counter.b is the next free slot and is incremented after it is read, so elements
                // are stored in call order. The array must have room for every call, or the write
                // throws ArrayIndexOutOfBoundsException.
                k5.o_2 counter = (k5.o_2) this.argument;
                int slot = counter.b;
                counter.b = slot + 1;
                ((a5.j_2[]) this.receiver)[slot] = element;
                return W4.m_2.a;
            default:
                R1.b_2 executor8 = (R1.b_2) obj;
                R1.c_2 result8 = (R1.c_2) obj2;
                k5.h.e(executor8, "<anonymous parameter 0>");
                k5.h.e(result8, "<anonymous parameter 1>");
                ((ChannelAdapter) this.receiver).onPosterLoaded((ChannelViewHolder) this.argument);
                return W4.m_2.a;
        }
    }

    public PosterLoadCallback(String str, Object obj, int i) {
        super(2);
        this.caseIndex = i;
        this.argument = str;
        this.receiver = obj;
    }
}
