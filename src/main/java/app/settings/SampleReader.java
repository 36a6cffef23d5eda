/*
 * Holds the shared state for reading a stream of samples: output targets, a seeker, position and
 * granule counters, and setup data. Subclasses supply header reading through readHeaders and
 * payload preparation through preparePayload. reset clears this state either fully or partly.
 */
package app.settings;

import androidx.fragment.app.G_2;
import androidx.media3.common.util.s_2;

import extractor.ExtractorOutput;
import extractor.TrackOutput;

import media.ParserException;

public abstract class SampleReader {
    public final Channel channel;
    public ExtractorOutput extractorOutput;
    public TrackOutput trackOutput;
    public Seeker seeker;
    public long startPosition;
    public long totalGranules;
    public long firstFrameOffset;
    public int state;
    public int sampleRate;
    public G_2 setupData;
    public long packetLength;
    public boolean seekMapSet;
    public boolean formatSet;

    public SampleReader() {
        this.channel = new Channel(0);
        this.setupData = new G_2(8, false);
    }

    public abstract boolean readHeaders(s_2 buffer, long position, G_2 setupData) throws ParserException;

    public abstract long preparePayload(s_2 buffer);

    /**
     * A full reset replaces setupData with a fresh G_2(8, false), clears totalGranules and sets
     * state 0. A partial reset sets state 1 and keeps setupData and totalGranules. Both kinds set
     * startPosition to -1 and firstFrameOffset to 0.
     */
    public void reset(boolean fullReset) {
        if (fullReset) {
            this.setupData = new G_2(8, false);
            this.totalGranules = 0L;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.startPosition = -1L;
        this.firstFrameOffset = 0L;
    }

    public void setFirstFrameOffset(long firstFrameOffset) {
        this.firstFrameOffset = firstFrameOffset;
    }
}
