package app.vod;

import W4.m_2;

import android.widget.ImageView;

import app.databinding.ActivityVodDetailBinding;

import com.dralera.client.ui.vod.VodDetailActivity;

/**
 * A two-argument callback on the detail poster. Index 0 applies CENTER_CROP scaling and any other
 * index applies the placeholder style. The request and result arguments are not otherwise used.
 */
public final class VodPosterCallback extends k5.i_2 implements j5.p_2 {
    public final int index;
    public final VodDetailActivity activity;

    public VodPosterCallback(VodDetailActivity vodDetailActivity, int i) {
        super(2);
        this.index = i;
        this.activity = vodDetailActivity;
    }

    @Override // j5.p_2
    public final Object l(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                R1.b_2 request = (R1.b_2) obj;
                R1.c_2 result = (R1.c_2) obj2;
                k5.h.e(request, "<anonymous parameter 0>");
                k5.h.e(result, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding = this.activity.b;
                // The binding must be set before a load reports back. A null binding ends in an
                // exception instead of a silent skip.
                if (binding == null) {
                    k5.h.s("b");
                    throw null;
                }
                ImageView ivPoster = binding.ivPoster;
                k5.h.d(ivPoster, "ivPoster");
                VodPlaybackUtils.applyImageScale(ivPoster, ImageView.ScaleType.CENTER_CROP);
                return m_2.a;
            default:
                R1.b_2 request2 = (R1.b_2) obj;
                R1.c_2 result2 = (R1.c_2) obj2;
                k5.h.e(request2, "<anonymous parameter 0>");
                k5.h.e(result2, "<anonymous parameter 1>");
                ActivityVodDetailBinding binding2 = this.activity.b;
                if (binding2 == null) {
                    k5.h.s("b");
                    throw null;
                }
                ImageView ivPoster2 = binding2.ivPoster;
                k5.h.d(ivPoster2, "ivPoster");
                VodPlaybackUtils.applyPlaceholderStyle(ivPoster2);
                return m_2.a;
        }
    }
}
