/*
 * Binds the views of a hero row once, when the holder is built. For each of five fixed container
 * ids it inflates one tile layout, attaches it to that container and gathers the tile's image,
 * title, meta, gradient and focus-ring views into a HeroTileRefs. The resulting list keeps the
 * order of the id list, so index 0 is the "hot" tile and index 4 the "action" tile, which any code
 * binding by index relies on. It also wraps the horizontal scroll view and flex layout of the
 * filter bar into a SecondaryRowRefs.
 */
package app.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.dralera.client.R;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HeroViewHolder extends RecyclerView.ViewHolder {
	public final ArrayList<HeroTileRefs> tileRefs;
	public final SecondaryRowRefs filterBar;

	public HeroViewHolder(View view) {
		super(view);
		Intrinsics.checkNotNullParameter(view, "itemView");
		LayoutInflater layoutInflater = LayoutInflater.from(view.getContext());
		Iterable<Integer> elements = CollectionsKt.listOf(new Integer[]{
				Integer.valueOf(R.id.cat_hot),
				Integer.valueOf(R.id.cat_new),
				Integer.valueOf(R.id.cat_adventure),
				Integer.valueOf(R.id.cat_funny),
				Integer.valueOf(R.id.cat_action)
		});
		// With the five-element list this sizes the ArrayList at exactly 5; 10 is used only when
		// the size can't be read from the iterable.
		int elementCount = CollectionsKt.collectionSizeOrDefault(elements, 10);
		ArrayList<HeroTileRefs> list = new ArrayList<>(elementCount);
		for (Number number : elements) {
			int id = number.intValue();
			View parent = view.findViewById(id);
			// Each container id must resolve to a ViewGroup inside itemView; otherwise the cast or
			// the addView below throws while the holder is being built.
			ViewGroup container = (ViewGroup) parent;
			// Inflating with attachToRoot false uses the container for layout params, and the
			// explicit addView then attaches the tile; skipping addView would leave the tile off
			// screen.
			View inflatedView = layoutInflater.inflate(R.layout.item_vod_hero, container, false);
			container.addView(inflatedView);
			Intrinsics.checkNotNull(inflatedView);
			View imageMaybe = inflatedView.findViewById(R.id.tile_img);
			Intrinsics.checkNotNullExpressionValue(imageMaybe, "findViewById(...)");
			ImageView image = (ImageView) imageMaybe;
			TextView title = (TextView) inflatedView.findViewById(R.id.tile_title);
			Intrinsics.checkNotNullExpressionValue(title, "findViewById(...)");
			TextView meta = (TextView) inflatedView.findViewById(R.id.tile_meta);
			Intrinsics.checkNotNullExpressionValue(meta, "findViewById(...)");
			View metaGradient = inflatedView.findViewById(R.id.tile_meta_gradient);
			Intrinsics.checkNotNullExpressionValue(metaGradient, "findViewById(...)");
			View focusRing = inflatedView.findViewById(R.id.tile_focus_ring);
			Intrinsics.checkNotNullExpressionValue(focusRing, "findViewById(...)");
			HeroTileRefs heroTileRefs = new HeroTileRefs(inflatedView, image, title, meta, metaGradient, focusRing);
			list.add(heroTileRefs);
		}
		tileRefs = list;
		// The filter bar views are looked up directly in itemView and are separate from the tile
		// containers above.
		View hScroll = view.findViewById(R.id.filter_hscroll);
		Intrinsics.checkNotNullExpressionValue(hScroll, "findViewById(...)");
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView) hScroll;
		View flex = view.findViewById(R.id.filter_flex);
		Intrinsics.checkNotNullExpressionValue(flex, "findViewById(...)");
		FlexboxLayout flexboxLayout = (FlexboxLayout) flex;
		SecondaryRowRefs bar = new SecondaryRowRefs(horizontalScrollView, flexboxLayout);
		filterBar = bar;
	}
}
