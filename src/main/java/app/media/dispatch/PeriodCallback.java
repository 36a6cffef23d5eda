/*
 * Adds to SequenceableLoaderCallback a single method that receives a MediaPeriod.
 */
package app.media.dispatch;

public interface PeriodCallback extends SequenceableLoaderCallback {
    void onPrepared(MediaPeriod mediaPeriod);
}
