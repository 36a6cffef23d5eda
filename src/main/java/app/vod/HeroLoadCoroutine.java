/*
 * Coroutine body that, once started in a CoroutineScope, launches nine child jobs in that scope,
 * each given the same VodFragment, and then returns at once. The children run on their own under
 * the scope's job, so they are cancelled with that scope, and none of them is awaited here.
 */
package app.vod;


import com.dralera.client.ui.vod.VodFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class HeroLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Holds the scope passed to create; invokeSuspend reads it back as its first step.
    */
   public Object L$0;
   public final VodFragment fragment;

   public HeroLoadCoroutine(VodFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      // Runs the body on the returned instance, resuming it with Unit; its return value is ignored
      // and Unit is returned.
      HeroLoadCoroutine coroutine = (HeroLoadCoroutine)this.p((Continuation)continuation, coroutineScope);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object scope, Continuation continuation) {
      // Each start gets a new instance, so L$0 is not shared between runs.
      HeroLoadCoroutine coroutine = new HeroLoadCoroutine(this.fragment, continuation);
      coroutine.L$0 = scope;
      return coroutine;
   }

   // Starts one collector job per fragment state stream
   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure, before any child is launched.
      ResultKt.throwOnFailure(result);
      CoroutineScope scope = (CoroutineScope)this.L$0;
      VodFragment owner = this.fragment;
      // launch returns without waiting, so the nine collectors start in this order but run at the
      // same time. EmptyCoroutineContext keeps the scope's own dispatcher and job.
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodLoadingIndicatorTask(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodFlowCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodSectionsCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodContentCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodLoadingCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodErrorCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodFilterCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodBundlesCollector(owner, null));
      BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VodMatchCollector(owner, null));
      return Unit.INSTANCE;
   }
}
