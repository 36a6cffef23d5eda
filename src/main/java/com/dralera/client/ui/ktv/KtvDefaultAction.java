package com.dralera.client.ui.ktv;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The key actions a song list or the artist grid has before its screen sets them: each moves no
 * focus and answers false (the key is not handled), like the screens' focus actions answer
 * whether focus moved.
 */
public final class KtvDefaultAction extends Lambda<Boolean> implements Function0<Boolean> {
    public static final KtvDefaultAction SONG_EMPTY = new KtvDefaultAction();
    public static final KtvDefaultAction SONG_LEFT = new KtvDefaultAction();
    public static final KtvDefaultAction SONG_RIGHT = new KtvDefaultAction();
    public static final KtvDefaultAction CATEGORY_PRIMARY = new KtvDefaultAction();
    public static final KtvDefaultAction CATEGORY_SECONDARY = new KtvDefaultAction();

    private KtvDefaultAction() {
        super(0);
    }

    @Override
    public Boolean invoke() {
        return Boolean.FALSE;
    }
}
