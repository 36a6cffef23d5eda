/*
 * Tests KtvPlayback under Robolectric. Each test installs a KTV test backend, puts songs into the
 * shared playback's saved queue and calls refreshQueue. It then waits in settle for the load job
 * to finish before checking the player's current URI, channel mode, pitch and volume. A song with
 * no path plays from the backend URL, and one with a path plays from that file. Other tests cover
 * a storage-eject broadcast, streamed bytes filling the transfer cache from a local HTTP server,
 * and the decoder-order setting.
 */
package com.dralera.client.ui.ktv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.cache.Cache;

import app.model.VocalChannel;
import app.ui.AppSettings;
import app.ui.MenuItemAction;

import com.dralera.client.data.KtvSong;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KtvPlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With a null path the song streams from the backend as /ktv/<id>/song.mp4. With a path it
     * plays that local file.
     */
    private static KtvSong song(long id, String path) {
        return new KtvSong(id, "Song " + id, Collections.singletonList("Singer"), null, path);
    }

    /**
     * Yields null when nothing is loaded or the item has no local configuration, so assertions can
     * compare a possibly absent URI as a string.
     */
    private static String playing(KtvPlayback playback) {
        MediaItem item = playback.player.getCurrentMediaItem();
        return item == null || item.localConfiguration == null ? null : item.localConfiguration.uri.toString();
    }

    /** Runs the main looper until the playback's load job has ended. */
    private static void settle(KtvPlayback playback) throws InterruptedException {
        // Bounded at 3000 rounds with a 10 ms sleep, about 30 s. It returns quietly on timeout, so
        // the assertions after it report the failure. Idling first runs posted main-thread work,
        // which may start the job or let it complete.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (playback.loadJob == null || playback.loadJob.isCompleted()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private static void enqueue(KtvPlayback playback, KtvSong... songs) {
        for (KtvSong s : songs) {
            // Entries go straight into the in-memory queue with keys "k" plus the song id.
            // refreshQueue, not this helper, starts playback.
            playback.playQueue.queue.entries.add(new KtvQueueEntry("k" + s.id, s));
        }
        // Saving means a fresh KtvQueueStore(app, "acc:") later reads the same list, which the
        // tests use to check what was persisted.
        playback.playQueue.saveQueue();
    }

    @Test
    public void queuedSongPlaysWithBackingChannelPitchAndVolumeThenNextSong() throws Exception {
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.LEFT);
        KtvPlayback playback = KtvPlayback.get(app);
        enqueue(playback, song(11, null), song(12, null));

        playback.refreshQueue();
        settle(playback);
        // The streamed URL is the backend base plus /ktv/11/song.mp4 for song 11.
        assertEquals("http://127.0.0.1:9/ktv/11/song.mp4", playing(playback));
        assertEquals(Long.valueOf(11), playback.currentTrackId);
        // The vocal is on the left, so the backing track (right channel) plays; a swap sings along.
        assertEquals(AudioChannelMode.RIGHT, playback.channelSelector.channelMode);
        // Setting the flag alone changes nothing. applyChannel pushes it to the channel selector,
        // turning RIGHT into LEFT.
        playback.channelSwapped = true;
        playback.applyChannel();
        assertEquals(AudioChannelMode.LEFT, playback.channelSelector.channelMode);

        // Two calls of +2 would reach 4, but the assertion expects 3 steps. The pitch ratio is
        // 2^(3/12), about 1.189.
        playback.transpose(2);
        playback.transpose(2);
        assertEquals(3, playback.pitchSteps);
        assertEquals(Math.pow(2, 3 / 12.0), playback.player.getPlaybackParameters().pitch, 1e-4);
        // One call of -3 gives step 7 and volume 0.7, so the player volume here is the step
        // divided by 10. The step is also saved to the ktv_playback preferences.
        playback.adjustVolume(-3);
        assertEquals(0.7f, playback.player.getVolume(), 1e-4f);
        assertEquals(7, app.getSharedPreferences("ktv_playback", 0).getInt("volume_step", -1));

        playback.playNext();
        settle(playback);
        assertEquals("http://127.0.0.1:9/ktv/12/song.mp4", playing(playback));
        // A new song starts unswapped at the original pitch.
        assertFalse(playback.channelSwapped);
        assertEquals(AudioChannelMode.RIGHT, playback.channelSelector.channelMode);
        // After playNext, the stored queue holds one entry, song 12, which is now playing.
        assertEquals(1, new KtvQueueStore(app, "acc:").queue.entries.size());
    }

    @Test
    public void localFilePlaysInStereoAndAMissingOneIsSkipped() throws Exception {
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.LEFT);
        KtvPlayback playback = KtvPlayback.get(app);
        File video = new File(app.getCacheDir(), "song.mp4");
        // Accepts a file left over from an earlier run.
        assertTrue(video.createNewFile() || video.isFile());
        // The first song points at a file that is never created, so it must be skipped.
        enqueue(playback, song(21, new File(app.getCacheDir(), "gone.mp4").getPath()), song(22, video.getPath()));

        playback.refreshQueue();
        settle(playback);
        assertEquals(Uri.fromFile(video).toString(), playing(playback));
        // A local file plays both channels rather than the backing side the backend reports.
        assertEquals(AudioChannelMode.STEREO, playback.channelSelector.channelMode);
        // The missing song is dropped, and only the playing one remains queued.
        assertEquals(1, playback.playQueue.queue.entries.size());
    }

    @Test
    public void ejectedStorageDropsItsQueuedSongsAndStopsThePlayingOne() throws Exception {
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.RIGHT);
        KtvPlayback playback = KtvPlayback.get(app);
        File usb = new File(app.getCacheDir(), "usb1");
        assertTrue(usb.mkdirs() || usb.isDirectory());
        File onUsb = new File(usb, "a.mp4");
        assertTrue(onUsb.createNewFile() || onUsb.isFile());
        enqueue(playback, song(31, onUsb.getPath()), song(32, null));
        playback.refreshQueue();
        settle(playback);
        assertEquals(Uri.fromFile(onUsb).toString(), playing(playback));

        // Ejecting the directory that holds the playing file. Idling delivers the broadcast, and
        // settle waits for the next song to load.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(usb)));
        shadowOf(Looper.getMainLooper()).idle();
        settle(playback);

        assertEquals(1, playback.playQueue.queue.entries.size());
        assertEquals(32L, playback.playQueue.queue.entries.get(0).song.id);
        assertEquals("http://127.0.0.1:9/ktv/32/song.mp4", playing(playback));
        // Checked against the string with that resource id.
        assertEquals(app.getString(0x7f1301a1), ShadowToast.getTextOfLatestToast());
        // The ejected mount path is added to the download manager's excluded paths.
        assertTrue(playback.downloadManager.excludedPaths.contains(usb.getPath()));
        assertNull(new KtvQueueStore(app, "acc:").queue.entries.stream().filter(e -> e.song.id == 31).findFirst().orElse(null));
    }

    @Test
    public void streamedSongLandsInTheTransferCacheUnderTheAccountsKey() throws Exception {
        // Port 0 takes any free port. The handler answers every path with 64 KiB of zero bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[64 * 1024];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        });
        server.start();
        try {
            KtvTestBackend.install("http://127.0.0.1:" + server.getAddress().getPort(), VocalChannel.LEFT);
            // Clears the factory's static instance before playback starts for this backend.
            KtvDataSourceFactory.instance = null;
            KtvPlayback playback = KtvPlayback.get(app);
            enqueue(playback, song(41, null));
            playback.refreshQueue();
            settle(playback);
            String url = playing(playback);
            // The key comes from the same key factory playback uses, so the lookup hits the entry
            // the player wrote.
            String key = new KtvCacheKeyFactory(KtvDataSourceFactory.get(app)).buildCacheKey(new DataSpec(Uri.parse(url)));
            Cache cache = KtvDataSourceFactory.get(app).lazyCache.getValue();
            // Polls up to 3000 × 10 ms. A length of -1 asks for the cached bytes from position 0
            // to the end.
            for (int i = 0; i < 3000 && cache.getCachedBytes(key, 0, -1) == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(cache.getCachedBytes(key, 0, -1) > 0);
            assertTrue(new File(app.getCacheDir(), "ktv-transfer").isDirectory());
            // Playback stops before the server shuts down in finally.
            playback.stopPlayback();
        } finally {
            server.stop(0);
        }
    }

    /**
     * Builds an AAC decoder description. With hardware set, the decoder is vendor and
     * hardware-accelerated. Otherwise it is software-only.
     */
    private static android.media.MediaCodecInfo aacDecoder(String name, boolean hardware) {
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setIsVendor(hardware)
                .setIsSoftwareOnly(!hardware).setIsHardwareAccelerated(hardware)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false).build())
                .build();
    }

    @Test
    public void decoderSettingPutsSoftwareDecodersFirst() throws Exception {
        // The vendor decoder is registered first and heads the default order. After
        // SOFTWARE_FIRST, the same selector puts the software decoder first, so the setting is
        // read at query time.
        ShadowMediaCodecList.addCodec(aacDecoder("c2.vendor.aac.decoder", true));
        ShadowMediaCodecList.addCodec(aacDecoder("c2.android.aac.decoder", false));
        KtvTestBackend.install("http://127.0.0.1:9", VocalChannel.LEFT);
        KtvPlayback playback = KtvPlayback.get(app);
        assertEquals("c2.vendor.aac.decoder", playback.codecSelector.getDecoderInfos("audio/mp4a-latm", false, false).get(0).name);
        AppSettings.setDecoderMode(app, MenuItemAction.SOFTWARE_FIRST);
        assertEquals("c2.android.aac.decoder", playback.codecSelector.getDecoderInfos("audio/mp4a-latm", false, false).get(0).name);
    }
}
