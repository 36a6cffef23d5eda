package app.epg;

/**
 * True only for days that hold at least one program.
 */
public final class NonEmptyDayFilter extends k5.i_2 implements j5.l_2 {
    public static final NonEmptyDayFilter INSTANCE = new NonEmptyDayFilter();

    public NonEmptyDayFilter() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        EpgDay it = (EpgDay) obj;
        k5.h.e(it, "it");
        return Boolean.valueOf(!it.items.isEmpty());
    }
}
