package com.pelsatro.goddess.live.listeners;

/** The answer of a small request. */
public interface EpgListener<T> {
    void onSuccess(T result);

    void onError(String error);
}
