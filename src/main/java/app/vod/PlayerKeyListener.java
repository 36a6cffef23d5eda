/*
 * Handles D-pad keys for section rows (types 0 and 1) or hands them to PlayerActivity (type 2).
 * The constructor used decides the type and which owner is stored, so types 0 and 1 must come from
 * the SectionAdapter constructor for their cast to work.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;

import com.dralera.client.ui.live.PlayerActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerKeyListener implements View.OnKeyListener {
	public final int type;
	public final int position;
	public final Object owner;

	public PlayerKeyListener(int position, SectionAdapter sectionAdapter, int type) {
		this.type = type;
		this.position = position;
		this.owner = sectionAdapter;
	}

	public PlayerKeyListener(PlayerActivity playerActivity, int position) {
		this.type = 2;
		this.owner = playerActivity;
		this.position = position;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		switch (type) {
			case 0: {
				SectionAdapter sectionAdapter = (SectionAdapter) owner;
				Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
				// Only ACTION_DOWN (0) is handled; key-up and repeat actions fall through with
				// false.
				if (keyEvent.getAction() != 0) {
					return false;
				}
				int position = this.position;
				// Keycode 21 is D-pad left. At position 0 the key is consumed and focus is asked
				// for on the same view, so focus can't move past the first item.
				if (keyCode == 21 && position == 0) {
					view.requestFocus();
					return true;
				}
				// Keycode 22 is D-pad right and is consumed only on the last index of
				// secondaryItems. With an empty list the last index is -1 and no position matches;
				// any other key returns false so normal focus search runs.
				if (keyCode != 22 || position != CollectionsKt.getLastIndex(sectionAdapter.secondaryItems)) {
					return false;
				}
				view.requestFocus();
				return true;
			}
			case 1: {
				SectionAdapter sectionAdapter2 = (SectionAdapter) owner;
				Intrinsics.checkNotNullParameter(sectionAdapter2, "this$0");
				if (keyEvent.getAction() != 0) {
					return false;
				}
				int position2 = this.position;
				// Same outcome as type 0, written with the two edge checks nested the other way
				// round.
				if (keyCode != 21 || position2 != 0) {
					if (keyCode != 22 || position2 != CollectionsKt.getLastIndex(sectionAdapter2.secondaryItems)) {
						return false;
					}
					view.requestFocus();
					return true;
				}
				view.requestFocus();
				return true;
			}
			default: {
				return PlayerActivity.forwardPreviewDayTabKey((PlayerActivity) owner, position, view, keyCode, keyEvent);
			}
		}
	}
}
