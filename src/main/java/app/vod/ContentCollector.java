/*
 * Publishes each emitted list to the view model's sectionsFlow only while the collector's
 * generation equals the model's current one, so lists from superseded loads are dropped.
 */
package app.vod;

import java.util.List;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ContentCollector implements FlowCollector {
   public final long generation;
   public final VodViewModel viewModel;

   public ContentCollector(long generation, VodViewModel viewModel) {
      this.generation = generation;
      this.viewModel = viewModel;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      List items = (List) value;
      VodViewModel model = this.viewModel;
      long currentGeneration = model.generation;
      Unit result = Unit.INSTANCE;
      // For example, a collector made for generation 3 returns Unit without publishing once the
      // model has moved to generation 4.
      if (this.generation == currentGeneration) {
         items.size();
         model.sectionsFlow.setValue(items);
      }

      return result;
   }
}
