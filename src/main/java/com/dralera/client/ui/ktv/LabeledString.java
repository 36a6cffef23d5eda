/*
 * Pairs two final strings, a key and a name, both set by the constructor.
 */
package com.dralera.client.ui.ktv;

public final class LabeledString {
   public final String key;
   public final String name;

   public LabeledString(String key, String name) {
      this.key = key;
      this.name = name;
   }
}
