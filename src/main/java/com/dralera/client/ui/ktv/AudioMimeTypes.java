/*
 * Keeps three MPEG audio MIME type strings in a set and, once at class load, builds audioFilter
 * from DelayedFocusTask.AUDIO_FILTER_INITIALIZER.
 */
package com.dralera.client.ui.ktv;

import java.util.Set;

public abstract class AudioMimeTypes {
   public static final Set MPEG_AUDIO_MIME_TYPES = X4.C_2.f0(new String[]{"audio/mpeg", "audio/mpeg-L1", "audio/mpeg-L2"});
   public static final W4.i_2 audioFilter;

   static {
      DelayedFocusTask initializer = DelayedFocusTask.AUDIO_FILTER_INITIALIZER;
      audioFilter = new W4.i_2(initializer);
   }
}
