// Stand-in media (not real content): writes a small MPEG transport stream of silence for the
// backend stand-in to serve as an HLS segment or a whole stream. One program (PAT, PMT) with one MPEG-1 Layer III
// audio stream per language, each named by an ISO 639 language descriptor; at most two seconds of
// silent 32 kHz mono frames (one frame a PES packet) from the segment's start time, then one last
// PCR at its end, so consecutive segments carry consecutive timestamps.
package stubs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class SilentMpegTs {
    private static final int PMT_PID = 0x1000;
    private static final int FIRST_AUDIO_PID = 0x101;
    /** MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono: 144 bytes and 1152 samples (36 ms) a frame. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, 0x18, (byte) 0xC0};
    private static final int FRAME_BYTES = 144;
    private static final long FRAME_TICKS = 1152L * 90_000 / 32_000;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final int[] continuity = new int[0x2000];

    private SilentMpegTs() {}

    /**
     * The stream of [durationSec] seconds from [startSec] (timestamps modulo 2^33 of 90 kHz) with
     * one audio stream per ISO 639-2 code in [languages].
     */
    static byte[] write(long startSec, long durationSec, String... languages) {
        long base = startSec * 90_000;
        SilentMpegTs ts = new SilentMpegTs();
        ts.packet(0, true, -1, section(0x00, 1, new byte[]{0, 1, (byte) (0xE0 | PMT_PID >> 8), (byte) PMT_PID}));
        ByteArrayOutputStream pmt = new ByteArrayOutputStream();
        pmt.writeBytes(new byte[]{(byte) (0xE0 | FIRST_AUDIO_PID >> 8), (byte) FIRST_AUDIO_PID, (byte) 0xF0, 0});
        for (int i = 0; i < languages.length; i++) {
            int pid = FIRST_AUDIO_PID + i;
            pmt.writeBytes(new byte[]{0x03, (byte) (0xE0 | pid >> 8), (byte) pid, (byte) 0xF0, 6, 0x0A, 4});
            pmt.writeBytes(languages[i].getBytes(StandardCharsets.US_ASCII));
            pmt.write(0);
        }
        ts.packet(PMT_PID, true, -1, section(0x02, 1, pmt.toByteArray()));
        for (long pts = 0; pts < Math.min(2, durationSec) * 90_000; pts += FRAME_TICKS) {
            for (int i = 0; i < languages.length; i++) ts.packet(FIRST_AUDIO_PID + i, true, i == 0 ? base + pts : -1, pes(0xC0 + i, base + pts));
        }
        ts.packet(FIRST_AUDIO_PID, false, base + durationSec * 90_000, new byte[0]);
        return ts.out.toByteArray();
    }

    /** A PES packet of one silent frame presented at [pts] (90 kHz). */
    private static byte[] pes(int streamId, long pts) {
        byte[] p = new byte[14 + FRAME_BYTES];
        p[2] = 1;
        p[3] = (byte) streamId;
        p[4] = (byte) ((p.length - 6) >> 8);
        p[5] = (byte) (p.length - 6);
        p[6] = (byte) 0x80;
        p[7] = (byte) 0x80;
        p[8] = 5;
        p[9] = (byte) (0x21 | (pts >> 29) & 0x0E);
        p[10] = (byte) (pts >> 22);
        p[11] = (byte) (0x01 | (pts >> 14) & 0xFE);
        p[12] = (byte) (pts >> 7);
        p[13] = (byte) (0x01 | (pts << 1) & 0xFE);
        System.arraycopy(FRAME_HEADER, 0, p, 14, FRAME_HEADER.length);
        return p;
    }

    /** A PSI section (pointer field first) with [tableId], id [tableIdExtension], [body] and its CRC. */
    private static byte[] section(int tableId, int tableIdExtension, byte[] body) {
        int length = 5 + body.length + 4;
        byte[] s = new byte[1 + 3 + length];
        s[1] = (byte) tableId;
        s[2] = (byte) (0xB0 | length >> 8);
        s[3] = (byte) length;
        s[4] = (byte) (tableIdExtension >> 8);
        s[5] = (byte) tableIdExtension;
        s[6] = (byte) 0xC1;
        System.arraycopy(body, 0, s, 9, body.length);
        int crc = 0xFFFFFFFF;
        for (int i = 1; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xFF) << 24;
            for (int bit = 0; bit < 8; bit++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) s[s.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
        return s;
    }

    /**
     * Writes [payload] (at most 184 bytes less the adaptation field) in one 188-byte packet of
     * [pid]; a [pcr] of 0 or more goes in the adaptation field, which also pads the packet.
     */
    private void packet(int pid, boolean unitStart, long pcr, byte[] payload) {
        int room = 184 - payload.length;
        boolean adaptation = room > 0 || pcr >= 0;
        byte[] p = new byte[188];
        p[0] = 0x47;
        p[1] = (byte) ((unitStart ? 0x40 : 0) | pid >> 8);
        p[2] = (byte) pid;
        int control = (payload.length > 0 ? 0x10 : 0) | (adaptation ? 0x20 : 0);
        // The continuity counter counts packets with payload; one without repeats the last.
        p[3] = (byte) (control | (payload.length > 0 ? continuity[pid]++ : continuity[pid] + 15) & 0x0F);
        if (adaptation) {
            p[4] = (byte) (room - 1);
            if (room > 1) {
                java.util.Arrays.fill(p, 6, 4 + room, (byte) 0xFF);
                p[5] = 0;
            }
            if (pcr >= 0) {
                p[5] = 0x10;
                p[6] = (byte) (pcr >> 25);
                p[7] = (byte) (pcr >> 17);
                p[8] = (byte) (pcr >> 9);
                p[9] = (byte) (pcr >> 1);
                p[10] = (byte) ((pcr & 1) << 7 | 0x7E);
                p[11] = 0;
            }
        }
        System.arraycopy(payload, 0, p, 4 + room, payload.length);
        out.writeBytes(p);
    }
}
