/*
 * Packs many unrelated deferred jobs into one Runnable. The constructor stores three untyped
 * arguments and an int selector, and run() switches on that selector, casting each argument to the
 * type its branch expects. The branches deliver media events to listeners and to an analytics
 * dispatcher, animate or realign views, open the search screen, start a font provider load, and
 * chain a task's result. A wrong selector or a mismatched argument is only caught when run() casts
 * it, as a ClassCastException. Any selector not matched by cases 0 to 22 falls to the default
 * branch, which reports a period error.
 */
package app.media.dispatch;

import app.browse.ItemEndAction;
import app.browse.VodCardAdapter;
import app.browse.VodCardHolder;
import app.cache.query.QueryItem;
import app.channel.ChannelEntry;
import app.collect.ArrayBackedList;
import app.collect.FixedList;
import app.collect.ListBuilder;
import app.common.AnimationEndAction;
import app.emoji.FontLoadTask;
import app.font.FontProviders;
import app.font.LoadCallback;
import app.font.provider.DefaultFontLoader;
import app.font.provider.FontLoader;
import app.font.provider.LoadForwarder;
import app.font.provider.ProviderEntry;
import app.function.Action;
import app.history.HistoryAdapter;
import app.history.HistoryAdapterItem;
import app.history.HistoryItem;
import app.history.ItemViewHolder;
import app.history.PlayHistoryVodAdapter;
import app.history.PosterViewHolder;
import app.media.analytics.EventDispatcher;
import app.media.analytics.EventTime;
import app.media.analytics.FormatEvent;
import app.media.common.Format;
import app.media.common.PeriodInfo;
import androidx.media3.common.Player;
import app.media.holder.DispatcherHolder;
import app.media.listener.AnalyticsListenerHolder;
import app.media.queue.PeriodQueueTracker;
import app.media.session.ErrorTarget;
import app.media.session.PeriodErrorListener;
import app.model.VodItem;
import app.player.ListenerImpl;
import app.relay.ResultForwarder;
import app.task.Task;
import app.task.TaskSource;
import app.vod.CategoryViewHolder;
import app.vod.DownloadEntry;
import app.vod.FavoriteVodItem;
import app.vod.Listener;
import app.vod.PlaybackRequest;
import app.vod.VodDownloadManager;
import app.vod.VodSectionAdapter;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.block.BlockingActivity;
import com.dralera.client.ui.itv.IfunstvHomeActivity;
import com.dralera.client.ui.live.LiveFragment;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import androidx.appcompat.app.AlertDialog;

