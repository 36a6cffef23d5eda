/*
 * Declares a SequenceableLoader that also exposes track groups, prepares against a PeriodCallback,
 * fills parallel stream arrays when tracks are selected, seeks, and reports discontinuities.
 */
package app.media.dispatch;

import androidx.media3.exoplayer.i0_2;

import app.media.selection.TrackSelection;

public interface MediaPeriod extends SequenceableLoader {
    TrackGroupArray getTrackGroups();

    void maybeThrowPrepareError();

    void discardBuffer(long positionUs, boolean toKeyframe);

    void prepare(PeriodCallback callback, long positionUs);

    long selectTracks(
            TrackSelection[] selections,
            boolean[] mayRetainStreamFlags,
            SampleStream[] streams,
            boolean[] streamResetFlags,
            long positionUs
    );

    long seekToUs(long positionUs, i0_2 seekParameters);

    long continueLoading(long positionUs);

    long readDiscontinuity();
}
