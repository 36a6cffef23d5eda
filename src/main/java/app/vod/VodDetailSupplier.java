/*
 * Supplies a detail screen with one of four actions chosen by type. Type 0 tries to move focus to
 * the first episode button, type 1 and the default each build a factory with one initializer (for
 * ResolveJobViewModel and DownloadManager respectively), and type 2 resets the poster image.
 */
package app.vod;

import android.view.View;
import android.widget.ImageView;

import app.databinding.DetailBinding;
import app.player.ResolveJobViewModel;
import app.ui.base.FactoryBuilder;

import com.dralera.client.ui.vod.VodDetailActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class VodDetailSupplier extends Lambda implements Function0 {
	public final int type;
	public final VodDetailActivity activity;

	public VodDetailSupplier(VodDetailActivity vodDetailActivity, int type) {
		super(0);
		this.type = type;
		this.activity = vodDetailActivity;
	}

	@Override
	public final Object invoke() {
		switch (type) {
			case 0: {
				VodDetailActivity vodDetailActivity = this.activity;
				// Focus is attempted only while the episode panel is expanded and a button id has
				// been recorded; -1 means no id is recorded.
				boolean canFocus = vodDetailActivity.episodePanelExpanded && vodDetailActivity.firstEpisodeButtonId != -1;
				boolean focused = false;
				if (canFocus) {
					View view = vodDetailActivity.findViewById(vodDetailActivity.firstEpisodeButtonId);
					// The result is true only when the view exists and accepts focus, and only
					// then is keepEpisodePanelStable called.
					if (view != null && view.requestFocus()) {
						focused = true;
					}
					if (focused) {
						vodDetailActivity.keepEpisodePanelStable();
					}
				}
				return Boolean.valueOf(focused);
			}
			case 1: {
				FactoryBuilder factoryBuilder = new FactoryBuilder(1);
				VodDetailActivity vodDetailActivity2 = this.activity;
				factoryBuilder.addInitializer(Reflection.getOrCreateKotlinClass(ResolveJobViewModel.class), new DetailLambda(vodDetailActivity2, 1));
				return factoryBuilder.build();
			}
			case 2: {
				DetailBinding detailBinding = this.activity.b;
				if (detailBinding == null) {
					// This call throws UninitializedPropertyAccessException when the binding is
					// not yet set, so the throw after it is never reached.
					Intrinsics.throwUninitializedPropertyAccessException("b");
					throw null;
				}
				ImageView imageView = detailBinding.ivPoster;
				Intrinsics.checkNotNullExpressionValue(imageView, "ivPoster");
				// Returns Unit, so callers of type 2 get no value back.
				ImageReset.reset(imageView);
				return Unit.INSTANCE;
			}
			default: {
				FactoryBuilder factoryBuilder2 = new FactoryBuilder(1);
				VodDetailActivity vodDetailActivity3 = this.activity;
				// Mirrors case 1 but registers DownloadManager with a DetailLambda of type 3.
				factoryBuilder2.addInitializer(Reflection.getOrCreateKotlinClass(DownloadManager.class), new DetailLambda(vodDetailActivity3, 3));
				return factoryBuilder2.build();
			}
		}
	}
}
