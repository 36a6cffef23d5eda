/*
 * Configures an image load (the "$this$load" receiver) by handing P1.b_2.c two
 * LoadStateVisibilityAction callbacks. Both callbacks act on the same image and text views. Mode 0
 * wires actions 0 and 1. Any other mode wires actions 2 and 3.
 */
package app.vod;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ImageLoadBlock extends Lambda implements Function1 {
    public final int mode;
    public final ImageView imageView;
    public final TextView textView;

    public ImageLoadBlock(ImageView imageView, TextView textView, int mode) {
        super(1);
        this.mode = mode;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object configValue) {
        switch (mode) {
        case 0: {
            P1.b_2 config = (P1.b_2) configValue;
            Intrinsics.checkNotNullParameter(config, "$this$load");
            ImageView imageView = this.imageView;
            TextView textView = this.textView;
            // In this pairing, action 0 shows the image and hides the text, and action 1 does the
            // reverse.
            P1.b_2.c(config, new LoadStateVisibilityAction(imageView, textView, 0), new LoadStateVisibilityAction(imageView, textView, 1), 1);
            return Unit.INSTANCE;
        }
        // Actions 2 and 3 toggle the views the same way as 0 and 1, so the two modes give the same
        // visible behaviour.
        default: {
            P1.b_2 config = (P1.b_2) configValue;
            Intrinsics.checkNotNullParameter(config, "$this$load");
            ImageView imageView = this.imageView;
            TextView textView = this.textView;
            P1.b_2.c(config, new LoadStateVisibilityAction(imageView, textView, 2), new LoadStateVisibilityAction(imageView, textView, 3), 1);
            return Unit.INSTANCE;
        }
        }
    }
}
