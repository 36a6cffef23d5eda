package app.model;

/**
 * Where a KTV song keeps its original vocal. KtvPlayback.applyChannel maps the ordinal to the
 * channel that is played: LEFT and NONE play the right channel, RIGHT the left one, TRACK (vocal
 * and backing in separate audio tracks, or a local file) plays stereo.
 */
public enum VocalChannel {
    LEFT,
    RIGHT,
    TRACK,
    NONE
}
