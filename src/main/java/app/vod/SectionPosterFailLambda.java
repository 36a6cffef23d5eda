/*
 * Failure callback for a section poster load. It logs the section title and the error message,
 * puts the placeholder into the holder's poster view, and in compact mode adjusts subtitle and
 * overlay visibility.
 */
package app.vod;

import android.util.Log;

import app.model.VodSectionItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;


public final class SectionPosterFailLambda extends Lambda implements Function2 {

    public final SectionItemViewHolder holder;

    public final String sectionTitle;

    public final VodSectionItem item;
    public final VodListAdapter section;

    public SectionPosterFailLambda(SectionItemViewHolder sectionItemViewHolder, VodListAdapter vodListAdapter, String str, VodSectionItem vodSectionItem) {
        super(2);
        this.section = vodListAdapter;
        this.sectionTitle = str;
        this.holder = sectionItemViewHolder;
        this.item = vodSectionItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        R1.b_2 imageRequest = (R1.b_2) obj;
        R1.c_2 imageResult = (R1.c_2) obj2;
        Intrinsics.checkNotNullParameter(imageRequest, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(imageResult, "result");
        Throwable th = imageResult.b;
        // The message lookup is null-safe, so a null throwable is logged as "throwable=null".
        Log.w("VodSectionAdapter", "section poster load failed: " + this.sectionTitle + ", throwable=" + (th != null ? th.getMessage() : null));
        VodHelper.setPlaceholderImage(this.holder.posterView);
        VodListAdapter vodListAdapter = this.section;
        // Outside compact mode, subtitle and overlay visibility are left as they were.
        if (vodListAdapter.compact) {
            // The subtitle stays visible only when the item has a title.
            int visibility = !StringsKt.isBlank(this.item.title) ? 0 : 8;
            this.holder.subtitleView.setVisibility(visibility);
            // 8 is View.GONE, so the overlay is hidden every time the compact branch runs.
            this.holder.overlayView.setVisibility(8);
        }
        return Unit.INSTANCE;
    }
}
