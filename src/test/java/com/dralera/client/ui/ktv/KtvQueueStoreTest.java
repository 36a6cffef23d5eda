/*
 * Checks that the KTV queue and favourites persist per key given to the store. A store writes its
 * queue with saveQueue, and a new store built with the same key reads it back with its order,
 * entry keys, paths and artists intact, while a different key starts empty. Stored entries lacking
 * a key get positional ones, and unparsable text yields an empty queue. Favourites are written on
 * each toggle.
 */
package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dralera.client.data.KtvSong;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KtvQueueStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a song with one artist, "Singer <id>", and both trailing fields null; song 2
     * therefore reads back with artistLabel "Singer 2".
     */
    private static KtvSong song(long id, String title) {
        return new KtvSong(id, title, Arrays.asList("Singer " + id), null, null);
    }

    @Test
    public void queuedSongsSurviveReloadInTheirEditedOrder() {
        KtvQueueStore store = new KtvQueueStore(context, "acc:1");
        store.queue.entries.add(new KtvQueueEntry("a", song(1, "One")));
        store.queue.entries.add(new KtvQueueEntry("b", song(2, "Two")));
        store.queue.entries.add(new KtvQueueEntry("c", new KtvSong(3, "Three", Collections.emptyList(), null, "/mnt/usb/three.mp4")));
        // prioritize(2) puts the entry at index 2 ahead of index 1 here: ids 1, 2, 3 become 1, 3,
        // 2, and the reload must show the same order, with key "c" at index 1.
        store.queue.prioritize(2);
        store.saveQueue();

        KtvQueueList reloaded = new KtvQueueStore(context, "acc:1").queue;
        assertEquals(Arrays.asList(1L, 3L, 2L), Arrays.asList(reloaded.songs().get(0).id, reloaded.songs().get(1).id, reloaded.songs().get(2).id));
        assertEquals("c", reloaded.entries.get(1).key);
        assertEquals("/mnt/usb/three.mp4", reloaded.songs().get(1).path);
        assertEquals("Singer 2", reloaded.songs().get(2).artistLabel());
        // Another account or profile keeps its own queue.
        assertTrue(new KtvQueueStore(context, "acc:2").queue.entries.isEmpty());
    }

    @Test
    public void storedEntriesWithoutIdGetPositionalKeysAndBadJsonGivesAnEmptyQueue() {
        // Writes raw JSON straight into the ktv_queue preferences under the keys the stores are
        // built with: two entries with no key field, and text that is not JSON.
        context.getSharedPreferences("ktv_queue", 0).edit()
                .putString("old", "[{\"id\":5,\"title\":\"Five\",\"artist_names\":[]},{\"id\":6,\"title\":\"Six\",\"artist_names\":[]}]")
                .putString("bad", "{not json").commit();
        KtvQueueList old = new KtvQueueStore(context, "old").queue;
        assertEquals("legacy-0", old.entries.get(0).key);
        assertEquals("legacy-1", old.entries.get(1).key);
        assertTrue(new KtvQueueStore(context, "bad").queue.entries.isEmpty());
    }

    @Test
    public void favouritesToggleNewestFirstAndPersist() {
        KtvFavorites favorites = new KtvFavorites(context, "acc:1");
        assertTrue(favorites.toggleFavorite(song(1, "One")));
        assertTrue(favorites.toggleFavorite(song(2, "Two")));
        // A fresh instance already sees both adds, newest first, so each toggle writes through.
        assertEquals(2L, ((KtvSong) new KtvFavorites(context, "acc:1").favorites.get(0)).id);
        assertFalse(favorites.toggleFavorite(song(1, "One")));
        KtvFavorites reloaded = new KtvFavorites(context, "acc:1");
        assertFalse(reloaded.containsSong(1));
        assertTrue(reloaded.containsSong(2));
    }
}
