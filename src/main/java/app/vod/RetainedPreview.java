/*
 * Immutable value holding a player engine, playback target, URL, speed and resize mode. Equality,
 * hash and text are built from all five fields. The constructor rejects a null engine, target or
 * url, so equals and hashCode call them without null checks.
 */
package app.vod;

import app.player.PlayerEngine;
import app.remote.fetch.PlaybackTarget;
import kotlin.jvm.internal.Intrinsics;

public final class RetainedPreview {
   public final PlayerEngine engine;
   public final PlaybackTarget target;
   public final String url;
   /**
    * equals compares this value with Float.compare, so 0.0 and -0.0 differ and NaN equals NaN.
    * This matches hashCode, which uses floatToIntBits.
    */
   public final float speed;
   public final int resizeMode;

   public RetainedPreview(PlayerEngine engine, PlaybackTarget target, String url, float speed, int resizeMode) {
      Intrinsics.checkNotNullParameter(engine, "engine");
      Intrinsics.checkNotNullParameter(target, "target");
      Intrinsics.checkNotNullParameter(url, "url");
      this.engine = engine;
      this.target = target;
      this.url = url;
      this.speed = speed;
      this.resizeMode = resizeMode;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RetainedPreview)) {
         return false;
      } else {
         RetainedPreview preview = (RetainedPreview)other;
         PlayerEngine otherEngine = preview.engine;
         // Engine and target use their own equals, and any field that does not match returns false
         // at once.
         if (!Intrinsics.areEqual(this.engine, otherEngine)) {
            return false;
         } else if (!Intrinsics.areEqual(this.target, preview.target)) {
            return false;
         } else if (!Intrinsics.areEqual(this.url, preview.url)) {
            return false;
         } else if (Float.compare(this.speed, preview.speed) != 0) {
            return false;
         } else {
            return this.resizeMode == preview.resizeMode;
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the fields in declaration order with multiplier 31 at each step. Speed enters as
      // its float bits so the hash agrees with equals.
      return ((m.d_2.c((this.engine.hashCode() * 31 + this.target.hashCode()) * 31, 31, this.url) + Float.floatToIntBits(this.speed)) * 31) + this.resizeMode;
   }

   @Override
   public final String toString() {
      StringBuilder text = new StringBuilder();
      text.append("RetainedPreview(engine=");
      text.append(this.engine);
      text.append(", target=");
      text.append(this.target);
      text.append(", url=");
      text.append(this.url);
      text.append(", speed=");
      text.append(this.speed);
      text.append(", resizeMode=");
      return A1.b_2.r(text, this.resizeMode, ")");
   }
}
