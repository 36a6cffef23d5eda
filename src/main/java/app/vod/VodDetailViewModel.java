/*
 * ViewModel that keeps the content repository and a state flow that starts at Loading.
 * mutableState and state point to the same flow object, so any value written through mutableState
 * is what collectors of state receive.
 */
package app.vod;

import androidx.lifecycle.ViewModel;

import app.compliance.Loading;
import app.remote.fetch.ContentRepository;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class VodDetailViewModel extends ViewModel {

    public final ContentRepository content;
    public final String tag;
    public final MutableStateFlow mutableState;

    public final MutableStateFlow state;

    public VodDetailViewModel(ContentRepository contentRepository) {
        Intrinsics.checkNotNullParameter(contentRepository, "content");
        this.content = contentRepository;
        this.tag = "VodDetailVM";
        MutableStateFlow initialState = StateFlowKt.MutableStateFlow(Loading.INSTANCE);
        this.mutableState = initialState;
        this.state = initialState;
    }
}
