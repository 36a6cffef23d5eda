/*
 * Handles a RequestResult in one of two ways chosen by kind. Kind 0 hands it to a
 * ContentRepository, and any other kind fans it out to every callback waiting under a string key
 * in PendingRequests.
 */
package app.support;

import app.cache.query.ContentRepository;

import app.collection.KeyedArrayMap;

import app.util.ResultCallback;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultCallback {

    public final int kind;
    public final Object target;

    public ResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        ArrayList pending;
        switch (this.kind) {
            case 0:
                RequestResult result = (RequestResult) obj;
                // A null result is replaced by RequestResult(-3), so deliverResult never receives
                // null.
                if (result == null) {
                    result = new RequestResult(-3);
                }
                ((ContentRepository) this.target).deliverResult(result);
                return;
            default:
                RequestResult loaded = (RequestResult) obj;
                synchronized (PendingRequests.lock) {
                    KeyedArrayMap replies = PendingRequests.replies;
                    ArrayList arrayList = (ArrayList) replies.getOrDefault((String) this.target, null);
                    if (arrayList == null) {
                        return;
                    }
                    // The list is removed under the lock, so a second result for the same key
                    // finds nothing and returns. The callbacks then run outside the lock, in list
                    // order.
                    replies.remove((String) this.target);
                    pending = arrayList;
                }
                for (int i = 0; i < pending.size(); i++) {
                    ((ResultCallback) pending.get(i)).onResult(loaded);
                }
                return;
        }
    }
}
