/*
 * Zero-argument action on a PlayerController. Kind 0 stops playback, and any other kind clears the
 * controller's dialog reference. Both return Unit.
 */
package app.playback;

import android.os.SystemClock;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StopPlaybackAction extends Lambda implements Function0 {
    public final int kind;
    public final PlayerController controller;

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0 -> {
                final PlayerController playerController = controller;

                // The steps run in order: clear playing, report false through the flag callback,
                // run stopAction, then stamp clock.markedAt with elapsedRealtime, a monotonic
                // clock that keeps counting through deep sleep.
                playerController.playing = false;
                playerController.flagCallback.invoke(Boolean.FALSE);
                playerController.stopAction.invoke();
                playerController.clock.markedAt = SystemClock.elapsedRealtime();
            }

            default -> controller.dialog = null;
        }

        return Unit.INSTANCE;
    }

    public StopPlaybackAction(final PlayerController playerController, final int retryAction) {
        super(0);

        this.kind = retryAction;
        this.controller = playerController;
    }
}
