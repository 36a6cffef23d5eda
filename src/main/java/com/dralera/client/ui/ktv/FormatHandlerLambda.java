/*
 * Two-argument Kotlin lambda with two shared instances chosen by type. formatInstance checks an
 * audio format and a flag, and anonymousInstance checks a number and a queue action. Both return
 * Unit and produce nothing else.
 */
package com.dralera.client.ui.ktv;

import androidx.media3.common.audio.AudioProcessor;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FormatHandlerLambda extends Lambda implements Function2 {
    public static final FormatHandlerLambda formatInstance = new FormatHandlerLambda(0);
    public static final FormatHandlerLambda anonymousInstance = new FormatHandlerLambda(1);
    public final int type;

    public FormatHandlerLambda(int type) {
        super(2);
        this.type = type;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (type) {
            case 0:
                // Arguments of the wrong type fail here with ClassCastException, and a null flag
                // fails when it is unboxed.
                AudioProcessor.AudioFormat format = (AudioProcessor.AudioFormat) p1;
                ((Boolean) p2).booleanValue();
                // A null format throws, naming the parameter format; the result of toString is
                // discarded.
                Intrinsics.checkNotNullParameter(format, "format");
                format.toString();
                break;
            default:
                ((Number) p1).intValue();
                // A null action throws, naming the parameter "<anonymous parameter 1>".
                Intrinsics.checkNotNullParameter((KtvQueueAction) p2, "<anonymous parameter 1>");
                break;
        }
        return Unit.INSTANCE;
    }
}
