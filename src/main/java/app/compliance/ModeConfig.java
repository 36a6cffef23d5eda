package app.compliance;

import app.mode.Mode;

/**
 * Pairs a mode with its listener. Both fields are fixed at construction.
 */
public final class ModeConfig {
    public final Mode mode;
    public final j5.l_2 listener;

    public ModeConfig(Mode mode, j5.l_2 listener) {
        this.mode = mode;
        this.listener = listener;
    }
}
