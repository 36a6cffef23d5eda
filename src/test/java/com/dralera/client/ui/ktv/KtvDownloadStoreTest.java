/*
 * Tests SongDownloadStore on a temporary folder. A song is written into its temp directory and
 * published, then read back through a new store opened on the same root. The tests check what the
 * store keeps on disk and what it drops when it opens.
 */
package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.VocalChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KtvDownloadStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Same fields for every id, so two calls with one id give equal songs for the find
     * comparisons; totalBytes reports 2048 for one such song.
     */
    private static DownloadedSong song(long id) {
        return new DownloadedSong(id, "Song " + id, Arrays.asList("A", "B"), 180, VocalChannel.LEFT, 2048L, 1000L, 0L, 0);
    }

    private static void fillTemp(SongDownloadStore store, long id) throws Exception {
        File temp = store.tempFile(id);
        // mkdirs returns false if the directory already exists, so each id can be filled only
        // once.
        assertTrue(temp.mkdirs());
        Files.write(new File(temp, "master.m3u8").toPath(), "#EXTM3U\n".getBytes());
    }

    @Test
    public void publishedSongIsFoundAgainAfterReopening() throws Exception {
        File root = tmp.newFolder("ktv-transfer");
        SongDownloadStore store = new SongDownloadStore(root);
        fillTemp(store, 7);
        store.publish(song(7));
        // Publishing moves the temp directory away and leaves the master playlist as a file in the
        // song's directory.
        assertFalse(store.tempFile(7).exists());
        assertTrue(store.masterPlaylistFile(7).isFile());

        SongDownloadStore reopened = new SongDownloadStore(root);
        assertEquals(song(7), reopened.find(7));
        assertEquals(2048L, reopened.totalBytes());
        reopened.removeSong(7);
        assertNull(reopened.find(7));
        assertFalse(reopened.songDir(7).exists());
    }

    @Test
    public void openingDropsDirectoriesWithoutValidMetaOrPlaylist() throws Exception {
        File root = tmp.newFolder("ktv-transfer");
        SongDownloadStore store = new SongDownloadStore(root);
        fillTemp(store, 8);
        store.publish(song(8));
        // A directory whose meta names another song, and one without a playlist.
        assertTrue(store.songDir(8).renameTo(new File(root, "9")));
        File noPlaylist = new File(root, "10");
        assertTrue(noPlaylist.mkdirs());
        SongDownloadStore.writeMeta(noPlaylist, song(10));

        // Opening the store deletes both directories and leaves it with no songs.
        SongDownloadStore reopened = new SongDownloadStore(root);
        assertTrue(reopened.songs().isEmpty());
        assertFalse(new File(root, "9").exists());
        assertFalse(noPlaylist.exists());
    }
}
