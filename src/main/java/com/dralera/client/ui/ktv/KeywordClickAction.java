/*
 * Zero-argument callback bound to one activity and one character; each call passes that same
 * character to appendKeyword and returns Unit, as Kotlin function types require.
 */
package com.dralera.client.ui.ktv;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class KeywordClickAction extends Lambda implements Function0 {
    public final KtvHomeActivity activity;
    public final char keyword;

    public KeywordClickAction(KtvHomeActivity ktvHomeActivity, char c8) {
        super(0);
        this.activity = ktvHomeActivity;
        this.keyword = c8;
    }

    @Override
    public final Object invoke() {
        this.activity.appendKeyword(this.keyword);
        return Unit.INSTANCE;
    }
}
