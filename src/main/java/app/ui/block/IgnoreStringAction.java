package app.ui.block;

import W4.m_2;

import k5.i_2;

/**
 * Shared single-argument action that only checks its String argument and returns m_2.a.
 */
public final class IgnoreStringAction extends i_2 implements j5.l_2 {
    public static final IgnoreStringAction INSTANCE = new IgnoreStringAction();

    public IgnoreStringAction() {
        super(1);
    }

    @Override // j5.l_2
    public final Object c(Object obj) {
        k5.h.e((String) obj, "it");
        return m_2.a;
    }
}
