package app.ui;

/**
 * State of a screen's load: EpgLoadingState while it runs, then SuccessResult with the data or
 * ErrorResult with the failure.
 */
public interface EpgState {
}
