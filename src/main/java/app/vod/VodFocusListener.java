/*
 * Focus callback for the VOD fragment: it always records the newly focused view as the last
 * immersive focus target, and only while hero immersive mode is on does it also center that view
 * within the sections.
 */
package app.vod;


import android.view.View;

import com.dralera.client.ui.vod.VodFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VodFocusListener extends Lambda implements Function1 {
    public final VodFragment fragment;

    public VodFocusListener(VodFragment vodFragment) {
        super(1);
        this.fragment = vodFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        // Adapts the generic Function1 call to the typed overload and returns Unit.
        invoke((View) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "targetView");
        VodFragment vodFragment = this.fragment;
        vodFragment.lastImmersiveFocusTarget = view;
        if (vodFragment.isHeroImmersiveMode) {
            vodFragment.centerTargetInSections(view);
        }
    }
}
