package app.vod;

import W4.Unit;

import com.dralera.client.ui.vod.VodFragment;

/**
 * Coroutine body run with a scope. invoke builds a fresh copy through p, stores the scope in L$0
 * and runs it with Unit.
 */
public final class HeroLoadCoroutine extends c5.SuspendLambda implements j5.Function2 {
   public Object L$0;
   public final VodFragment fragment;

   public HeroLoadCoroutine(VodFragment fragment, a5.Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      u5.CoroutineScope coroutineScope = (u5.CoroutineScope)scope;
      HeroLoadCoroutine coroutine = (HeroLoadCoroutine)this.p((a5.Continuation)continuation, coroutineScope);
      Unit unit = Unit.a;
      coroutine.s(unit);
      return unit;
   }

   @Override
   public final a5.Continuation p(a5.Continuation continuation, Object scope) {
      HeroLoadCoroutine coroutine = new HeroLoadCoroutine(this.fragment, continuation);
      coroutine.L$0 = scope;
      return coroutine;
   }

   // Starts one collector job per fragment state stream
   @Override
   public final Object s(Object result) {
      k5.Intrinsics.r(result);
      u5.CoroutineScope scope = (u5.CoroutineScope)this.L$0;
      VodFragment owner = this.fragment;
      // Each collector is started as a separate job, so one collector waiting does not hold up the
      // others. This method returns Unit right after the nine starts.
      u5.D_2.x(scope, null, null, new VodLoadingIndicatorTask(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodFlowCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodSectionsCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodContentCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodLoadingCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodErrorCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodFilterCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodBundlesCollector(owner, null), 3);
      u5.D_2.x(scope, null, null, new VodMatchCollector(owner, null), 3);
      return Unit.a;
   }
}
