/*
 * Renders timed metadata during playback. It reads samples from the stream, decodes each one into
 * a metadata object of entries, unwraps entries that carry a nested supported format, and holds
 * the result until the playback position reaches its time. At most one decoded item is pending,
 * and no further input is read until it is delivered. Delivery is posted through a Handler on the
 * given looper when there is one, or otherwise happens on the calling thread. Both paths end in
 * dispatchMetadata, which merges the entries into the player's metadata and notifies listeners.
 * Times are kept relative to the current stream offset, which u sets and n resets.
 */
package app.metadata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.common.util.n_2;
import androidx.media3.exoplayer.A_2;
import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.e_2;

import app.buffer.InputBuffer;
import app.dispatch.ActivityResultHandler;
import app.ui.base.Logger2;

import java.util.ArrayList;

import app.media.ActionHandler;
import app.media.DateTimeTicker;
import app.media.DebugMediaMenuKeyHandler;
import app.media.MetadataEntry;
import app.media.NoticeTicker;

import app.codec.AppContainer;

public final class MetadataRenderer extends e_2 implements Handler.Callback {
    public final A_2 rendererConfig;

    /**
     * Null when no looper is given; metadata is then dispatched directly from w instead of being
     * posted.
     */
    public final Handler handler;

    public final MenuItemAction decoderFactory;

    public final InputBuffer buffer;

    /**
     * At most one decoded item awaiting its presentation time, in stream-local microseconds. While
     * it is set, w reads no new samples.
     */
    public NoticeTicker pendingMetadata;

    public AppContainer decoder;
    /**
     * -9223372036854775807 is the unset sentinel that toLocalTimeUs rejects. It holds until u
     * starts a stream and again after n clears it.
     */
    public long outputStreamOffsetUs;
    /**
     * Sample offset taken from the last format read, stamped on each buffer before decoding.
     */
    public long lastSampleTime;
    /**
     * Set when input reaches its end; outputEnded follows once nothing is pending.
     */
    public boolean inputEnded;
    public boolean outputEnded;

