package com.dralera.client.ui.ktv;

/**
 * Each call to b replaces the activity's filter with a fresh WordCount for the stored count.
 */
public final class KtvFilterAction extends k5.i_2 implements j5.a_2 {
    public final KtvActivity activity;
    public final int count;

    @Override
    public final Object b() {
        WordCount wordCount = new WordCount(this.count);
        KtvActivity ktvActivity = this.activity;
        ktvActivity.replaceFilter(wordCount);
        return W4.m_2.a;
    }

    public KtvFilterAction(KtvActivity ktvActivity, int i) {
        super(0);
        this.activity = ktvActivity;
        this.count = i;
    }
}
