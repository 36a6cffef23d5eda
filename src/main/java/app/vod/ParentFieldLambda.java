package app.vod;

import catalog.SectionsAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Both cases return the parent's touch-focusable flag (its remoteFocusMode), read when called
 * rather than captured at construction.
 */
public final class ParentFieldLambda extends Lambda implements Function0 {
    public final int caseIndex;

    public final SectionsAdapter parent;

    public ParentFieldLambda(SectionsAdapter sectionAdapter, int index) {
        super(0);
        this.caseIndex = index;
        this.parent = sectionAdapter;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return this.parent.remoteFocusMode;
            default:
                return this.parent.remoteFocusMode;
        }
    }
}
