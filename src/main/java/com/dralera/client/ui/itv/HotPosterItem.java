/*
 * Immutable value for one hot-list poster, with value equality over all seven fields and a
 * hashCode and toString that match. The constructor takes a bit mask that can force defaults for
 * the ad flag and link. It always sets hidden and narrow to false.
 */
package com.dralera.client.ui.itv;

import kotlin.jvm.internal.Intrinsics;

public final class HotPosterItem {
  public final long id;
  public final String title;
  public final String posterUrl;
  public final boolean isAd;
  public final String linkUrl;
  public final boolean hidden;
  public final boolean narrow;

  /**
   * Bit 8 of mask forces isAd to false and bit 16 forces linkUrl to null, and other bits are
   * ignored. For example, mask 24 clears both, mask 8 keeps the link, and mask 0 keeps both
   * arguments. title must be non-null, while posterUrl and linkUrl may be null.
   */
  public HotPosterItem(long id, String title, String posterUrl, boolean isAd, String linkUrl, int mask) {
      Intrinsics.checkNotNullParameter(title, "title");
      boolean adFlag = (mask & 8) != 0 ? false : isAd;
      String link = (mask & 16) != 0 ? null : linkUrl;
      this.id = id;
      this.title = title;
      this.posterUrl = posterUrl;
      this.isAd = adFlag;
      this.linkUrl = link;
      this.hidden = false;
      this.narrow = false;
  }

  public final int hashCode() {
      long j = this.id;
      // The long id is folded into an int by XOR-ing its high and low halves, then each field is
      // mixed in with multiplier 31. Nulls add 0 and booleans add 1231 or 1237, as
      // Boolean.hashCode does, so equal items hash equally.
      int hashCode = (((int) (j ^ (j >>> 32))) * 31 + this.title.hashCode()) * 31;
      String str = this.posterUrl;
      return ((((((((hashCode + (str == null ? 0 : str.hashCode())) * 31) + (this.isAd ? 1231 : 1237)) * 31) + (this.linkUrl != null ? this.linkUrl.hashCode() : 0)) * 31) + (this.hidden ? 1231 : 1237)) * 31) + (this.narrow ? 1231 : 1237);
  }

  public final boolean equals(Object other) {
      if (this == other) {
          return true;
      }
      if (!(other instanceof HotPosterItem)) {
          return false;
      }
      HotPosterItem that = (HotPosterItem)other;
      // Nullable strings are compared with Intrinsics.areEqual, which treats two nulls as equal.
      return (this.id == that.id) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.posterUrl, that.posterUrl) && (this.isAd == that.isAd) && Intrinsics.areEqual(this.linkUrl, that.linkUrl) && (this.hidden == that.hidden) && (this.narrow == that.narrow);
  }

  public final String toString() {
      long l = this.id;
      String s = this.title;
      String str = this.posterUrl;
      String str2 = this.linkUrl;
      StringBuilder sb = new StringBuilder("HotPosterItem(id=");
      sb.append(l);
      sb.append(", title=");
      sb.append(s);
      sb.append(", posterUrl=");
      sb.append(str);
      sb.append(", isAd=");
      sb.append(this.isAd);
      sb.append(", linkUrl=");
      sb.append(str2);
      sb.append(", hidden=");
      sb.append(this.hidden);
      sb.append(", narrow=");
      sb.append(this.narrow);
      sb.append(")");
      return sb.toString();
  }
}
