package app.nav;

import j5.l_2;
import k5.i_2;

/**
 * Two shared instances: titleSelector returns a TopMenuItem's title; subtitleSelector returns
 * field n of a W4.f_2 as a CharSequence.
 */
public final class MenuLabelMapper extends i_2 implements l_2 {
    public static final MenuLabelMapper subtitleSelector = new MenuLabelMapper(1);
    public static final MenuLabelMapper titleSelector = new MenuLabelMapper(0);
    public final int mode;

    public MenuLabelMapper(int i) {
        super(1);
        this.mode = i;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.mode) {
            case 0:
                TopMenuItem menuItem = (TopMenuItem) obj;
                k5.h.e(menuItem, "it");
                return menuItem.title;
            // Any mode but 0 expects a W4.f_2, so passing a TopMenuItem throws ClassCastException.
            default:
                W4.f_2 pair = (W4.f_2) obj;
                k5.h.e(pair, "it");
                return (CharSequence) pair.n;
        }
    }
}
