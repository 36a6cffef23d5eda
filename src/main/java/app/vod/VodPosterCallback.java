/*
 * Two-argument image-request callback for the detail poster, chosen by index: index 0 resets the
 * poster image with center-crop scaling, and every other index puts the placeholder image in its
 * place. The request and result are only null-checked and otherwise unused, so the outcome depends
 * only on the index. Both paths read the activity's binding and fail with an
 * uninitialized-property exception if it is null.
 */
package app.vod;


import android.widget.ImageView;

import app.databinding.ActivityVodDetailBinding;
import coil.request.ImageRequest;
import coil.request.ImageResult;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
                ImageRequest request = (ImageRequest) obj;
                ImageResult result = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding = this.activity.getB();
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster = binding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                VodHelper.INSTANCE.resetImage(ivPoster, ImageView.ScaleType.CENTER_CROP);
                return Unit.INSTANCE;
            default:
                ImageRequest request2 = (ImageRequest) obj;
                ImageResult result2 = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(request2, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result2, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding2 = this.activity.getB();
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster2 = binding2.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster2, "ivPoster");
                // VodDetailCallback index 2 creates this class with indices 0 and 1, one for each
                // of the two callback slots of its load call.
                VodHelper.INSTANCE.setPlaceholderImage(ivPoster2);
                return Unit.INSTANCE;
        }
    }
}
