/*
 * Bundles a deferred action as a no-argument Kotlin function, and the kind field selects the
 * action when invoke runs. Kinds 0 and 1 both refresh the category selection on the player
 * activity with the stored row, text view and label. Any other kind loads or clears a poster in a
 * history list item. The fields are typed as Object so both constructors can share them, and
 * invoke casts them back according to kind.
 */
package app.player;

import app.history.PlayHistoryAdapter;
import app.history.PosterClearAction;
import app.history.PosterViewHolder;
import app.vod.VodHelper;
import com.dralera.client.ui.live.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class CategoryUpdateAction extends Lambda implements Function0 {
    public final int kind;
    public final Object container;
    public final Object view;
    public final Object owner;
    public final String text;

    public CategoryUpdateAction(PlayerActivity playerActivity, LinearLayout linearLayout, TextView textView, String str, int i) {
        super(0);
        this.kind = i;
        this.owner = playerActivity;
        this.container = linearLayout;
        this.view = textView;
        this.text = str;
    }

    /**
     * Always builds kind 2. Here the owner field holds a second string that is compared with text,
     * not an activity.
     */
    public CategoryUpdateAction(String str, String str2, PlayHistoryAdapter playHistoryAdapter, PosterViewHolder posterViewHolder) {
        super(0);
        this.kind = 2;
        this.text = str;
        this.owner = str2;
        this.container = playHistoryAdapter;
        this.view = posterViewHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        String str = this.text;
        Object obj = this.view;
        Object obj2 = this.owner;
        Object obj3 = this.container;
        switch (i) {
            case 0:
                ((PlayerActivity) obj2).updateCategorySelection((LinearLayout) obj3, (TextView) obj, str);
                return Unit.INSTANCE;
            case 1:
                ((PlayerActivity) obj2).updateCategorySelection((LinearLayout) obj3, (TextView) obj, str);
                return Unit.INSTANCE;
            default:
                PosterViewHolder posterViewHolder = (PosterViewHolder) obj;
                // A null text, or one equal to the stored comparison string, shows the placeholder
                // instead of loading. For example, text "a.jpg" with owner "b.jpg" loads a.jpg,
                // while "a.jpg" for both falls through to the placeholder.
                if (str != null && !str.equals((String) obj2)) {
                    PlayHistoryAdapter.loadPoster(posterViewHolder, ImageView.ScaleType.CENTER_INSIDE, new PosterClearAction(posterViewHolder, 0), str);
                    return Unit.INSTANCE;
                }
                ImageView imageView = (ImageView) posterViewHolder.binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
                VodHelper.setPlaceholderImage(imageView);
                return Unit.INSTANCE;
        }
    }
}
