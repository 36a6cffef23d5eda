/*
 * Serves as a deferred action for two unrelated jobs chosen by mode, with its four Object fields
 * cast differently per mode. In mode 0 it is the failure callback of a landscape poster load. In
 * other modes it collects the selected episodes into PlaybackRequest objects for
 * PlayerActivity.enqueueVodDownloads, or shows a toast when none is selected.
 */
package app.history;

import app.model.VodEpisode;
import app.repo.EpisodeTarget;
import app.repo.PlaybackTarget;
import app.vod.PlaybackRequest;
import app.vod.VodEpisodeTitlesKt;
import app.vod.VodHelper;
import app.databinding.PlayerLayoutBinding;

import android.widget.ImageView;
import android.widget.Toast;

import com.dralera.client.ui.live.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Mode 0 retries with the portrait poster after a failed landscape load. Other modes read the
 * fields differently: posterUrl is the PlayerActivity, fallbackUrl the episode list, owner a
 * boolean[] of selections, and holder the playback target, which must be an EpisodeTarget.
 */
public final class VodDownloadAction extends Lambda implements Function0 {
    public final int mode;
    public final Object posterUrl;
    public final Object fallbackUrl;
    public final Object owner;
    public final Object holder;

    public VodDownloadAction(Object obj, Object obj2, Object obj3, Object obj4, int mode) {
        super(0);
        this.mode = mode;
        this.posterUrl = obj;
        this.fallbackUrl = obj2;
        this.owner = obj3;
        this.holder = obj4;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                PosterViewHolder holder = (PosterViewHolder) this.holder;
                String url = (String) this.posterUrl;
                // A missing portrait URL, or one equal to the landscape URL that just failed, goes
                // straight to the placeholder instead of repeating the failing load.
                if (url == null || url.equals((String) this.fallbackUrl)) {
                    ImageView ivPoster = holder.binding.getIvPoster();
                    Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                    VodHelper.INSTANCE.setPlaceholderImage(ivPoster);
                } else {
                    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
                    PosterLoadedAction action = new PosterLoadedAction(holder, 0);
                    ((PlayHistoryVodAdapter) this.owner).getClass();
                    // The retry's own failure only sets the placeholder, so at most one retry
                    // happens.
                    PlayHistoryVodAdapter.loadPosterImage(holder, scaleType, action, url);
                }
                return Unit.INSTANCE;
            default:
                PlayerActivity activity = (PlayerActivity) this.posterUrl;
                String title = activity.vodBaseTitle;
                // The base title falls back from vodBaseTitle to the on-screen title text, and
                // then to an empty string.
                if (StringsKt.isBlank(title)) {
                    PlayerLayoutBinding playerScreenBinding = activity.b;
                    if (playerScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("b");
                        throw null;
                    }
                    CharSequence text = playerScreenBinding.titleText.getText();
                    title = text != null ? text.toString() : null;
                    if (title == null) {
                        title = "";
                    }
                }
                String baseTitle = title;
                ArrayList arrayList = new ArrayList();
                Iterator it = ((List) this.fallbackUrl).iterator();
                int index = 0;
                while (it.hasNext()) {
                    int nextIndex = index + 1;
                    // index only turns negative after int overflow, which throwIndexOverflow
                    // reports by throwing.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    VodEpisode detailSource = (VodEpisode) it.next();

                    PlaybackRequest request;
                    // The selection array must be at least as long as the list, with entry i
                    // marking episode i.
                    if (((boolean[]) this.owner)[index]) {
                        EpisodeTarget episodeKey = (EpisodeTarget) ((PlaybackTarget) this.holder);
                        long vodId = episodeKey.vodId;
                        long episodeId = detailSource.getId();
                        int episodeNumber = detailSource.getEpisodeNumber();
                        // Non-positive episode numbers become null.
                        Integer num = episodeNumber > 0 ? Integer.valueOf(episodeNumber) : null;
                        String displayTitle = VodEpisodeTitlesKt.formatTitle(detailSource, baseTitle);
                        String currentPosterUrl = activity.currentVodPosterUrl;
                        // The key joins the current target's vod id with this episode's id.
                        EpisodeTarget key = new EpisodeTarget(episodeKey.vodId, detailSource.getId());
                        String sourceUrl = detailSource.getPlayUrl();
                        request = new PlaybackRequest(vodId, episodeId, num, displayTitle, baseTitle, currentPosterUrl, key, sourceUrl, 256);
                    } else {
                        request = null;
                    }
                    if (request != null) {
                        arrayList.add(request);
                    }
                    index = nextIndex;
                }
                // If nothing is selected, for example five episodes that are all false, a short
                // toast is shown (duration 0 is Toast.LENGTH_SHORT) and nothing is queued.
                if (arrayList.isEmpty()) {
                    Toast.makeText(activity, 2131952598, 0).show();
                } else {
                    // Requests are passed on in list order.
                    activity.enqueueVodDownloads(arrayList);
                }
                return Unit.INSTANCE;
        }
    }
}
