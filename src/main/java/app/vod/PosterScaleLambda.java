package app.vod;

import android.widget.ImageView;

import app.databinding.DetailBinding;

import com.dralera.client.ui.vod.VodDetailActivity;

import j5.p_2;

/**
 * Poster image callbacks for the detail screen. Case 0 resets the poster's scale to CENTER_CROP,
 * and any other index shows the placeholder. Both request and result are only null-checked.
 */
public final class PosterScaleLambda extends k5.i_2 implements p_2 {
    public final int caseIndex;
    public final VodDetailActivity activity;

    public PosterScaleLambda(VodDetailActivity vodDetailActivity, int index) {
        super(2);
        this.caseIndex = index;
        this.activity = vodDetailActivity;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                R1.b_2 imageRequest = (R1.b_2) obj;
                R1.c_2 imageResult = (R1.c_2) obj2;
                k5.h.e(imageRequest, "<anonymous parameter 0>");
                k5.h.e(imageResult, "<anonymous parameter 1>");
                DetailBinding detailBinding = this.activity.b;
                // The activity's binding must be assigned before the image loader calls back;
                // otherwise this throws.
                if (detailBinding == null) {
                    k5.h.s("b");
                    throw null;
                }
                ImageView ivPoster = detailBinding.ivPoster;
                k5.h.d(ivPoster, "ivPoster");
                VodHelper.resetImage(ivPoster, ImageView.ScaleType.CENTER_CROP);
                return W4.m_2.a;
            default:
                R1.b_2 imageRequest2 = (R1.b_2) obj;
                R1.c_2 imageResult2 = (R1.c_2) obj2;
                k5.h.e(imageRequest2, "<anonymous parameter 0>");
                k5.h.e(imageResult2, "<anonymous parameter 1>");
                DetailBinding detailBinding2 = this.activity.b;
                if (detailBinding2 == null) {
                    k5.h.s("b");
                    throw null;
                }
                ImageView ivPoster2 = detailBinding2.ivPoster;
                k5.h.d(ivPoster2, "ivPoster");
                VodHelper.setPlaceholderImage(ivPoster2);
                return W4.m_2.a;
        }
    }
}
