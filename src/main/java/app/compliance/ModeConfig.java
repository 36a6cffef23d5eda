/*
 * Pairs a Mode with a one-argument Kotlin function, both fixed at construction.
 */
package app.compliance;

import app.mode.Mode;
import kotlin.jvm.functions.Function1;

public final class ModeConfig {
    public final Mode mode;
    public final Function1 listener;

    public ModeConfig(Mode mode, Function1 listener) {
        this.mode = mode;
        this.listener = listener;
    }
}
