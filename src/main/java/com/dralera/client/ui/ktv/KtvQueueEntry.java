/*
 * A value pairing a key string with a KtvSong; two entries are equal when both key and song are
 * equal by Objects.equals.
 */
package com.dralera.client.ui.ktv;

import com.dralera.client.data.KtvSong;

import java.util.Objects;

public final class KtvQueueEntry {
   public final String key;
   public final KtvSong song;

   public KtvQueueEntry(String key, KtvSong song) {
      this.key = key;
      this.song = song;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KtvQueueEntry)) {
         return false;
      } else {
         KtvQueueEntry entry = (KtvQueueEntry)other;
         if (!Objects.equals(this.key, entry.key)) {
            return false;
         } else {
            return Objects.equals(this.song, entry.song);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Combines the two field hashes as key * 31 + song, so equal entries hash alike.
      return this.key.hashCode() * 31 + this.song.hashCode();
   }

   @Override
   public final String toString() {
      return "Entry(key=" + this.key + ", song=" + this.song + ")";
   }
}
