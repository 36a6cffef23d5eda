/*
 * One-argument callback for VodFragment whose behaviour depends on kind. It can open the detail
 * for a VodItem, start VodDetailActivity for a section item, switch the hero immersive mode, or
 * act as the view-model initializer that builds a VodViewModel. Kinds 0, 1 and 2 return Unit,
 * while the initializer kind returns the new view model.
 */
package app.vod;


import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.di.AppContainer;
import app.model.VodSectionItem;
import app.model.VodItem;
import app.di.AppBootstrapNames;
import app.repo.ContentRepository;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.dralera.client.ui.MainActivity;
import com.dralera.client.ui.vod.VodDetailActivity;
import com.dralera.client.ui.vod.VodFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VodFragmentAction2 extends Lambda implements Function1 {
   public final int kind;
   public final VodFragment fragment;

   public VodFragmentAction2(VodFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               // Any kind other than 0 to 2 is the initializer. It reads the repository from the
               // app container of the fragment's context, and requireContext throws if the
               // fragment is not attached.
               Intrinsics.checkNotNullParameter((CreationExtras)value, "$this$initializer");
               Context context = this.fragment.requireContext();
               Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
               ContentRepository repository = AppBootstrapNames.getRepository(AppContainer.from(context));
               return new VodViewModel(repository);
            } else {
               boolean immersive = (Boolean)value;
               VodFragment owner = this.fragment;
               // A repeated value is ignored, so the chrome animation and focus work run only when
               // the mode actually changes.
               if (owner.isHeroImmersiveMode != immersive) {
                  owner.isHeroImmersiveMode = immersive;
                  FragmentActivity hostActivity = owner.getActivity();
                  boolean isMain = hostActivity instanceof MainActivity;
                  View target = null;
                  MainActivity mainActivity;
                  // Only a MainActivity host has its top chrome toggled; the chrome is hidden when
                  // entering immersive mode and shown when leaving it.
                  if (isMain) {
                     mainActivity = (MainActivity)hostActivity;
                  } else {
                     mainActivity = null;
                  }

                  if (mainActivity != null) {
                     mainActivity.setTopChromeVisibleAnimated(!immersive);
                  }

                  // Leaving immersive mode stops after the chrome change; entering it also reveals
                  // the lower rows and recenters focus.
                  if (immersive) {
                     owner.triggerLowerRowsReveal("immersive");
                     View lastTarget = owner.lastImmersiveFocusTarget;
                     // Prefer the last remembered target while it is still attached
                     if (lastTarget != null) {
                        if (lastTarget.isAttachedToWindow()) {
                           target = lastTarget;
                        }

                        // Falls back to whichever view under the root holds focus now; if there is
                        // none, nothing is centered.
                        if (target == null) {
                           target = owner.getB().getRoot().findFocus();
                        }
                     } else {
                        target = owner.getB().getRoot().findFocus();
                     }

                     if (target != null) {
                        owner.centerTargetInSections(target);
                     }
                  }
               }

               return Unit.INSTANCE;
            }
         } else {
            VodSectionItem item = (VodSectionItem)value;
            Intrinsics.checkNotNullParameter(item, "item");
            long id = item.id;
            // Ids of 0 or below open nothing. For example, id 42 starts VodDetailActivity with the
            // extra vod_id set to 42 as a long.
            if (id > 0L) {
               Fragment host = this.fragment;
               Context context = host.requireContext();
               Intent intent = new Intent(context, VodDetailActivity.class);
               intent.putExtra("vod_id", id);
               host.startActivity(intent);
            }

            return Unit.INSTANCE;
         }
      } else {
         VodItem vod = (VodItem)value;
         Intrinsics.checkNotNullParameter(vod, "v");
         this.fragment.openDetail(vod);
         return Unit.INSTANCE;
      }
   }
}
