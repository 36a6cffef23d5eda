/*
 * Function2 image-request listener that switches between an ImageView and a TextView. Cases 0 and
 * 2 show the image and hide the text; case 1 and every other index hide the image and show the
 * text. PosterLoaderLambda passes one of each kind as the last two arguments of
 * ImageRequest.Builder.listener, with 1 or 3 placed before 0 or 2.
 */
package app.vod;

import android.widget.ImageView;
import coil.request.ImageRequest;
import coil.request.ImageResult;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


public final class VisibilityToggleLambda extends Lambda implements Function2 {
    public final int caseIndex;

    public final ImageView imageView;

    public final TextView textView;

    public VisibilityToggleLambda(ImageView imageView, TextView textView, int index) {
        super(2);
        this.caseIndex = index;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                ImageRequest imageRequest = (ImageRequest) obj;
                ImageResult imageResult = (ImageResult) obj2;
                // Both arguments are only null-checked, so the result depends only on the index
                // and on which listener slot calls it.
                Intrinsics.checkNotNullParameter(imageRequest, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult, "<anonymous parameter 1>");
                // 0 is View.VISIBLE and 8 is View.GONE, so the text takes up no layout space while
                // the image shows.
                this.imageView.setVisibility(0);
                this.textView.setVisibility(8);
                break;
            case 1:
                ImageRequest imageRequest2 = (ImageRequest) obj;
                ImageResult imageResult2 = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(imageRequest2, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult2, "<anonymous parameter 1>");
                // The reverse of case 0: the image is taken out of the layout and the text is
                // shown in its place.
                this.imageView.setVisibility(8);
                this.textView.setVisibility(0);
                break;
            case 2:
                ImageRequest imageRequest3 = (ImageRequest) obj;
                ImageResult imageResult3 = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(imageRequest3, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult3, "<anonymous parameter 1>");
                // Same effect as case 0; PosterLoaderLambda's second branch uses this index.
                this.imageView.setVisibility(0);
                this.textView.setVisibility(8);
                break;
            default:
                ImageRequest imageRequest4 = (ImageRequest) obj;
                ImageResult imageResult4 = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(imageRequest4, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(imageResult4, "<anonymous parameter 1>");
                // Same effect as case 1; reached for index 3 and for any index not listed above.
                this.imageView.setVisibility(8);
                this.textView.setVisibility(0);
                break;
        }
        return Unit.INSTANCE;
    }
}
