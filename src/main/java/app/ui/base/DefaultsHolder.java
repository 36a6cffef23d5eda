/*
 * Abstract Provider base that holds one shared, static StorageManager of default options.
 */
package app.ui.base;

import storage.StorageManager;
import app.support.Provider;

public abstract class DefaultsHolder implements Provider {
   public static final StorageManager DEFAULT_OPTIONS = new StorageManager(2, false);
}
