package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.net.Uri;

import app.model.VocalChannel;

import com.dralera.client.data.KtvSong;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KtvDownloadManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Maps a request path to its response body; the handler reads it on each request.
     */
    private final Map<String, byte[]> files = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // The master names an audio playlist by URI and one video variant. The variant lists
        // seg0.ts by relative path and seg1.ts by absolute URL.
        files.put("/ktv/5/master.m3u8", "#EXTM3U\n#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"backing\",URI=\"audio/a.m3u8\"\n#EXT-X-STREAM-INF:BANDWIDTH=1000,AUDIO=\"a\"\nv.m3u8\n".getBytes(StandardCharsets.UTF_8));
        files.put("/ktv/5/v.m3u8", "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\nhttp://127.0.0.1:PORT/ktv/5/seg1.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        files.put("/ktv/5/audio/a.m3u8", "#EXTM3U\n#EXTINF:1,\na0.aac\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        // The segments are zero-filled arrays of 1000, 2000 and 300 bytes, so a stored file's
        // length shows which segment it holds.
        files.put("/ktv/5/seg0.ts", new byte[1000]);
        files.put("/ktv/5/seg1.ts", new byte[2000]);
        files.put("/ktv/5/audio/a0.aac", new byte[300]);
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // Unknown paths get 404, and a length of -1 sends no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                body = new String(body, StandardCharsets.ISO_8859_1).replace("PORT", String.valueOf(server.getAddress().getPort())).getBytes(StandardCharsets.ISO_8859_1);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Calls the suspend function findOfflineTrack from Java: runBlocking on the unconfined
     * dispatcher supplies its continuation and returns the result, which is cast to TrackSelection
     * and may be null.
     */
    private TrackSelection offline(KtvDownloadManager manager, long id) throws Exception {
        return (TrackSelection) BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, cont) -> manager.findOfflineTrack(id, cont));
    }

    @Test
    public void queuedSongIsDownloadedAndPlaysOfflineOnlyWhileTheAccountIsValid() throws Exception {
        // Installs a backend at this server's base URL with VocalChannel.LEFT; file is set to the
        // master playlist's name.
        KtvTestBackend backend = KtvTestBackend.install("http://127.0.0.1:" + server.getAddress().getPort(), VocalChannel.LEFT);
        backend.file = "master.m3u8";
        KtvDownloadManager manager = KtvDownloadManager.get(app);
        manager.setQueue(Collections.singletonList(new KtvSong(5, "Five", Collections.singletonList("Singer"), 200, null)));
        // Polls every 10 ms, up to 3000 times, which is about 30 s, until song 5 is downloaded.
        for (int i = 0; i < 3000 && !manager.isDownloaded(5); i++) {
            Thread.sleep(10);
        }
        assertTrue(manager.isDownloaded(5));

        StoreState storage = manager.getStorages(false).get(0);
        File dir = storage.store.songDir(5);
        String master = new String(Files.readAllBytes(new File(dir, "master.m3u8").toPath()), StandardCharsets.UTF_8);
        // The stored master refers to local names: p0.m3u8 for the audio playlist and p2.m3u8 for
        // the variant.
        assertTrue(master, master.contains("URI=\"p0.m3u8\"") && master.contains("\np2.m3u8"));
        String variant = new String(Files.readAllBytes(new File(dir, "p2.m3u8").toPath()), StandardCharsets.UTF_8);
        // The stored variant lists s3.ts and s4.ts, and s4.ts holds 2000 bytes, the size of
        // seg1.ts, which was fetched through its absolute URL.
        assertTrue(variant, variant.contains("\ns3.ts") && variant.contains("\ns4.ts"));
        assertEquals(2000, new File(dir, "s4.ts").length());
        // The stored metadata keeps the channel the backend was installed with.
        assertEquals(VocalChannel.LEFT, storage.store.find(5).vocalChannel);

        // Offline play needs an account check first, then a valid expiry and no clock set back.
        assertNull(offline(manager, 5));
        manager.saveExpiry("2999-01-01");
        TrackSelection found = offline(manager, 5);
        assertNotNull(found);
        // found.name is the file URI of the stored master playlist.
        assertEquals(Uri.fromFile(storage.store.masterPlaylistFile(5)).toString(), found.name);
        SharedPreferences prefs = manager.prefs;
        // A last-seen time two hours ahead of now (2 × 3,600,000 ms) yields no track.
        prefs.edit().putLong("acc:seen", System.currentTimeMillis() + 2 * 3600_000L).commit();
        assertNull(offline(manager, 5));
        // With last-seen reset to 0, an expiry in the past still yields no track.
        prefs.edit().putLong("acc:seen", 0L).putString("acc:expires", "2000-01-01").commit();
        assertNull(offline(manager, 5));
    }

    @Test
    public void ejectedVolumeIsNotUsedUntilItIsMountedAgain() throws Exception {
        KtvTestBackend.install("http://127.0.0.1:" + server.getAddress().getPort(), VocalChannel.LEFT);
        KtvDownloadManager manager = KtvDownloadManager.get(app);
        // The volume is a directory under the cache dir, and the store lives in its ktv
        // subdirectory.
        File volume = new File(app.getCacheDir(), "usb2");
        StoreState onVolume = new StoreState(new SongDownloadStore(new File(volume, "ktv")), true);
        assertTrue(manager.isStorageUsable(onVolume));

        // The broadcast carries the volume's file URI; idling the main looper delivers it before
        // the check.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(volume)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isStorageUsable(onVolume));

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(volume)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isStorageUsable(onVolume));
        // After the mount, the volume's path is no longer in excludedPaths.
        assertFalse(manager.excludedPaths.contains(volume.getPath()));
    }
}
