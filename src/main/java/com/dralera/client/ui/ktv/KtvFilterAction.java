/*
 * A zero-argument Kotlin function that wraps the stored count in a new WordCount and passes it to
 * the activity's replaceFilter, returning Unit.
 */
package com.dralera.client.ui.ktv;

public final class KtvFilterAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final KtvActivity activity;
    public final int count;

    @Override
    public final Object invoke() {
        WordCount wordCount = new WordCount(this.count);
        KtvActivity ktvActivity = this.activity;
        ktvActivity.replaceFilter(wordCount);
        return kotlin.Unit.INSTANCE;
    }

    public KtvFilterAction(KtvActivity ktvActivity, int i) {
        // Arity 0 matches Function0's no-argument invoke.
        super(0);
        this.activity = ktvActivity;
        this.count = i;
    }
}
