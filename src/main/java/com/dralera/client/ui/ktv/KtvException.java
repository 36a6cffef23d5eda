/*
 * A checked exception that carries only a message string.
 */
package com.dralera.client.ui.ktv;

public final class KtvException extends Exception {
   public KtvException(String message) {
      super(message);
   }
}
