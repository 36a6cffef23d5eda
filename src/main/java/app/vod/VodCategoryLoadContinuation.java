/*
 * Saved state for a suspended VodCategoryPlaylistFragment.loadFilterCategories call: the fields
 * keep the block, the collections, the iterator and the step reached, in label, while the call is
 * suspended.
 */
package app.vod;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class VodCategoryLoadContinuation extends ContinuationImpl {
  public Function2 block;
  public Collection categories;
  public Iterator iterator;
  public Collection destination;
  public Object result;
  public int label;
  public final VodCategoryPlaylistFragment this$0;

  public VodCategoryLoadContinuation(VodCategoryPlaylistFragment this$0, Continuation $completion) {
    super($completion);
    this.this$0 = this$0;
  }

  // Resumes the suspended loadFilterCategories call with the delivered result.
  @Override
  public final Object invokeSuspend(Object $result) {
    this.result = $result;
    // The sign bit of label is set before re-entering loadFilterCategories with null arguments and
    // this object; the lower bits still hold the saved step.
    this.label |= Integer.MIN_VALUE;
    return this.this$0.loadFilterCategories(null, null, this);
  }
}
