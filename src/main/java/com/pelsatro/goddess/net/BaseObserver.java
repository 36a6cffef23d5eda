package com.pelsatro.goddess.net;

import com.pelsatro.goddess.net.error.ApiError;

/** Hears the result of a request on the main thread. */
public abstract class BaseObserver {
    public abstract void onNext(Object data);

    public abstract void onApiError(ApiError error);
}
