/*
 * Bundles a map, a list and a timestamp into one value; each field is final and assigned only in
 * the constructor.
 */
package com.dralera.client.ui.ktv;

import java.util.List;
import java.util.Map;

public final class CachedSongList {
   public final Map index;
   public final List items;
   public final long timestamp;

   public CachedSongList(Map index, List items, long timestamp) {
      this.index = index;
      this.items = items;
      this.timestamp = timestamp;
   }
}
