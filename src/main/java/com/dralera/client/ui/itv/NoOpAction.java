/*
 * No-argument function object that does nothing and returns Unit for either kind. FIRST and SECOND
 * are shared instances that can be passed as empty callbacks.
 */
package com.dralera.client.ui.itv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NoOpAction extends Lambda implements Function0 {
  public static final NoOpAction FIRST = new NoOpAction(0);
  public static final NoOpAction SECOND = new NoOpAction(1);
  public final int kind;

  public NoOpAction(int kind) {
      super(0);
      this.kind = kind;
  }

  @Override
  public final Object invoke() {
      // Both branches are empty, so kind has no effect on the result.
      switch (kind) {
          case 0:
              break;
          default:
              break;
      }
      return Unit.INSTANCE;
  }
}
