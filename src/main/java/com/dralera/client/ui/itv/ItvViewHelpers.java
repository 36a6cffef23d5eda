/*
 * Static one-line helpers around platform calls. They cover bounded random numbers from a
 * caller-supplied ThreadLocalRandom, drawables loaded by fixed resource ids, clip-to-outline
 * toggles, and a weighted GridLayout spec.
 */
package com.dralera.client.ui.itv;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import java.util.concurrent.ThreadLocalRandom;

public abstract class ItvViewHelpers {
  public static long nextRandomLong(ThreadLocalRandom random, long bound) {
      // The result lies in [0, bound); bound must be positive, or nextLong throws
      // IllegalArgumentException.
      return random.nextLong(0L, bound);
  }

  public static Drawable loadThemedDrawable(Resources resources, Resources.Theme theme) {
      return resources.getDrawable(2131230962, theme);
  }

  public static void enableClipToOutline(FrameLayout layout) {
      layout.setClipToOutline(true);
  }

  public static int nextRandomInt(ThreadLocalRandom random) {
      // Returns a value from 0 through 999999 inclusive.
      return random.nextInt(0, 1000000);
  }

  public static Drawable loadPlaceholderDrawable(Resources resources, Resources.Theme theme) {
      // Uses the same resource id as the after-sales and catchup loaders below, but resolves it
      // against an explicit theme.
      return resources.getDrawable(2131230963, theme);
  }

  public static Drawable loadAfterSalesDrawable(CorexAfterSalesActivity activity) {
      // Activity.getDrawable resolves the drawable against the activity's own theme.
      return activity.getDrawable(2131230963);
  }

  public static Drawable loadCatchupDrawable(CorexCatchupActivity activity) {
      return activity.getDrawable(2131230963);
  }

  public static Drawable loadHomeDrawable(CorexHomeActivity activity) {
      return activity.getDrawable(2131230964);
  }

  public static GridLayout.Spec weightedSpec(int i) {
      // Builds a spec starting at index i with weight 1.0, so spare space is split equally among
      // cells with equal weights.
      return GridLayout.spec(i, 1.0f);
  }

  public static void disableClipToOutline(FrameLayout layout) {
      layout.setClipToOutline(false);
  }

  public static void enableImageClipToOutline(ImageView view) {
      view.setClipToOutline(true);
  }
}
