/*
 * Coroutine body that decides how many lower recommendation rows the fragment should reveal, then
 * redraws its top menu sections. It counts the recognized sections after the first that hold at
 * least one item, caps the count at two, and applies it only while the fragment is added and its
 * _b is set. It never suspends, so it completes in a single pass.
 */
package app.vod;


import com.dralera.client.ui.vod.VodFragment;

import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RevealRowsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VodFragment fragment;
    public final String sourceTag;

    public RevealRowsCoroutine(VodFragment vodFragment, String str, Continuation completion) {
        super(2, completion);
        this.fragment = vodFragment;
        this.sourceTag = str;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RevealRowsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation completion) {
        // Each start gets a fresh instance bound to the same fragment and tag.
        return new RevealRowsCoroutine(this.fragment, this.sourceTag, completion);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VodFragment vodFragment = this.fragment;
        // The first section is excluded; e.g. sections holding 3, 0, 5 and 2 items leave 0, 5 and
        // 2, which counts 2 non-empty sections.
        List sections = CollectionsKt.drop(vodFragment.resolveRecognizedRecommendSections(), 1);
        int i = 0;
        if (!sections.isEmpty()) {
            Iterator it = sections.iterator();
            while (it.hasNext()) {
                if (((app.model.ChannelItem) it.next()).items.isEmpty()) {
                    continue;
                } else {
                    i++;
                    if (i < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        if (vodFragment.isAdded() && vodFragment._b != null) {
            vodFragment.lowerRowsRevealCount = 2 <= i ? 2 : i;
            vodFragment.renderTopMenuSections();
        }
        return Unit.INSTANCE;
    }
}
