/*
 * A two-argument callback that switches which of an image view and a text view is shown. Its
 * arguments are only cast and null-checked, never read, so wrong types fail with
 * ClassCastException. Modes 0 and 2 show the image and hide the text. Mode 1 and every other mode
 * do the reverse. ImageLoadBlock pairs modes 0 with 1 and 2 with 3.
 */
package app.vod;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LoadStateVisibilityAction extends Lambda implements Function2 {
    public final int mode;
    public final ImageView imageView;
    public final TextView textView;

    public LoadStateVisibilityAction(ImageView imageView, TextView textView, int mode) {
        super(2);
        this.mode = mode;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
        case 0: {
            R1.b_2 localState = (R1.b_2) first;
            R1.c_2 remoteState = (R1.c_2) second;
            Intrinsics.checkNotNullParameter(localState, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(remoteState, "<anonymous parameter 1>");
            // 0 is View.VISIBLE and 8 is View.GONE, so the hidden text takes no layout space
            // rather than just being invisible.
            this.imageView.setVisibility(0);
            textView.setVisibility(8);
            return Unit.INSTANCE;
        }
        case 1: {
            R1.b_2 localState = (R1.b_2) first;
            R1.c_2 remoteState = (R1.c_2) second;
            Intrinsics.checkNotNullParameter(localState, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(remoteState, "<anonymous parameter 1>");
            // This is the opposite of mode 0: the image is removed from layout and the text is
            // shown.
            this.imageView.setVisibility(8);
            textView.setVisibility(0);
            return Unit.INSTANCE;
        }
        case 2: {
            R1.b_2 localState = (R1.b_2) first;
            R1.c_2 remoteState = (R1.c_2) second;
            Intrinsics.checkNotNullParameter(localState, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(remoteState, "<anonymous parameter 1>");
            // Same effect as mode 0. ImageLoadBlock uses it as the first action for its non-zero
            // mode.
            this.imageView.setVisibility(0);
            textView.setVisibility(8);
            return Unit.INSTANCE;
        }
        // Covers mode 3 and any other value, and matches mode 1.
        default: {
            R1.b_2 localState = (R1.b_2) first;
            R1.c_2 remoteState = (R1.c_2) second;
            Intrinsics.checkNotNullParameter(localState, "<anonymous parameter 0>");
            Intrinsics.checkNotNullParameter(remoteState, "<anonymous parameter 1>");
            this.imageView.setVisibility(8);
            textView.setVisibility(0);
            return Unit.INSTANCE;
        }
        }
    }
}
