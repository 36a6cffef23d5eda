package app.vod;

import j5.a_2;

/**
 * Both cases return the parent's touchFocusable, read when called rather than captured at
 * construction.
 */
public final class ParentFieldLambda extends k5.i_2 implements a_2 {
    public final int caseIndex;

    public final SectionAdapter parent;

    public ParentFieldLambda(SectionAdapter sectionAdapter, int index) {
        super(0);
        this.caseIndex = index;
        this.parent = sectionAdapter;
    }

    @Override
    public final Object b() {
        switch (this.caseIndex) {
            case 0:
                return this.parent.touchFocusable;
            default:
                return this.parent.touchFocusable;
        }
    }
}
