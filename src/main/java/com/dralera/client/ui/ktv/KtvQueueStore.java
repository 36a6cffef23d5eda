/*
 * Keeps the KTV queue as a JSON array string in the private SharedPreferences file "ktv_queue",
 * under the key given at construction. The constructor loads straight away, and loadQueue replaces
 * the queue with what it reads. A missing string gives an empty queue, and malformed JSON also
 * gives an empty queue after a log line and a long toast. saveQueue writes each entry's key and
 * song fields back with a synchronous commit.
 */
package com.dralera.client.ui.ktv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralera.client.R;

import com.dralera.client.data.KtvSong;

public final class KtvQueueStore {
    public final Context appContext;
    public KtvQueueList queue;
    public final SharedPreferences preferences;
    /**
     * Each key holds a separate queue inside the same preferences file.
     */
    public final String queueKey;

    public KtvQueueStore(Context context, String str) {
        this.queueKey = str;
        this.appContext = context.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE.
        this.preferences = this.appContext.getSharedPreferences("ktv_queue", 0);
        this.queue = new KtvQueueList();
        loadQueue();
    }

    public final void loadQueue() {
        KtvQueueList loaded;
        String string = this.preferences.getString(this.queueKey, null);
        if (string == null) {
            loaded = new KtvQueueList();
        } else {
            try {
                JSONArray jSONArray = new JSONArray(string);
                int length = jSONArray.length();
                ArrayList arrayList = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String entryId = jSONObject.optString("queue_entry_id");
                    // optString returns "" for a missing field, so missing and blank ids both
                    // become "legacy-" plus the index: a third entry without an id gets
                    // "legacy-2".
                    if (entryId.trim().isEmpty()) {
                        entryId = null;
                    }
                    if (entryId == null) {
                        entryId = "legacy-" + i;
                    }
                    arrayList.add(new KtvQueueEntry(entryId, KtvSong.fromJson(jSONObject)));
                }
                loaded = new KtvQueueList(arrayList);
            } catch (JSONException e) {
                Log.w("KtvQueue", "KTV queue is invalid", e);
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(this.appContext, R.string.ktv_queue_invalid, 1).show();
                loaded = new KtvQueueList();
            }
        }
        this.queue = loaded;
    }

    public final void saveQueue() {
        try {
            // The loop runs over a copy of the entries rather than the live list.
            List entries = new ArrayList(this.queue.entries);
            JSONArray jSONArray = new JSONArray();
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                KtvQueueEntry ktvQueueEntry = (KtvQueueEntry) iterator.next();
                KtvSong trackInfo = ktvQueueEntry.song;
                JSONObject entryJson = new JSONObject().put("queue_entry_id", ktvQueueEntry.key).put("id", trackInfo.id).put("title", trackInfo.title).put("artist_names", new JSONArray(trackInfo.artistNames));
                String str = trackInfo.path;
                // path is written only when non-null, so that key is absent from entries that have
                // no path.
                if (str != null) {
                    entryJson.put("path", str);
                }
                jSONArray.put(entryJson);
            }
            // commit() writes synchronously and returns false on failure; a failure is logged and
            // shown once, with no retry.
            if (this.preferences.edit().putString(this.queueKey, jSONArray.toString()).commit()) {
                return;
            }
            Log.w("KtvQueue", "KTV queue save failed");
            Toast.makeText(this.appContext, R.string.ktv_queue_save_failed, 1).show();
        } catch (Throwable th) {
            // Any throwable, checked or not, propagates unchanged to the caller.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown, and the
        // declared RuntimeException return lets callers write throw.
        throw (T) thrown;
    }
}
