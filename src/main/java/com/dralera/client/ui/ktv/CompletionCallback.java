/*
 * Single-method interface; onComplete takes no arguments and returns nothing, so it can be a
 * lambda target.
 */
package com.dralera.client.ui.ktv;

public abstract interface CompletionCallback {
    void onComplete();
}
