/*
 * Restyles a cover ImageView when a Coil image request finishes. CoverLoadCallback installs
 * variant 1 as the request's error listener and variant 0 as its success listener, both bound to
 * the same ImageView. A loaded cover is switched to center crop and a failed one to the
 * placeholder. The request and result arguments are only null-checked, so the outcome depends on
 * the variant alone.
 */
package app.history;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import android.widget.ImageView;

import app.vod.VodHelper;
import coil.request.ImageRequest;
import coil.request.ImageResult;

// Variant 0 crops the loaded cover; other variants show the placeholder style.
public final class CoverScaleCallback extends Lambda implements Function2 {
    public final int variant;
    public final ImageView imageView;

    public CoverScaleCallback(ImageView imageView, int variant) {
        super(2);
        this.variant = variant;
        this.imageView = imageView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any variant other than 0, not only 1, takes the placeholder branch.
        switch (this.variant) {
            case 0: {
                ImageRequest request = (ImageRequest) obj;
                ImageResult result = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                VodHelper.INSTANCE.resetImage(this.imageView, ImageView.ScaleType.CENTER_CROP);
                return Unit.INSTANCE;
            }
            default: {
                ImageRequest request = (ImageRequest) obj;
                ImageResult result = (ImageResult) obj2;
                Intrinsics.checkNotNullParameter(request, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
                VodHelper.INSTANCE.setPlaceholderImage(this.imageView);
                return Unit.INSTANCE;
            }
        }
    }
}
