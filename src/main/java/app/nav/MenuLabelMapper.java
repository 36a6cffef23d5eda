package app.nav;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


/**
 * Two shared instances: titleSelector returns a TopMenuItem's title; subtitleSelector returns
 * field n of a Pair as a CharSequence.
 */
public final class MenuLabelMapper extends Lambda implements Function1 {
    public static final MenuLabelMapper subtitleSelector = new MenuLabelMapper(1);
    public static final MenuLabelMapper titleSelector = new MenuLabelMapper(0);
    public final int mode;

    public MenuLabelMapper(int i) {
        super(1);
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                TopMenuItem menuItem = (TopMenuItem) obj;
                Intrinsics.checkNotNullParameter(menuItem, "it");
                return menuItem.title;
            // Any mode but 0 expects a Pair, so passing a TopMenuItem throws ClassCastException.
            default:
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                return (CharSequence) pair.getSecond();
        }
    }
}
