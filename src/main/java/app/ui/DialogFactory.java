/*
 * Builds an AlertDialog from a body text, two actions and an optional title, button labels and
 * layout settings, using Kotlin's default-argument convention: each bit of the defaults mask
 * replaces one argument with its default. The positive button runs one action, an optional
 * negative button only closes, and the dismiss listener runs the other action. Visual styling is
 * deferred to a DialogStyler that runs when the dialog is shown.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 描述：对话框工厂类（创建和配置确认对话框的工具类）
 *
 */
public final class DialogFactory {

    public static AlertDialog create(Context context, CharSequence body, Function0 onPositive, Function0 onClose, String title, String positiveText, String negativeText, float cornerRadius, float heightScale, boolean hideNegative, int gravity, boolean padForLineHeight, int defaults) {
        // Bit 16 swaps in a string resource for the title; without that bit, a null title means no
        // custom title view is added below.
        String string = (defaults & 16) != 0 ? context.getString(2131952203) : title;
        if ((defaults & 32) != 0) {
            positiveText = context.getString(2131952202);
            Intrinsics.checkNotNullExpressionValue(positiveText, "getString(...)");
        }
        if ((defaults & 64) != 0) {
            negativeText = context.getString(2131952201);
            Intrinsics.checkNotNullExpressionValue(negativeText, "getString(...)");
        }
        // Bits 128 to 2048 apply defaults: radius 15dp, height scale 1 (no resizing), negative
        // button shown, a fixed gravity, and no extra line padding. The mask 0xFF0 sets every bit
        // from 16 to 2048.
        float resolvedRadius = (defaults & 128) != 0 ? 15.0f : cornerRadius;
        float resolvedHeightScale = (defaults & 256) != 0 ? 1.0f : heightScale;
        boolean noNegative = (defaults & 512) != 0 ? false : hideNegative;
        int resolvedGravity = (defaults & 1024) != 0 ? 8388611 : gravity;
        boolean linePadding = (defaults & 2048) == 0 && padForLineHeight;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(positiveText, "positiveText");
        Intrinsics.checkNotNullParameter(negativeText, "negativeText");
        // The density is handed to DialogStyler, which multiplies every dp value by it to get
        // pixels.
        float density = context.getResources().getDisplayMetrics().density;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (string != null) {
            TextView textView = new TextView(context);
            textView.setText(string);
            textView.setGravity(17);
            textView.setPadding(0, 28, 0, 8);
            textView.setTextSize(24.0f);
            builder.setCustomTitle(textView);
        }
        builder.setMessage(body);
        builder.setPositiveButton(positiveText, (d, which) -> onPositive.invoke());
        if (!noNegative) {
            // A null listener still dismisses the dialog on tap, and that dismissal in turn fires
            // onClose.
            builder.setNegativeButton(negativeText, null);
        }
        // onClose runs on every dismissal, including the one that follows a positive tap, so a
        // positive tap invokes both actions.
        builder.setOnDismissListener(d -> onClose.invoke());
        AlertDialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "create(...)");
        // Styling is deferred to onShow because the dialog's buttons and window content are only
        // in place once it is shown.
        dialog.setOnShowListener(new DialogStyler(density, context, dialog, resolvedHeightScale, resolvedRadius, resolvedGravity, linePadding, noNegative));
        return dialog;
    }

    /**
     * The Kotlin call form of the homes: the first action runs when the dialog closes and the
     * second on the positive button; every other argument takes its default.
     */
    public static AlertDialog create(Context context, CharSequence body, Function0 onClose, Function0 onPositive) {
        return create(context, body, onPositive, onClose, null, null, null, 0f, 0f, false, 0, false, 0xFF0);
    }
}
