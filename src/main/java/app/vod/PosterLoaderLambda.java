package app.vod;

import android.widget.ImageView;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


/**
 * Attaches image load callbacks to a load request. Case 0 uses VisibilityToggleLambda 0 and 1, and
 * any other index uses 2 and 3. Both pairs give the same visibility results.
 */
public final class PosterLoaderLambda extends Lambda implements Function1 {
    public final int caseIndex;

    public final ImageView imageView;

    public final TextView textView;

    public PosterLoaderLambda(ImageView imageView, TextView textView, int index) {
        super(1);
        this.caseIndex = index;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                P1.b_2 resource = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(resource, "$this$load");
                P1.b_2.c(resource, new VisibilityToggleLambda(this.imageView, this.textView, 0), new VisibilityToggleLambda(this.imageView, this.textView, 1), 1);
                break;
            default:
                P1.b_2 resource2 = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(resource2, "$this$load");
                P1.b_2.c(resource2, new VisibilityToggleLambda(this.imageView, this.textView, 2), new VisibilityToggleLambda(this.imageView, this.textView, 3), 1);
                break;
        }
        return Unit.INSTANCE;
    }
}