// Runs one of several posted actions, chosen by type, on three stored arguments.
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run(). It is fixed at construction, so one instance performs the same
     * action every time it runs.
     */
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The int selector is the last parameter. Nothing checks the three objects against it until
     * run() casts them.
     */
    public DispatchRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch casts the stored objects to the types it needs and returns at once, so no
        // branch falls through into the next.
        switch (this.type) {
            case 0:
                // The QueryItem supplies both the id and the period passed to
                // onDownstreamFormatChanged, and the third argument is forwarded as the load data.
                QueryItem queryItem = (QueryItem) this.first;
                ((MediaSourceEventListener) this.second).onDownstreamFormatChanged(queryItem.id, (MediaPeriodId) queryItem.period, (MediaLoadData) this.third);
                return;
            case 1:
                BlockingActivity.adjustAfterLayout((TextView) this.first, (View) this.second, (View) this.third);
                return;
            case 2:
                LinearLayout linearLayout = (LinearLayout) this.first;
                Context context = (Context) this.second;
                AlertDialog dialog = (AlertDialog) this.third;
                // Width is measured EXACTLY at the layout's current width and height as
                // UNSPECIFIED, so getMeasuredHeight reports the full height the content asks for,
                // without clipping.
                linearLayout.measure(View.MeasureSpec.makeMeasureSpec(linearLayout.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
                int measuredHeight = linearLayout.getMeasuredHeight();
                // Caps the dialog at the screen height. Content that wants 2600 px on a 1920 px
                // display gets a 1920 px window, while content of 800 px keeps 800.
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                Window window = dialog.getWindow();
                // When the dialog has no window, the resize is skipped without error.
                if (window != null) {
                    // -2 is WRAP_CONTENT, so the width follows the content and only the height is
                    // fixed.
                    window.setLayout(-2, Math.min(measuredHeight, heightPixels));
                    return;
                }
                return;
            case 3:
                AnalyticsListenerHolder analyticsListenerHolder = (AnalyticsListenerHolder) this.first;
                // getClass() here only forces a NullPointerException if the holder is null.
                analyticsListenerHolder.getClass();
                int sdkLevel = androidx.media3.common.util.A_2.a;
                Format format = (Format) this.second;
                androidx.media3.exoplayer.g_2 decoderReuseEvaluation = (androidx.media3.exoplayer.g_2) this.third;
                androidx.media3.exoplayer.D_2 exoPlayer = analyticsListenerHolder.owner.player;
                // The format is stored on the player object before the event is sent, so anything
                // that reads that field during dispatch already sees it. Case 18 sends a similar
                // event without this store.
                exoPlayer.P = format;
                EventDispatcher eventDispatcher = exoPlayer.r;
                EventTime eventTime = eventDispatcher.currentEventTime();
                // Event code 1017 and the trailing 0 set this apart from case 18, which sends 1009
                // with 1. Both take their event time from the dispatcher at the moment of sending.
                eventDispatcher.sendEvent(eventTime, 1017, new FormatEvent(eventTime, format, decoderReuseEvaluation, 0));
                return;
            case 4:
                FrameLayout frameLayout = (FrameLayout) this.first;
                HistoryAdapter historyAdapter = (HistoryAdapter) this.second;
                DownloadEntry downloadEntry = (DownloadEntry) this.third;
                // Scales the view back to full size over 80 ms. The AnimationEndAction with tag 16
                // runs on the adapter and entry only after the animation ends, so the follow-up
                // waits for it.
                frameLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new AnimationEndAction(historyAdapter, 16, downloadEntry)).start();
                return;
            case 5:
                ItemViewHolder itemViewHolder = (ItemViewHolder) this.first;
                HistoryAdapterItem historyAdapterItem = (HistoryAdapterItem) this.second;
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.third;
                // Same scale-back pattern as case 4, but with tag 17 on the favorite item.
                itemViewHolder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new AnimationEndAction(historyAdapterItem, 17, favoriteVodItem)).start();
                return;
            case 6:
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.first;
                PlayHistoryVodAdapter playHistoryVodAdapter = (PlayHistoryVodAdapter) this.second;
                HistoryItem historyItem = (HistoryItem) this.third;
                // Same scale-back pattern, with tag 19 on the history item.
                posterViewHolder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new AnimationEndAction(playHistoryVodAdapter, 19, historyItem)).start();
                return;
            case 7:
                LiveFragment.showEntry((LiveFragment) this.first, (String) this.second, (ChannelEntry) this.third);
                return;
            case 8:
                Action action = (Action) this.first;
                AppCompatActivity appCompatActivity = (AppCompatActivity) this.second;
                String query = (String) this.third;
                // The action runs before the activity starts, so its effects are already in place
                // when the search screen opens.
                action.run();
                Intent intent = new Intent(appCompatActivity, (Class<?>) SearchActivity.class);
                // The search screen receives the query and a true flag under these two extra keys,
                // so it must read the same key strings.
                intent.putExtra("extra_initial_query", query);
                intent.putExtra("extra_open_cross_screen", true);
                appCompatActivity.startActivity(intent);
                return;
            case 9:
                SearchActivity.scrollIntoView((SearchActivity) this.first, (View) this.second, (HorizontalScrollView) this.third);
                return;
            case 10:
                VodCardHolder holder = (VodCardHolder) this.first;
                VodCardAdapter vodCardAdapter = (VodCardAdapter) this.second;
                VodItem vodItem = (VodItem) this.third;
                // Scale-back with an ItemEndAction tagged 4. Case 15 uses tag 11 on the holder's
                // itemView.
                holder.binding.root.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new ItemEndAction(vodCardAdapter, 4, vodItem)).start();
                return;
            case 11:
                AuroraVodActivity.scrollRowIntoView((AuroraVodActivity) this.first, (LinearLayout) this.second, (RecyclerView) this.third);
                return;
            case 12:
                AuroraVodActivity.alignSection((ViewGroup) this.first, (LinearLayout) this.second, (AuroraVodActivity) this.third);
                return;
            case 13:
                AuroraVodActivity.alignRows((LinearLayout) this.first, (LinearLayout) this.second, (AuroraVodActivity) this.third);
                return;
            case 14:
                VodDownloadManager vodDownloadManager = (VodDownloadManager) this.first;
                PlaybackRequest playbackRequest = (PlaybackRequest) this.second;
                Exception reported = (Exception) this.third;
                // Every registered listener is told of the failure, with the request's source and
                // the same exception. Each listener must be a ListenerImpl or the cast throws.
                // With no listeners, nothing happens.
                Iterator it = vodDownloadManager.listeners.iterator();
                while (it.hasNext()) {
                    PlayerActivity.onRequestFailed(((ListenerImpl) ((Listener) it.next())).owner, playbackRequest.source, reported);
                }
                return;
            case 15:
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) this.first;
                VodSectionAdapter vodSectionAdapter = (VodSectionAdapter) this.second;
                VodItem vodItem2 = (VodItem) this.third;
                View view = categoryViewHolder.itemView;
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(80L).withEndAction(new ItemEndAction(vodSectionAdapter, 11, vodItem2)).start();
                return;
            case 16:
                androidx.media3.exoplayer.S_2 playerHolder = (androidx.media3.exoplayer.S_2) this.first;
                // Forces a NullPointerException if the first argument is null.
                playerHolder.getClass();
                // Builds the period id list from the builder, and its first entry, when present,
                // becomes the playing period.
                ArrayBackedList periodIds = ((ListBuilder) this.second).build();
                EventDispatcher dispatcher = playerHolder.c;
                Player player = dispatcher.player;
                player.getClass();
                PeriodQueueTracker tracker = dispatcher.periodTracker;
                tracker.getClass();
                // Replaces the queue wholesale with a FixedList copy rather than merging it with
                // the previous one.
                tracker.queue = FixedList.copyOf(periodIds);
                // With an empty list, the playing and reading ids keep their previous values.
                // Otherwise ids [a, b, c] with a reading id of b give playing a and reading b.
                if (!periodIds.isEmpty()) {
                    tracker.playingPeriodId = (MediaPeriodId) periodIds.get(0);
                    MediaPeriodId readingPeriodId = (MediaPeriodId) this.third;
                    // The reading id must not be null. If it is, getClass() throws after the queue
                    // and playing id have already changed.
                    readingPeriodId.getClass();
                    tracker.readingPeriodId = readingPeriodId;
                }
                // The current period id is computed only when it is unset, from the player, the
                // new queue, the playing id and the stored period. An existing value is kept.
                if (tracker.currentPeriodId == null) {
                    tracker.currentPeriodId = PeriodQueueTracker.findCurrentPeriodId(player, (FixedList) tracker.queue, (MediaPeriodId) tracker.playingPeriodId, (PeriodInfo) tracker.period);
                }
                // Runs last so that the tracker works from the queue and ids set above.
                tracker.update(((androidx.media3.exoplayer.D_2) player).A());
                return;
            case 17:
                // Reaches the event dispatcher through the o field of the first argument's
                // DispatcherHolder.
                Object dispatcherObject = ((DispatcherHolder) ((androidx.appcompat.app.y_2) this.first).o).dispatcher;
                Pair pair = (Pair) this.second;
                EventDispatcher eventDispatcher2 = (EventDispatcher) dispatcherObject;
                // The pair carries an Integer index and a period id. A null Integer throws when it
                // is unboxed.
                eventDispatcher2.onPeriodError(((Integer) pair.first).intValue(), (MediaPeriodId) pair.second, (Exception) this.third);
                return;
            case 18:
                AnalyticsListenerHolder analyticsListenerHolder2 = (AnalyticsListenerHolder) this.first;
                analyticsListenerHolder2.getClass();
                int sdkLevel2 = androidx.media3.common.util.A_2.a;
                Format format2 = (Format) this.second;
                androidx.media3.exoplayer.g_2 decoderReuseEvaluation2 = (androidx.media3.exoplayer.g_2) this.third;
                androidx.media3.exoplayer.D_2 exoPlayer2 = analyticsListenerHolder2.owner.player;
                exoPlayer2.getClass();
                EventDispatcher eventDispatcher3 = exoPlayer2.r;
                EventTime eventTime2 = eventDispatcher3.currentEventTime();
                eventDispatcher3.sendEvent(eventTime2, 1009, new FormatEvent(eventTime2, format2, decoderReuseEvaluation2, 1));
                return;
            case 19:
                androidx.media3.ui.E_2.a((androidx.media3.ui.E_2) this.first, (SurfaceView) this.second, (Runnable) this.third);
                return;
            case 20:
                IfunstvHomeActivity ifunstvHomeActivity = (IfunstvHomeActivity) this.first;
                View view2 = (View) this.third;
                RecyclerView recyclerView = (RecyclerView) this.second;
                // The stored order is swapped here: the second argument is the RecyclerView and
                // the third is the View.
                ifunstvHomeActivity.hideFirstTwoMenuIcons(recyclerView, view2);
                return;
            case 21:
                FontLoadTask fontLoadTask = (FontLoadTask) this.first;
                LoadCallback loadCallback = (LoadCallback) this.second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.third;
                // This check runs outside the try, so a null task throws out of run() without
                // reaching the callback or shutting the executor down.
                Objects.requireNonNull(fontLoadTask);
                try {
                    ProviderEntry providerEntry = FontProviders.findProvider(fontLoadTask.context);
                    if (providerEntry != null) {
                        FontLoader fontLoader = (FontLoader) providerEntry.loader;
                        // The executor is written while holding the loader's lock. The cast
                        // requires the provider's loader to be a DefaultFontLoader, and any other
                        // type throws into the catch below.
                        synchronized (((DefaultFontLoader) fontLoader).lock) {
                            ((DefaultFontLoader) fontLoader).executor = threadPoolExecutor;
                        }
                        // On this path the executor is not shut down here. The loader receives a
                        // LoadForwarder built from the callback and the executor.
                        fontLoader.load(new LoadForwarder(loadCallback, threadPoolExecutor));
                        return;
                    }
                    // A missing provider is treated as a failure, and the exception thrown here is
                    // caught just below like any other.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // Any Throwable, including a failed cast or an error from load, is reported to
                    // the callback, and then the executor is shut down so it accepts no new tasks.
                    loadCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 22:
                Callable callable = (Callable) this.first;
                Executor executor = (Executor) this.second;
                TaskSource taskSource = (TaskSource) this.third;
                // The Task returned by the callable gets a ResultForwarder to the task source, run
                // on the given executor. If call() throws, or returns null so that addListener
                // fails, the exception completes the source's task instead.
                try {
                    ((Task) callable.call()).addListener(executor, new ResultForwarder(taskSource, 2));
                    return;
                } catch (Exception e2) {
                    taskSource.task.setException(e2);
                    return;
                }
            default:
                // Reached by every selector outside 0 to 22. The ErrorTarget supplies the index
                // and period id, and the second argument receives the error.
                ErrorTarget errorTarget = (ErrorTarget) this.first;
                int index = errorTarget.index;
                MediaPeriodId periodId = errorTarget.periodId;
                ((PeriodErrorListener) this.second).onPeriodError(index, periodId, (Exception) this.third);
                return;
        }
    }
}
