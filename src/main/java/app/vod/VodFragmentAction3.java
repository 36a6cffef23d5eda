/*
 * A no-argument callback whose behavior depends on the index. Index 0 acts only in home recommend
 * mode, calling returnToCurrentPageButton and returning true; outside that mode it returns false
 * and does nothing. Any other index builds a view-model factory that creates VodViewModel through
 * VodFragmentAction2 with index 3.
 */
package app.vod;

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;
import com.dralera.client.ui.vod.VodFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class VodFragmentAction3 extends Lambda implements Function0 {
    public final int index;
    public final VodFragment fragment;

    public VodFragmentAction3(VodFragment vodFragment, int i) {
        super(0);
        this.index = i;
        this.fragment = vodFragment;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                VodFragment vodFragment = this.fragment;
                // The Boolean result tells the caller whether the call was handled.
                if (!vodFragment.isHomeRecommendMode()) {
                    return Boolean.FALSE;
                }
                vodFragment.returnToCurrentPageButton();
                return Boolean.TRUE;
            default:
                InitializerViewModelFactoryBuilder initializerBuilder = new InitializerViewModelFactoryBuilder();
                initializerBuilder.addInitializer(Reflection.getOrCreateKotlinClass(VodViewModel.class), new VodFragmentAction2(this.fragment, 3));
                return initializerBuilder.build();
        }
    }
}
