/*
 * Reacts to a hero tile gaining or losing focus by updating the tile's look and calling the
 * adapter's callbacks.
 */
package app.vod;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TileFocusListener implements View.OnFocusChangeListener {

	public final HeroTileRefs tile;
	public final SectionAdapter self;
	public final int column;
	public final int row;

	public TileFocusListener(HeroTileRefs tile, SectionAdapter self, int column, int row) {
		this.tile = tile;
		this.self = self;
		this.column = column;
		this.row = row;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		HeroTileRefs tile = this.tile;
		Intrinsics.checkNotNullParameter(tile, "$tile");
		SectionAdapter self = this.self;
		Intrinsics.checkNotNullParameter(self, "this$0");
		// Selected state and focus-ring alpha track focus, so the ring is fully shown only on the
		// focused tile.
		view.setSelected(hasFocus);
		tile.focusRing.setAlpha(hasFocus ? 1.0f : 0.0f);
		if (hasFocus) {
			tile.focusRing.bringToFront();
		}
		Function1 onPlay = self.onPlay;
		if (onPlay != null) {
			// Runs on both gain and loss of focus and passes true unless the tile is at column 0
			// and row 0; for example column 0, row 0 gives false.
			onPlay.invoke(Boolean.valueOf(this.column > 0 || this.row > 0));
		}
		if (hasFocus) {
			// onMore gets the focused view and is called only on gaining focus.
			Function1 onMore = self.onMore;
			if (onMore != null) {
				onMore.invoke(view);
			}
		}
		// Any running animation is cancelled before the scale is set at once, so a pending
		// animation can't override the 1.03 or 1.0 value.
		view.animate().cancel();
		float scale = hasFocus ? 1.03f : 1.0f;
		view.setScaleX(scale);
		view.setScaleY(scale);
	}
}
