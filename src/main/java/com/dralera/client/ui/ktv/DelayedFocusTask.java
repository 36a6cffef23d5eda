package com.dralera.client.ui.ktv;

import kotlin.jvm.functions.Function0;

/**
 * Constant hooks the KTV player hands the diagnostics overlay: a song has no live recovery history
 * and no backup line, so both give null and the overlay leaves their lines out.
 */
final class DelayedFocusTask {
    static final Function0<Object> OVERLAY_PRIMARY_ACTION = () -> null;
    static final Function0<Object> OVERLAY_SECONDARY_ACTION = () -> null;

    private DelayedFocusTask() {
    }
}
