package app.playback;

import java.util.List;

/**
 * Coroutine body that groups the captured items through LineupGrouping.group. p() builds a fresh
 * instance that shares the same list.
 */
public final class ListLoadCoroutine extends c5.i_2 implements j5.p_2 {
    public final List items;

    public ListLoadCoroutine(final List actions, final a5.e_2 command) {
        super(2, command);

        this.items = actions;
    }

    @Override
    public final Object l(final Object value, final Object continuation) {
        final u5.B_2 scope = (u5.B_2) value;
        return ((ListLoadCoroutine) p((a5.e_2) continuation, scope)).s(W4.m_2.a);
    }

    @Override
    public final a5.e_2 p(final a5.e_2 entry, final Object group) {
        return new ListLoadCoroutine(this.items, entry);
    }

    @Override
    public final Object s(final Object item) {
        k5.h.r(item);
        return LineupGrouping.group(this.items);
    }
}
