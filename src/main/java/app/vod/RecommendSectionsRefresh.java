/*
 * Coroutine body that counts the recommend sections after the first that hold items and, if the
 * fragment is still added with a binding, stores that count capped at 2 and re-renders the top
 * menu. invoke builds a fresh copy through create and runs it; with no suspension points,
 * invokeSuspend finishes in one pass.
 */
package app.vod;

import com.dralera.client.ui.vod.VodFragment;

import app.model.VodSection;

import java.util.Iterator;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * reason: пересчитывает непустые рекомендуемые секции (без первой) и перерисовывает верхнее меню, пока фрагмент на экране.
 */
public final class RecommendSectionsRefresh extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VodFragment fragment;
    public final String tag;

    public RecommendSectionsRefresh(VodFragment fragment, String str, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.tag = str;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((RecommendSectionsRefresh) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RecommendSectionsRefresh(this.fragment, this.tag, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        VodFragment vodFragment = this.fragment;
        // Dropping the first section leaves only the later ones; with one or zero sections the
        // list is empty and the count stays 0.
        List lowerSections = CollectionsKt.drop(vodFragment.resolveRecognizedRecommendSections(), 1);
        int nonEmptyTopSectionCount = 0;
        if (!lowerSections.isEmpty()) {
            Iterator it = lowerSections.iterator();
            while (it.hasNext()) {
                // The negative check guards against int wraparound while counting.
                if (!((VodSection) it.next()).items.isEmpty() && ++nonEmptyTopSectionCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        // Otherwise the count is discarded. E.g. sections [A, B empty, C, D, E]: A is dropped,
        // three are non-empty, and min(2, 3) stores 2.
        if (vodFragment.isAdded() && vodFragment.binding != null) {
            vodFragment.lowerRowsRevealCount = Math.min(2, nonEmptyTopSectionCount);
            vodFragment.renderTopMenuSections();
        }
        return Unit.INSTANCE;
    }
}
