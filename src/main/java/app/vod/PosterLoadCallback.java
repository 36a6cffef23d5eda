/*
 * Handles a failed card image request for VodSectionAdapter2. It logs the URL and the error
 * message, clears the poster view, and in wide layout falls back to the same state
 * onBindViewHolder gives a card with no image URL. It is built with the holder, adapter, URL and
 * item of one bind.
 */
package app.vod;

import android.util.Log;

import app.model.PosterItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class PosterLoadCallback extends Lambda implements Function2 {

    public final String url;

    public final VodCardViewHolder holder;

    public final VodSectionAdapter2 adapter;

    public final PosterItem item;

    public PosterLoadCallback(VodCardViewHolder vodCardViewHolder, VodSectionAdapter2 vodSectionAdapter2, String url, PosterItem posterItem) {
        super(2);
        this.url = url;
        this.holder = vodCardViewHolder;
        this.adapter = vodSectionAdapter2;
        this.item = posterItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R1.b_2 request = (R1.b_2) obj;
        R1.c_2 result = (R1.c_2) obj2;
        Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(result, "result");
        Throwable throwable = result.b;
        // A result with no throwable logs a null message instead of failing.
        String message = throwable != null ? throwable.getMessage() : null;
        Log.w("VodSectionAdapter", "section poster load failed: " + this.url + ", throwable=" + message);
        PosterImageHelper.clear(this.holder.posterView);
        // Wide cards keep the title subtitle only if the title is not blank, and always hide the
        // badge; visibility 0 is VISIBLE and 8 is GONE.
        if (this.adapter.wideLayout) {
            PosterItem posterItem = this.item;
            String title = posterItem.title;
            this.holder.subtitleView.setVisibility(!StringsKt.isBlank(title) ? 0 : 8);
            this.holder.badgeView.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
