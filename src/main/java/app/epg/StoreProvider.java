/*
 * A zero-argument supplier tied to one activity that returns either its ViewModelStore or its
 * default ViewModel creation extras, chosen by mode. Even modes 0 to 10 return the store and odd
 * modes 1 to 9 return the extras. A negative mode, or any mode of 11 or more, reaches the default
 * branch and also returns the extras.
 */
package app.epg;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StoreProvider extends Lambda implements Function0 {

    /**
     * Within 0 to 10 only whether mode is even or odd matters; values outside that range behave
     * like odd ones.
     */
    public final int mode;
    public final ComponentActivity activity;

    public StoreProvider(ComponentActivity activity, int mode) {
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                // getViewModelStore throws IllegalStateException if called before the activity is
                // attached to its Application, so call invoke only once onCreate has run.
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                // The null check throws NullPointerException with this message instead of passing
                // a null store on.
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            case 1: {
                // Returns the activity's default creation extras, which are null-checked the same
                // way.
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
            case 2: {
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            case 3: {
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
            case 4: {
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            case 5: {
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
            case 6: {
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            case 7: {
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
            case 8: {
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            case 9: {
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
            case 10: {
                ViewModelStore viewModelStore = this.activity.getViewModelStore();
                Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            // Any mode not matched above lands here, so an unexpected value returns extras rather
            // than failing.
            default: {
                m0.b_2 creationExtras = this.activity.getDefaultViewModelCreationExtras();
                Intrinsics.checkNotNullExpressionValue(creationExtras, "this.defaultViewModelCreationExtras");
                return creationExtras;
            }
        }
    }
}
