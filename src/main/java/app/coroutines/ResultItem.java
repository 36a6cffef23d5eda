package app.coroutines;

import app.model.VodItem;

/**
 * A result card row holding one VOD.
 */
public final class ResultItem implements SearchListItem {
    public final VodItem vod;

    public ResultItem(VodItem vod) {
        this.vod = vod;
    }
}
