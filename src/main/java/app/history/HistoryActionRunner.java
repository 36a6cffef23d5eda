/*
 * Runs one of three actions chosen by mode on the given activity, with targetId as its subject.
 * Mode 0 starts HistoryItemDeleter in the history activity's lifecycle scope and returns at once.
 * Mode 1 removes every stored history entry for a vod id, deletes their saved frames, records the
 * deletion time and then calls afterItemDeleted. Other modes handle a pending remote timeshift
 * start on PlayerActivity for a live channel. Anything thrown is passed on as is through
 * sneakyThrow.
 */
package app.history;

import app.remote.fetch.ObjectRequest;
import app.remote.fetch.PlaybackTarget;
import app.remote.fetch.SortComparator;
import app.util.CommonUtils;

import android.content.SharedPreferences;


import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

public final class HistoryActionRunner extends Lambda implements Function0 {
    public final int mode;
    public final BaseActivity activity;
    /**
     * A vod id for modes 0 and 1; for other modes a live channel id that is matched against the
     * player's liveChannelId.
     */
    public final long targetId;

    public HistoryActionRunner(BaseActivity baseActivity, long id, int mode) {
        super(0);
        this.mode = mode;
        this.activity = baseActivity;
        this.targetId = id;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.mode) {
                case 0:
                    HistoryFavoriteActivity activity = (HistoryFavoriteActivity) this.activity;
                    // The lifecycle scope cancels the coroutine if the activity is destroyed;
                    // invoke itself does not wait for the deletion.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HistoryItemDeleter(activity, this.targetId, null));
                    return Unit.INSTANCE;
                case 1:
                    HistoryFavoriteActivity context = (HistoryFavoriteActivity) this.activity;
                    Intrinsics.checkNotNullParameter(context, "context");
                    long itemId = this.targetId;

                    // Ids of zero or less skip all storage work, yet afterItemDeleted below still
                    // runs with them.
                    if (itemId > 0) {
                        // The list is read once, so the frame cleanup and the rewrite below work
                        // from the same snapshot.
                        Iterable storedItems = CommonUtils.readHistoryItems(context);
                        ArrayList matchingItems = new ArrayList<>();
                        for (Object item : storedItems) {
                            if (((HistoryItem) item).vodId == itemId) {
                                matchingItems.add(item);
                            }
                        }
                        // Every matching entry's frame is deleted, so several entries for one vod
                        // each lose their file.
                        for (HistoryItem historyItem : (ArrayList<HistoryItem>) matchingItems) {
                            String framePath = historyItem.framePath;
                            File filesDir = context.getFilesDir();
                            Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
                            CommonUtils.deleteHistoryFrame(filesDir, framePath);
                        }
                        // Copying into a mutable map means put replaces an older timestamp for the
                        // same id instead of adding a second one.
                        LinkedHashMap deletedTimes = (java.util.LinkedHashMap) MapsKt.toMutableMap(CommonUtils.readDeletedTimes(context));
                        deletedTimes.put(itemId, System.currentTimeMillis());
                        // Keeps at most 200 entries, the first 200 in the order SortComparator(10)
                        // gives; the rest are dropped from the stored map.
                        Iterable latestDeleted = CollectionsKt.take(CollectionsKt.sortedWith(deletedTimes.entrySet(), new SortComparator(10)), 200);
                        // Mode 0 is Context.MODE_PRIVATE; both the items and the deleted keys are
                        // written through this one editor.
                        SharedPreferences.Editor itemsEditor = context.getSharedPreferences("vod_play_history", 0).edit();
                        ArrayList remainingItems = new ArrayList<>();
                        for (Object item : storedItems) {
                            if (((HistoryItem) item).vodId == itemId) {
                                continue;
                            }
                            remainingItems.add(item);
                        }
                        // putString returns the same editor, so items and deleted are saved
                        // together by the single apply below.
                        SharedPreferences.Editor editor = itemsEditor.putString("items", CommonUtils.encodeHistoryItems(remainingItems));
                        // Sizes the map for the kept entries with a floor of 16: 200 entries give
                        // 200 / 0.75 + 1, truncated to 267; LinkedHashMap keeps the sorted order.
                        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(latestDeleted, 10));
                        LinkedHashMap deletedMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                        for (Map.Entry entry : (Iterable<Map.Entry>) latestDeleted) {
                            deletedMap.put(entry.getKey(), entry.getValue());
                        }
                        // Keys become decimal id strings and values millisecond timestamps, so id
                        // 42 deleted at time t is stored as "42": t.
                        JSONObject deletedJson = new JSONObject();
                        for (Map.Entry entry : (Set<Map.Entry>) deletedMap.entrySet()) {
                            long deletedId = ((Number) entry.getKey()).longValue();
                            long deletedAt = ((Number) entry.getValue()).longValue();
                            deletedJson.put(String.valueOf(deletedId), deletedAt);
                        }
                        String deletedText = deletedJson.toString();
                        Intrinsics.checkNotNullExpressionValue(deletedText, "toString(...)");
                        // apply commits in the background; both keys change in the same commit.
                        editor.putString("deleted", deletedText).apply();
                    }
                    // Called for every id, including non-positive ones whose storage step was
                    // skipped.
                    context.afterItemDeleted(itemId);
                    return Unit.INSTANCE;
                default:
                    PlayerActivity playerActivity = (PlayerActivity) this.activity;
                    // The pending flag is cleared first, whether or not the channel still matches.
                    playerActivity.remoteTimeshiftBeginPending = false;
                    // Acts only if the player is still on the channel this runner was created for.
                    if (playerActivity.liveChannelId == this.targetId) {
                        PlaybackTarget target = playerActivity.target;
                        if (target == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("target");
                            throw null;
                        }
                        // Short-circuit order matters: the drag begins only for an ObjectRequest
                        // target, and the preview is finished only when the drag began and the
                        // left key is not held.
                        if (target instanceof ObjectRequest && playerActivity.beginRemoteTimeshiftDragFromLive(true)
                                && !playerActivity.remoteTimeshiftLeftHeld) {
                            playerActivity.finishRemoteTimeshiftTimelinePreview();
                        }
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // The original throwable is rethrown unwrapped, so callers see, for example, a
            // JSONException from the JSON steps.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
