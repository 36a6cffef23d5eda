/*
 * Runs setup on a RecyclerView just before its next draw, then unregisters itself.
 */
package app.vod;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.AuroraVodActivity;

public final class RecyclerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	public final RecyclerView recyclerView;
	public final AuroraVodActivity activity;

	public RecyclerPreDrawListener(RecyclerView recyclerView, AuroraVodActivity auroraVodActivity) {
		this.recyclerView = recyclerView;
		this.activity = auroraVodActivity;
	}

	@Override
	public final boolean onPreDraw() {
		RecyclerView recyclerView = this.recyclerView;
		// Removing the listener first makes this a one-shot; without it every frame would add
		// another decoration.
		recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
		AuroraVodActivity auroraVodActivity = this.activity;
		// Converts 130 through the activity's dp helper for the spacing and shifts the list up by
		// 6 dp. The decoration is built with type 0, which gives a top offset only from adapter
		// position 6 on.
		int dp = auroraVodActivity.dp(130);
		recyclerView.setTranslationY(-auroraVodActivity.dp(6));
		recyclerView.i(new SpacingItemDecoration(dp, 0));
		recyclerView.R();
		// Returning true lets the pending draw go ahead.
		return true;
	}
}
