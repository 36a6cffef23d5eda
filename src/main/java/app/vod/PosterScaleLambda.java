/*
 * Function2 callback for VodDetailActivity's poster load, picked by caseIndex. Case 0 resets the
 * poster view to CENTER_CROP through VodHelper.resetImage. Any other index puts in the placeholder
 * through VodHelper.setPlaceholderImage. Neither case uses its two arguments beyond a null check,
 * and both reach the poster through the activity's binding field b when called. DetailLambda's
 * case 2 passes index 0 and index 1 as two of the callbacks for the detail poster load.
 */
package app.vod;

import android.widget.ImageView;

import app.databinding.DetailBinding;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class PosterScaleLambda extends Lambda implements Function2 {
    public final int caseIndex;
    public final VodDetailActivity activity;

    public PosterScaleLambda(VodDetailActivity vodDetailActivity, int index) {
        super(2);
        this.caseIndex = index;
        this.activity = vodDetailActivity;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                R1.b_2 imageRequest = (R1.b_2) obj;
                R1.c_2 imageResult = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(imageRequest, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult, "<anonymous parameter 1>");
                // The activity's binding must be set before this callback runs. If b is null, the
                // call throws UninitializedPropertyAccessException, and the throw null after it is
                // never reached.
                DetailBinding detailBinding = this.activity.b;
                if (detailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster = detailBinding.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster, "ivPoster");
                VodHelper.resetImage(ivPoster, ImageView.ScaleType.CENTER_CROP);
                return Unit.INSTANCE;
            default:
                R1.b_2 imageRequest2 = (R1.b_2) obj;
                R1.c_2 imageResult2 = (R1.c_2) obj2;
                Intrinsics.checkNotNullParameter(imageRequest2, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult2, "<anonymous parameter 1>");
                // Same binding requirement as case 0, but this branch puts in the placeholder
                // image instead of resetting the scale type.
                DetailBinding detailBinding2 = this.activity.b;
                if (detailBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("b");
                    throw null;
                }
                ImageView ivPoster2 = detailBinding2.ivPoster;
                Intrinsics.checkNotNullExpressionValue(ivPoster2, "ivPoster");
                VodHelper.setPlaceholderImage(ivPoster2);
                return Unit.INSTANCE;
        }
    }
}
