/*
 * Click listener that passes each click, with the clicked view and the activity, to one of six
 * static VodDetailActivity handlers chosen by kind.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class VodDetailClickListener implements View.OnClickListener {
   public final int kind;
   public final VodDetailActivity activity;

   public VodDetailClickListener(VodDetailActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Kinds 0 to 4 each map to their own handler; every other value, negative ones included,
      // reaches the final branch.
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               if (kind != 3) {
                  if (kind != 4) {
                     VodDetailActivity.m(view, this.activity);
                  } else {
                     VodDetailActivity.x(view, this.activity);
                  }
               } else {
                  VodDetailActivity.z(view, this.activity);
               }
            } else {
               VodDetailActivity.k(view, this.activity);
            }
         } else {
            VodDetailActivity.l(view, this.activity);
         }
      } else {
         VodDetailActivity.w(view, this.activity);
      }

   }
}
