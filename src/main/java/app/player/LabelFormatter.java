/*
 * A one-argument function whose job depends on kind. Kind 0 takes a public IP response, records it
 * in the overlay's publicIpState and refreshes ipText. Kind 1 formats a millisecond timestamp into
 * a string resource. Any other kind looks up a string by the resource id passed in. Kind 0 returns
 * Unit, and the others return the built string.
 */
package app.player;

import android.widget.TextView;

import java.util.Date;

import app.network.IpFetchScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LabelFormatter extends Lambda implements Function1 {
    public final DebugOverlayView owner;
    public final int kind;

    public LabelFormatter(DebugOverlayView owner, int kind) {
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object anyParam) {
        switch (this.kind) {
            case 0:
                String str2 = (String) anyParam;
                Intrinsics.checkNotNullParameter(str2, "it");
                DebugOverlayView debugOverlayView = this.owner;
                DebugPublicIpState debugPublicIpState = debugOverlayView.publicIpState;
                debugPublicIpState.getClass();
                String parsePublicIpv4 = IpFetchScope.parsePublicIpv4(str2);
                // changeCount grows only when the parsed address differs from the stored one, so
                // repeated identical responses leave it unchanged.
                if (!Intrinsics.areEqual(parsePublicIpv4, debugPublicIpState.ip)) {
                    debugPublicIpState.ip = parsePublicIpv4;
                    debugPublicIpState.changeCount++;
                }
                TextView textView2 = debugOverlayView.ipText;
                DebugOverlayView debugOverlayView2 = this.owner;
                DebugPublicIpState debugPublicIpState2 = debugOverlayView2.publicIpState;
                textView2.setText(debugPublicIpState2.formatted());
                // The text colour switches once changeCount exceeds 1, that is, after the stored
                // address has changed more than once.
                textView2.setTextColor(debugPublicIpState2.changeCount > 1 ? -256 : -1);
                return Unit.INSTANCE;
            case 1:
                // The timestamp is formatted with the overlay's timeFormat and inserted as the
                // resource's format argument.
                String string2 = this.owner.getContext().getString(2131951752, this.owner.timeFormat.format(new Date(((Number) anyParam).longValue())));
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            default:
                String string3 = this.owner.getContext().getString(((Number) anyParam).intValue());
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
        }
    }
}
