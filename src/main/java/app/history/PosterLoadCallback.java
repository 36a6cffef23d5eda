/*
 * A two-argument Kotlin function whose behaviour is chosen by kind, with owner cast to the type
 * that kind expects. Kinds 0, 1, 2, 4 and 5 reset a poster image view on different holders to
 * FIT_XY. Kind 3 opens a category playlist on a VodFragment, and kinds 6 and 7 log a warning
 * naming a category bundle or an artist. Any other kind checks a flow emission's coroutine context
 * against the collector's. Argument types differ per kind, so callers must pair each kind with a
 * matching owner and matching arguments.
 */
package app.history;

import app.coroutines.CardViewHolder;
import app.databinding.ItemBinding;
import app.model.Artist;
import app.model.VodBundle;
import app.vod.HeroTileRefs;
import app.vod.PlainViewHolder;
import app.vod.VodHelper;

import android.util.Log;
import android.widget.ImageView;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.vod.VodFragment;





import y5.SafeCollector;

import z5.ScopeCoroutine;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;

public final class PosterLoadCallback extends Lambda implements Function2 {
    public final int kind;
   public final Object owner;

   public PosterLoadCallback(int kind,Object owner) {
      // super(2) declares the function's arity of two arguments.
      super(2);
      this.kind=kind;
      this.owner = owner;
   }

   @Override
   public final Object invoke(Object event, Object snapshot) {
      switch(this.kind) {
         case 0: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            // Both arguments are only null-checked; the reset does not depend on their contents.
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            ImageView poster = (ImageView) ((ItemViewHolder) owner).binding.poster;
            Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
            VodHelper.resetImage(poster, ImageView.ScaleType.FIT_XY);
            return Unit.INSTANCE;
         }
         case  1: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            ImageView poster = (ImageView) ((CardViewHolder) owner).binding.poster;
            Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
            VodHelper.resetImage(poster, ImageView.ScaleType.FIT_XY);
            return Unit.INSTANCE;
         }
         case 2: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            ImageView poster = (ImageView) ((PlainViewHolder) owner).binding.poster;
            Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
            VodHelper.resetImage(poster, ImageView.ScaleType.FIT_XY);
            return Unit.INSTANCE;
         }
         case 3: {
            // The first argument is the numeric category id, unboxed through Number. The second is
            // the category name, which must be non-null.
            long categoryId = ((Number)event).longValue();
            String categoryName = (String)snapshot;
            Intrinsics.checkNotNullParameter(categoryName, "categoryName");
            VodFragment vodFragment=((VodFragment) owner);
            vodFragment.openBundleCategoryPlaylist(categoryId, categoryName);
            return Unit.INSTANCE;
         }
         case 4: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            VodHelper.resetImage(((HeroTileRefs) owner).image, ImageView.ScaleType.FIT_XY);
            return Unit.INSTANCE;
         }
         case 5: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            ImageView poster = (ImageView) ((ItemBinding) owner).poster;
            Intrinsics.checkNotNullExpressionValue(poster, "ivPoster");
            VodHelper.resetImage(poster, ImageView.ScaleType.FIT_XY);
            return Unit.INSTANCE;
         }
         case 6: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            CategoryItem categoryItem=((CategoryItem) owner);
            VodBundle bundle = categoryItem.bundle;
            Log.w("ExampleHome",
                  "Category icon load failed: bundleId="
                  + String.valueOf(bundle != null ? Long.valueOf(bundle.id) : null));
            return Unit.INSTANCE;
         }
         case 7: {
            R1.b_2 request = (R1.b_2)event;
            R1.c_2 result = (R1.c_2)snapshot;
            Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
            Artist artist=((Artist) owner);
            Log.w("KtvArtistGrid", "KTV artist avatar failed id=" + artist.id);
            return Unit.INSTANCE;
         }
         default: {
            // Flow context check: counts matching context elements and rejects emissions from another coroutine.
            int count = ((Number)event).intValue();
            CoroutineContext.Element element = (CoroutineContext.Element)snapshot;
            CoroutineContext.Key key = element.getKey();
            // The element stored under the same key is fetched through owner's q.g(key) so it can
            // be compared with the emitting side.
            CoroutineContext.Element collected = ((SafeCollector) owner).q.g(key);
            // For the element under key Job.Key, which is cast to Job, the emitting job's parent
            // chain is walked through ScopeCoroutine layers. The walk stops at the collecting job,
            // at a non-ScopeCoroutine, or at null.
            if (key == Job.Key) {
               Job collectJob = (Job) collected;
               Job emissionParent = (Job) element;

               while(true) {
                  Job parent = null;
                  // Reaching null ends the walk. The check below then throws unless collectJob is
                  // also null.
                  if(emissionParent == null) {
                     emissionParent = null;
                     break;
                  }

                  if(emissionParent == collectJob || !(emissionParent instanceof ScopeCoroutine)) {
                     break;
                  }

                  // The next link is the parent from the ChildHandle stored in JobSupport.n for
                  // this job, or null when no handle is set.
                  JobSupport jobSupport = (JobSupport) emissionParent;
                  ChildHandle handle = (ChildHandle) JobSupport.n.get(jobSupport);
                  if(handle != null) {
                     parent = handle.getParent();
                  }
                  emissionParent = parent;
               }

               // Example: if the emitting job's chain stops at a non-ScopeCoroutine other than
               // collectJob, the exception is thrown here.
               if(emissionParent != collectJob) {
                  throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + emissionParent + ", expected child of " + collectJob
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
               }

               // The count grows by one only when the collector side has a Job, so when both sides
               // lack one the count is unchanged.
               return collectJob != null ? count + 1 : count;
            }
            // Other keys are compared by identity. For example, with count 2 the same element
            // gives 3, while a different element gives Integer.MIN_VALUE.
            return element != collected ? Integer.MIN_VALUE : count + 1;
         }
      }
   }
}
