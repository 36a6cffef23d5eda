package app.vod;


import android.widget.ImageView;

import app.databinding.ActivityVodDetailBinding;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * A two-argument callback on the detail poster. Index 0 applies CENTER_CROP scaling and any other
 * index applies the placeholder style. The request and result arguments are not otherwise used.
 */
public final class VodPosterCallback extends Lambda implements Function2 {
    public final int index;
    public final VodDetailActivity activity;

    public VodPosterCallback(VodDetailActivity vodDetailActivity, int i) {
        super(2);
        this.index = i;
        this.activity = vodDetailActivity;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                R1.b_2 request = (R1.b_2) obj;
                R1.c_2 result = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding = this.activity.b;
                // The binding must be set before a load reports back. A null binding ends in an
                // exception instead of a silent skip.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster = binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                VodPlaybackUtils.applyImageScale(ivPoster, ImageView.ScaleType.CENTER_CROP);
                return Unit.INSTANCE;
            default:
                R1.b_2 request2 = (R1.b_2) obj;
                R1.c_2 result2 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(request2, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result2, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding2 = this.activity.b;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster2 = binding2.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster2, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster2);
                return Unit.INSTANCE;
        }
    }
}