    public MetadataRenderer(final A_2 rendererConfig, final Looper looper) {
        super(5);
        final MenuItemAction defaultFactory = MenuItemAction.DEFAULT;
        this.rendererConfig = rendererConfig;
        this.handler = ((looper == null) ? null : new Handler(looper, (Handler.Callback)this));
        this.decoderFactory = defaultFactory;
        this.buffer = new InputBuffer();
        this.outputStreamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final int A(final DebugMediaMenuKeyHandler debugMediaMenuKeyHandler) {
        if (this.decoderFactory.supportsFormat(debugMediaMenuKeyHandler)) {
            int support;
            if (debugMediaMenuKeyHandler.cryptoType == 0) {
                support = 4;
            } else {
                support = 2;
            }
            return Logger2.pack(support, 0, 0, 0);
        }
        return Logger2.pack(0, 0, 0, 0);
    }

    /**
     * Flattens metadata into list. An entry whose wrapped format the factory supports is replaced,
     * recursively, by the entries decoded from its wrapped bytes, and every other entry is added
     * as is. For example, entries [A, W], where W wraps bytes decoding to [B, C], give [A, B, C];
     * if W's bytes decode to null, W is dropped with nothing in its place. It reuses this.buffer,
     * so callers must be done with that buffer's contents first.
     */
    public final void collectEntries(final NoticeTicker metadata, final ArrayList list) {
        int i = 0;
        while (true) {
            final MetadataEntry[] entries = metadata.entries;
            if (i >= entries.length) {
                break;
            }
            final MetadataEntry entry = entries[i];
            final DebugMediaMenuKeyHandler format = entry.getWrappedFormat();
            Label_0128: {
                NoticeTicker decode = null;
                AppContainer decoder = null;
                Label_0120: {
                    if (format != null) {
                        final MenuItemAction decoderFactory = this.decoderFactory;
                        if (decoderFactory.supportsFormat(format)) {
                            decoder = decoderFactory.createDecoder(format);
                            final byte[] bytes = entry.getWrappedBytes();
                            // Throws if a supported wrapped format comes without bytes.
                            bytes.getClass();
                            final InputBuffer buffer = this.buffer;
                            // The shared buffer is cleared, sized and filled, then flipped so the
                            // decoder reads from the start.
                            buffer.clear();
                            buffer.ensureCapacity(bytes.length);
                            buffer.data.put(bytes);
                            buffer.flip();
                            decode = decoder.decode(buffer);
                            if (decode != null) {
                                break Label_0120;
                            }
                            break Label_0128;
                        }
                    }
                    list.add(entry);
                    break Label_0128;
                }
                this.collectEntries(decode, list);
            }
            ++i;
        }
    }

    /**
     * Both the given time and the stream offset must differ from the unset sentinel, each checked
     * before the subtraction; for example, time 3000000 with offset 1000000 gives 2000000.
     */
    public final long toLocalTimeUs(final long n) {
        boolean b = true;
        androidx.media3.common.util.b_2.k(n != -9223372036854775807L);
        if (this.outputStreamOffsetUs == -9223372036854775807L) {
            b = false;
        }
        androidx.media3.common.util.b_2.k(b);
        return n - this.outputStreamOffsetUs;
    }

    /**
     * Copies the player's j0 into an ActionHandler, lets each entry populate it in array order,
     * and stores a new value back in j0. The value returned by p() is compared with O; only when
     * they differ is O replaced and event 14 passed to listeners.c. Event 28 with the raw metadata
     * is passed on every call, and listeners.b runs last.
     */
    public final void dispatchMetadata(final NoticeTicker mediaMetadata) {
        final A_2 rendererConfig = this.rendererConfig;
        final D_2 player = rendererConfig.b;
        final DateTimeTicker current = player.j0;
        current.getClass();
        final ActionHandler actionHandler = new ActionHandler(current);
        int i = 0;
        while (true) {
            final MetadataEntry[] entries = mediaMetadata.entries;
            if (i >= entries.length) {
                break;
            }
            entries[i].populate(actionHandler);
            ++i;
        }
        player.j0 = new DateTimeTicker(actionHandler);
        final DateTimeTicker updated = player.p();
        final boolean equals = updated.equals(player.O);
        final n_2 listeners = player.l;
        if (!equals) {
            player.O = updated;
            listeners.c(14, new ActivityResultHandler(18, rendererConfig));
        }
        listeners.c(28, new ActivityResultHandler(19, mediaMetadata));
        listeners.b();
    }

    @Override
    public final boolean handleMessage(final Message message) {
        // Only message 1, which w posts with a pending metadata object, is expected; any other
        // code throws IllegalStateException.
        if (message.what == 1) {
            this.dispatchMetadata((NoticeTicker)message.obj);
            return true;
        }
        throw new IllegalStateException();
    }

    @Override
    public final String j() {
        return "MetadataRenderer";
    }

    @Override
    public final boolean l() {
        // Output ends only after input has ended and the last pending item has been delivered; see
        // w.
        return this.outputEnded;
    }

    @Override
    public final boolean m() {
        return true;
    }

    @Override
    public final void n() {
        // Drops pending metadata and the decoder and returns the offset to unset, so toLocalTimeUs
        // fails until u runs again.
        this.pendingMetadata = null;
        this.decoder = null;
        this.outputStreamOffsetUs = -9223372036854775807L;
    }

    @Override
    public final void p(final long n, final boolean b) {
        // Clearing both end flags and the pending item lets reading resume from the new position,
        // while the decoder and offset are kept.
        this.pendingMetadata = null;
        this.inputEnded = false;
        this.outputEnded = false;
    }

    @Override
    public final void u(final DebugMediaMenuKeyHandler[] array, final long positionUs, final long n) {
        // Creates the decoder from the first format only. Any pending item is rebased to the new
        // offset n so its absolute time is kept: new time = old offset + old time - n. For
        // example, old offset 1000, pending time 500 and n = 1200 give 300, still absolute 1500.
        // The object is reused when the time is unchanged.
        this.decoder = this.decoderFactory.createDecoder(array[0]);
        final NoticeTicker pendingMetadata = this.pendingMetadata;
        if (pendingMetadata != null) {
            final long n2 = this.outputStreamOffsetUs;
            final long n3 = pendingMetadata.timeUs;
            final long n4 = n2 + n3 - n;
            NoticeTicker pendingMetadata2 = pendingMetadata;
            if (n3 != n4) {
                pendingMetadata2 = new NoticeTicker(n4, pendingMetadata.entries);
            }
            this.pendingMetadata = pendingMetadata2;
        }
        this.outputStreamOffsetUs = n;
    }

    @Override
    public final void w(final long n, long v) {
        boolean b = true;
        while (b) {
            int i;
            if (!this.inputEnded && this.pendingMetadata == null) {
                final InputBuffer buffer = this.buffer;
                buffer.clear();
                final androidx.fragment.app.G_2 formatHolder = this.o;
                formatHolder.s();
                i = v(formatHolder, buffer, 0);
                // As the branches use them, -4 means a sample landed in the buffer and -5 means a
                // format landed in the holder.
                if (i == -4) {
                    // Flag 4 ends input. Samples earlier than x are read but not decoded.
                    if (buffer.hasFlag(4)) {
                        this.inputEnded = true;
                    } else if (buffer.timeUs >= this.x) {
                        buffer.sampleOffsetUs = this.lastSampleTime;
                        buffer.flip();
                        final AppContainer decoder = this.decoder;
                        int a = androidx.media3.common.util.A_2.a;
                        final NoticeTicker metadata2 = decoder.decode(buffer);
                        if (metadata2 != null) {
                            // Entries are unwrapped before being stored, and an item whose list
                            // ends up empty is dropped instead of being kept as pending.
                            final ArrayList list = new ArrayList<>(metadata2.entries.length);
                            this.collectEntries(metadata2, list);
                            if (!list.isEmpty()) {
                                // The sample time is stored stream-local so it compares directly
                                // with toLocalTimeUs(n) below.
                                this.pendingMetadata = new NoticeTicker(this.toLocalTimeUs(buffer.timeUs), (MetadataEntry[]) list.toArray(new MetadataEntry[0]));
                            }
                        }
                    }
                } else if (i == -5) {
                    final DebugMediaMenuKeyHandler debugMediaMenuKeyHandler = (DebugMediaMenuKeyHandler)formatHolder.o;
                    debugMediaMenuKeyHandler.getClass();
                    this.lastSampleTime = debugMediaMenuKeyHandler.sampleOffsetUs;
                }
            }
            final NoticeTicker pendingMetadata = this.pendingMetadata;
            if (pendingMetadata != null && pendingMetadata.timeUs <= this.toLocalTimeUs(n)) {
                final NoticeTicker pendingMetadata2 = this.pendingMetadata;
                final Handler handler = this.handler;
                if (handler != null) {
                    handler.obtainMessage(1, (Object)pendingMetadata2).sendToTarget();
                } else {
                    this.dispatchMetadata(pendingMetadata2);
                }
                this.pendingMetadata = null;
                i = 1;
            } else {
                i = 0;
            }
            b = (i != 0);
            // Checked on every pass, so outputEnded turns true in the same call that delivers the
            // last item after input ended.
            if (this.inputEnded && this.pendingMetadata == null) {
                this.outputEnded = true;
            }
        }
    }
}
