/*
 * Runs one of three deferred actions on an activity for a record id, chosen by mode. Mode 0 starts
 * DeleteHistoryItemJob in the history screen's lifecycle coroutine scope and returns at once. Mode
 * 1 deletes synchronously: it drops every play-history entry with the id and their cached frames,
 * records a timestamped deletion marker, writes both to the "vod_play_history" preferences and
 * then notifies the screen. Any other mode ends a pending remote timeshift start on the player.
 * The activity is cast to the type the mode needs, so a mismatched pair throws ClassCastException.
 */
package app.history;

import android.content.SharedPreferences;

import androidx.lifecycle.LifecycleOwnerKt;

import app.repo.LiveTarget;
import app.repo.PlaybackTarget;
import app.playback.PlayHistoryStore;

import com.dralera.client.ui.BaseActivity;
import com.dralera.client.ui.history.HistoryFavoriteActivity;
import com.dralera.client.ui.live.PlayerActivity;

import java.io.File;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class ActivityAction extends Lambda implements Function0 {
    public final BaseActivity activity;
    public final long recordId;
    /**
     * Values 0 and 1 require a HistoryFavoriteActivity; any other value requires a PlayerActivity.
     */
    public final int mode;

    public ActivityAction(BaseActivity activity, long recordId, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
        this.recordId = recordId;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                HistoryFavoriteActivity historyFavoriteActivity = (HistoryFavoriteActivity) activity;
                long j = recordId;
                // The job is bound to the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed, and invoke returns Unit before the job finishes.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(historyFavoriteActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DeleteHistoryItemJob(historyFavoriteActivity, j).invoke(continuation));
                return Unit.INSTANCE;
            case 1:
                HistoryFavoriteActivity historyActivity = (HistoryFavoriteActivity) activity;
                long j2 = recordId;
                Intrinsics.checkNotNullParameter(historyActivity, "context");
                // Ids of zero or below skip all storage work, yet afterItemDeleted is still called
                // with them.
                if (j2 > 0) {
                    List loadPlayHistory = PlayHistoryStore.loadPlayHistory(historyActivity);
                    ArrayList arrayList = new ArrayList();
                    Iterator it = loadPlayHistory.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (((HistoryItem) next).vodId == j2) {
                            arrayList.add(next);
                        }
                    }
                    // Cached frame files go first, using only the entries that matched the id,
                    // before those entries are dropped from the saved list.
                    Iterator it2 = ((ArrayList) arrayList).iterator();
                    while (it2.hasNext()) {
                        String framePath = ((HistoryItem) it2.next()).framePath;
                        File filesDir = historyActivity.getFilesDir();
                        Intrinsics.checkNotNullExpressionValue(filesDir, "getFilesDir(...)");
                        PlayHistoryStore.deleteCachedFrame(filesDir, framePath);
                    }
                    Map loadDeletedHistory = PlayHistoryStore.loadDeletedHistory(historyActivity);
                    LinkedHashMap linkedHashMap = (java.util.LinkedHashMap) MapsKt.toMutableMap(loadDeletedHistory);
                    // toMutableMap gives a new map, and putting the id replaces any older marker
                    // for it, so each id appears once. The markers are then sorted by time, newest
                    // first, so with 201 markers the oldest one is the one cut.
                    linkedHashMap.put(j2, Long.valueOf(System.currentTimeMillis()));
                    // Keep at most 200 deletion markers
                    Iterable take = CollectionsKt.take(CollectionsKt.sortedWith(linkedHashMap.entrySet(), Map.Entry.<Long, Long>comparingByValue(Comparator.reverseOrder())), 200);
                    // The filtered list under "items" and the markers under "deleted" go through
                    // this one editor and a single apply, which writes them together in the
                    // background.
                    SharedPreferences.Editor edit = historyActivity.getSharedPreferences("vod_play_history", 0).edit();
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj : loadPlayHistory) {
                        if (((HistoryItem) obj).vodId != j2) {
                            arrayList2.add(obj);
                        }
                    }
                    SharedPreferences.Editor putString = edit.putString("items", PlayHistoryStore.serializeHistory(arrayList2));
                    // The kept-marker map is sized from their count and never below 16, so even a
                    // single marker gets capacity 16.
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(take, 10));
                    if (capacity < 16) {
                        capacity = 16;
                    }
                    LinkedHashMap deletedMap = new LinkedHashMap(capacity);
                    for (Object next2 : take) {
                        deletedMap.put(((Map.Entry) next2).getKey(), ((Map.Entry) next2).getValue());
                    }
                    JSONObject jSONObject = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>) deletedMap.entrySet()) {
                        try {
                            // Ids become decimal string keys, and the values are the deletion
                            // times in milliseconds.
                            jSONObject.put(String.valueOf((((Number) entry.getKey()).longValue())), ((Number) entry.getValue()).longValue());
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                    }
                    String jSONObject2 = jSONObject.toString();
                    Intrinsics.checkNotNullExpressionValue(jSONObject2, "toString(...)");
                    putString.putString("deleted", jSONObject2).apply();
                }
                historyActivity.afterItemDeleted(j2);
                return Unit.INSTANCE;
            default:
                PlayerActivity playerActivity = (PlayerActivity) activity;
                long j3 = recordId;
                // The pending flag is cleared for any id, even when it does not match the live
                // channel.
                playerActivity.remoteTimeshiftBeginPending = false;
                // Boxed equality, so a null live channel id never matches.
                if (Long.valueOf(j3).equals(playerActivity.getLiveChannelId())) {
                    PlaybackTarget playbackTarget = playerActivity.target;
                    if (playbackTarget == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("target");
                        throw null;
                    }
                    // beginRemoteTimeshiftDragFromLive runs only for live targets, and the preview
                    // is finished only when it returns true and remoteTimeshiftLeftHeld is false.
                    if ((playbackTarget instanceof LiveTarget) && playerActivity.beginRemoteTimeshiftDragFromLive(true) && !playerActivity.remoteTimeshiftLeftHeld) {
                        playerActivity.finishRemoteTimeshiftTimelinePreview();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
