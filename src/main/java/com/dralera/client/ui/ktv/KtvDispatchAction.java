/*
 * Completion callback that forwards to a KTV activity handler chosen by kind. Kinds 0 and 1 cast
 * target to an activity, and any other kind casts it to KtvQueuePresenter.
 */
package com.dralera.client.ui.ktv;

public final class KtvDispatchAction implements CompletionCallback {
    public final int kind;
    public final Object target;

    public KtvDispatchAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onComplete() {
        switch (this.kind) {
            case 0:
                KtvHomeActivity.S((KtvHomeActivity) this.target);
                break;
            case 1:
                KtvPlayerActivity.j((KtvPlayerActivity) this.target);
                break;
            default:
                KtvPlayerActivity.t((KtvQueuePresenter) this.target);
                break;
        }
    }
}
