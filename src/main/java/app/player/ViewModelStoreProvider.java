/*
 * Supplies either a ViewModelStore or default CreationExtras from a lazily resolved owner,
 * depending on a type code. Types 0, 2 and 4 return the owner's store; 1, 3 and every other value
 * return its creation extras. The owner is resolved through Lazy.getValue on each invoke, so the
 * first call triggers its initialisation.
 */
package app.player;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    public final int type;
    public final Lazy owner;

    /**
     * The Lazy is kept unresolved; nothing is read from it until invoke.
     */
    public ViewModelStoreProvider(Lazy lazyOwner, int i) {
        super(0);
        this.type = i;
        this.owner = lazyOwner;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                // The cast assumes the owner is a ViewModelStoreOwner; any other value throws
                // ClassCastException here, whereas the extras cases fall back instead.
                return ((androidx.lifecycle.ViewModelStoreOwner)
                                this.owner
                                        .getValue())
                        .getViewModelStore();
            case 1: {
                Object value = this.owner.getValue();
                // An owner that is not an HasDefaultViewModelProviderFactory gets CreationExtras.Empty instead of null.
                HasDefaultViewModelProviderFactory factoryOwner =
                        value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return factoryOwner != null
                        ? factoryOwner.getDefaultViewModelCreationExtras()
                        : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            }
            // Identical to type 0; both read the store from the same Lazy.
            case 2:
                return ((androidx.lifecycle.ViewModelStoreOwner)
                                this.owner
                                        .getValue())
                        .getViewModelStore();
            case 3: {
                Object value = this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner =
                        value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return factoryOwner != null
                        ? factoryOwner.getDefaultViewModelCreationExtras()
                        : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            }
            case 4:
                return ((androidx.lifecycle.ViewModelStoreOwner)
                                this.owner
                                        .getValue())
                        .getViewModelStore();
            // Type 5 and any value outside 0 to 4 take the extras path, which guards its cast with
            // instanceof, so an unexpected type never fails here.
            default: {
                Object value = this.owner.getValue();
                HasDefaultViewModelProviderFactory factoryOwner =
                        value instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) value : null;
                return factoryOwner != null
                        ? factoryOwner.getDefaultViewModelCreationExtras()
                        : androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            }
        }
    }
}
