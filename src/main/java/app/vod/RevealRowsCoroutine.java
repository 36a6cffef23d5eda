package app.vod;

import W4.m_2;

import com.dralera.client.ui.vod.VodFragment;

import java.util.Iterator;
import java.util.List;

public final class RevealRowsCoroutine extends c5.i_2 implements j5.p_2 {
    public final VodFragment fragment;
    public final String sourceTag;

    public RevealRowsCoroutine(VodFragment vodFragment, String str, a5.e_2 completion) {
        super(2, completion);
        this.fragment = vodFragment;
        this.sourceTag = str;
    }

    @Override // j5.p_2
    public final Object l(Object obj, Object obj2) {
        return ((RevealRowsCoroutine) p((a5.e_2) obj2, (u5.B_2) obj)).s(m_2.a);
    }

    @Override // c5.i_2
    public final a5.e_2 p(a5.e_2 completion, Object obj) {
        return new RevealRowsCoroutine(this.fragment, this.sourceTag, completion);
    }

    /**
     * Counts the sections whose item lists are non-empty and stores at most 2 as
     * lowerRowsRevealCount. For example, 3 non-empty sections give 2, 1 gives 1 and 0 gives 0.
     */
    @Override // c5.i_2
    public final Object s(Object obj) {
        k5.h.r(obj);
        VodFragment vodFragment = this.fragment;
        List sections = X4.k_2.z(vodFragment.resolveRecognizedRecommendSections(), 1);
        int i = 0;
        if (!sections.isEmpty()) {
            Iterator it = sections.iterator();
            while (it.hasNext()) {
                if (((app.model.ChannelItem) it.next()).items.isEmpty()) {
                    continue;
                } else {
                    i++;
                    // The count wraps negative only after passing Integer.MAX_VALUE, and that case
                    // is turned into an exception.
                    if (i < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // The fragment is updated only while it is added and _b is set.
        if (vodFragment.isAdded() && vodFragment._b != null) {
            vodFragment.lowerRowsRevealCount = 2 <= i ? 2 : i;
            vodFragment.renderTopMenuSections();
        }
        return m_2.a;
    }
}
