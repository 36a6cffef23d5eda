/*
 * A single stateless instance stands for a load in progress. The private constructor keeps
 * INSTANCE the only object, so it can be compared by identity.
 */
package app.ui;

/** The load is still running. */
public final class EpgLoadingState implements EpgState {
    public static final EpgLoadingState INSTANCE = new EpgLoadingState();

    private EpgLoadingState() {
    }

    @Override
    public String toString() {
        return "Loading";
    }
}
