package app.model;

/**
 * What KtvPlayback.startPlayback plays: the song id, the media URL and where its vocal lies.
 */
public final class PlayRequest {
    public final long id;
    public final String url;
    public final VocalChannel vocalChannel;

    public PlayRequest(long id, String url, VocalChannel vocalChannel) {
        this.id = id;
        this.url = url;
        this.vocalChannel = vocalChannel;
    }
}
