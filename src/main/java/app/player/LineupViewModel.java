/*
 * Holds the lineup screen's state and starts loads through a KeyedTaskManager bound to the
 * view-model scope, so running loads end with the ViewModel. The channels, groups and current
 * fields expose the manager's own flows. lineupFlow and selectionFlow are the same objects as
 * lineupState and selection.
 */
package app.player;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.box.api.WorkMode;
import app.flow.SuspendUtils;
import app.flow.UiEventChannel;
import app.repo.ContentRepository;
import app.ui.BackgroundTask;
import app.ui.EpgLoadingState;
import app.ui.KeyedTaskManager;
import app.ui.SuccessResult;
import kotlin.jvm.internal.Intrinsics;

public final class LineupViewModel extends ViewModel {
    public final ContentRepository content;
    public final UiEventChannel lineupState;
    public final UiEventChannel lineupFlow;
    public final KeyedTaskManager loader;
    public final UiEventChannel channels;
    public final UiEventChannel groups;
    public final UiEventChannel current;
    public final UiEventChannel selection;
    public final UiEventChannel selectionFlow;

    public LineupViewModel(ContentRepository content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
        this.lineupState = SuspendUtils.stateOf(EpgLoadingState.INSTANCE);
        this.lineupFlow = this.lineupState;
        this.loader = new KeyedTaskManager(ViewModelKt.getViewModelScope(this));
        this.channels = this.loader.revisionFlow;
        this.groups = this.loader.loadingState;
        this.current = this.loader.resultState;
        this.selection = SuspendUtils.stateOf(null);
        this.selectionFlow = this.selection;
    }

    public final void refreshLineup(boolean bypassCache) {
        // A lineup that already loaded successfully stays visible during a refresh; only other
        // states are reset to loading.
        if (!(this.lineupState.getValue() instanceof SuccessResult)) {
            this.lineupState.setValue(EpgLoadingState.INSTANCE);
        }
        WorkMode loadMode;
        // The same key, "lineup", is used on every call; bypassCache only changes the WorkMode
        // passed along with it.
        if (bypassCache) {
            loadMode = WorkMode.USER_INITIATED;
        } else {
            loadMode = WorkMode.BACKGROUND;
        }
        BackgroundTask task = new BackgroundTask(this, null, 3);
        this.loader.put("lineup", loadMode, task);
    }
}
