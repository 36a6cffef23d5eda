/*
 * Focus-change listener that passes the activity, the view and the new focus state to one of four
 * static VodDetailActivity handlers chosen by kind.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodDetailActivity;

public final class VodDetailFocusListener implements View.OnFocusChangeListener {
   public final int kind;
   public final VodDetailActivity activity;

   public VodDetailFocusListener(VodDetailActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      // Kinds 0, 1 and 2 have their own handlers; any other value falls to the last one.
      int kind = this.kind;
      if (kind != 0) {
         if (kind != 1) {
            if (kind != 2) {
               VodDetailActivity.r(this.activity, view, hasFocus);
            } else {
               VodDetailActivity.D(this.activity, view, hasFocus);
            }
         } else {
            VodDetailActivity.n(this.activity, view, hasFocus);
         }
      } else {
         VodDetailActivity.p(this.activity, view, hasFocus);
      }

   }
}
