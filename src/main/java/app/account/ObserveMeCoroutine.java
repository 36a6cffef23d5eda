/*
 * Coroutine body that starts all the page's flow collectors for a fragment. create keeps the scope
 * it is started in, and invokeSuspend launches seven MeFlowCollector children with modes 0 to 6
 * into that scope. Each launch returns at once, so this body ends right after starting them.
 * Cancelling that scope cancels every collector together. A failure in one child is handled by
 * that scope's rules.
 */
package app.account;

import com.dralera.client.ui.me.MeFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class ObserveMeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The CoroutineScope passed to create; invokeSuspend launches its children into it, so they
     * are children of the scope that ran this block.
     */
    public Object L$0;
    public final MeFragment fragment;

    public ObserveMeCoroutine(MeFragment meFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = meFragment;
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ObserveMeCoroutine observeMeCoroutine = (ObserveMeCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped and Unit returned; since the body only launches
        // children, it has no other value to pass on.
        observeMeCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        ObserveMeCoroutine observeMeCoroutine = new ObserveMeCoroutine(this.fragment, continuation);
        observeMeCoroutine.L$0 = obj;
        return observeMeCoroutine;
    }

    /**
     * Launches seven collectors (the six states and the page messages) into the same scope, each one independent of the others. This
     * returns without waiting, so their lifetimes follow that scope.
     */
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Reading L$0 here depends on create having run first; calling invokeSuspend on an
        // instance that create did not make would give a null scope.
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        MeFragment meFragment = this.fragment;
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 0, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 1, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 2, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 3, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 4, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 5, null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeFlowCollector(meFragment, 6, null));
        return Unit.INSTANCE;
    }
}
