/*
 * Runnable that performs one VodDetailActivity step chosen by kind: one of two static handlers, a
 * fallback reveal of the preview surface, or caching a snapshot of a preview frame.
 */
package app.vod;

import com.dralera.client.ui.vod.VodDetailActivity;
import kotlin.jvm.internal.Intrinsics;

public final class VodDetailRunnable implements Runnable {
   public final int kind;
   public final VodDetailActivity activity;

   public VodDetailRunnable(VodDetailActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         VodDetailActivity.y(this.activity);
         break;
      case 1:
         VodDetailActivity.B(this.activity);
         break;
      case 2:
         VodDetailActivity revealTarget = this.activity;
         // Throws if the activity reference is null before the reveal runs.
         Intrinsics.checkNotNullParameter(revealTarget, "this$0");
         revealTarget.revealPreviewSurfaceWhenReadyFallback();
         break;
      case 3:
         // Kind 3 and the default branch make the same call, so any kind other than 0 to 2 caches
         // a snapshot.
         VodDetailActivity snapshotTarget = this.activity;
         Intrinsics.checkNotNullParameter(snapshotTarget, "this$0");
         snapshotTarget.cachePreviewFrameSnapshot();
         break;
      default:
         VodDetailActivity fallbackTarget = this.activity;
         Intrinsics.checkNotNullParameter(fallbackTarget, "this$0");
         fallbackTarget.cachePreviewFrameSnapshot();
      }

   }
}
