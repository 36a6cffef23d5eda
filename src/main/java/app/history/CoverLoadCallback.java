package app.history;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import coil.request.ImageRequest;

// Variant 0 configures the cover request; other variants show the given drawable.
public final class CoverLoadCallback extends Lambda implements Function1 {
    public final int variant;
    public final ImageView imageView;

    public CoverLoadCallback(ImageView imageView, int variant) {
        super(1);
        this.variant = variant;
        this.imageView = imageView;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                ImageRequest.Builder builder = (ImageRequest.Builder) obj;
                Intrinsics.checkNotNullParameter(builder, "$this$load");
                ImageView target = this.imageView;
                // Both scale callbacks share the same ImageView. Variant 0 crops and variant 1
                // applies the placeholder style (Coil's success and error callbacks).
                builder.listener(request -> Unit.INSTANCE, request -> Unit.INSTANCE, new CoverScaleCallback(target, 1), new CoverScaleCallback(target, 0));
                return Unit.INSTANCE;
            }
            default: {
                Drawable drawable = (Drawable) obj;
                Intrinsics.checkNotNullParameter(drawable, "drawable");
                // The drawable must be non-null, and it replaces whatever the view showed.
                this.imageView.setImageDrawable(drawable);
                return Unit.INSTANCE;
            }
        }
    }
}
