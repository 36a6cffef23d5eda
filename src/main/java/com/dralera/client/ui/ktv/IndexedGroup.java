package com.dralera.client.ui.ktv;

/**
 * Pairs a group with its index, and the index gets no range check here.
 */
public final class IndexedGroup {
    public final q0.c0 group;
    public final int index;

    public IndexedGroup(q0.c0 group, int index) {
        k5.h.e(group, "group");
        this.group = group;
        this.index = index;
    }
}
