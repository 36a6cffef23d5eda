package app.vod;

import com.dralera.client.ui.vod.VodFragment;

import app.model.VodSection;

import java.util.Iterator;
import java.util.List;

/**
 * reason: пересчитывает непустые рекомендуемые секции (без первой) и перерисовывает верхнее меню, пока фрагмент на экране.
 */
public final class RecommendSectionsRefresh extends c5.i_2 implements j5.p_2 {

    public final VodFragment fragment;
    public final String tag;

    public RecommendSectionsRefresh(VodFragment fragment, String str, a5.e_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.tag = str;
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        u5.B_2 coroutineScope = (u5.B_2) scope;
        return ((RecommendSectionsRefresh) p((a5.e_2) continuation, coroutineScope)).r(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(a5.e_2 continuation, Object value) {
        return new RecommendSectionsRefresh(this.fragment, this.tag, continuation);
    }

    /**
     * Counts the non-empty lower sections. Only while the fragment is added and still has a
     * binding does it store up to 2 of them as the reveal count and redraw the top menu.
     */
    @Override
    public final Object r(Object result) {
        k5.h.r(result);
        VodFragment vodFragment = this.fragment;
        List lowerSections = X4.k_2.z(vodFragment.resolveRecognizedRecommendSections(), 1);
        int nonEmptyTopSectionCount = 0;
        if (!lowerSections.isEmpty()) {
            Iterator it = lowerSections.iterator();
            while (it.hasNext()) {
                // The counter turning negative means int overflow, and throwing then stops a
                // wrapped count from reaching the min below.
                if (!((VodSection) it.next()).items.isEmpty() && ++nonEmptyTopSectionCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        if (vodFragment.isAdded() && vodFragment.binding != null) {
            // The count is capped at 2. For example, five non-empty lower sections still reveal
            // two rows, and none reveal zero.
            vodFragment.lowerRowsRevealCount = Math.min(2, nonEmptyTopSectionCount);
            vodFragment.renderTopMenuSections();
        }
        return W4.m_2.a;
    }
}
