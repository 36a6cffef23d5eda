package app.vod;

import android.widget.ImageView;
import coil.request.ImageRequest;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


/**
 * Attaches image load callbacks to a load request. Case 0 uses VisibilityToggleLambda 0 and 1, and
 * any other index uses 2 and 3. Both pairs give the same visibility results. The first of a pair is
 * Coil's success callback, the second its error callback.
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
                ImageRequest.Builder resource = (ImageRequest.Builder) obj;
                Intrinsics.checkNotNullParameter(resource, "$this$load");
                resource.listener(request -> Unit.INSTANCE, request -> Unit.INSTANCE, new VisibilityToggleLambda(this.imageView, this.textView, 1), new VisibilityToggleLambda(this.imageView, this.textView, 0));
                break;
            default:
                ImageRequest.Builder resource2 = (ImageRequest.Builder) obj;
                Intrinsics.checkNotNullParameter(resource2, "$this$load");
                resource2.listener(request -> Unit.INSTANCE, request -> Unit.INSTANCE, new VisibilityToggleLambda(this.imageView, this.textView, 3), new VisibilityToggleLambda(this.imageView, this.textView, 2));
                break;
        }
        return Unit.INSTANCE;
    }
}
