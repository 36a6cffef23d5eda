/*
 * Groups one locked category's inline views: its key, label, logo, password container and input.
 * Two instances are equal when all five fields are equal, and hashCode mixes the same five fields
 * in the same order. The key alone is null-checked on construction.
 */
package app.playback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class LockedInlineViews {
    public final String key;
    public final TextView label;
    public final ImageView logo;
    public final View passwordContainer;
    public final EditText passwordInput;

    public LockedInlineViews(final String codec, final TextView charPattern, final ImageView icon, final View pincodeBox, final EditText aiKeyInput) {
        // The key is the only argument rejected when null here.
        Intrinsics.checkNotNullParameter(codec, "key");
        this.key = codec;
        this.label = charPattern;
        this.logo = icon;
        this.passwordContainer = pincodeBox;
        this.passwordInput = aiKeyInput;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LockedInlineViews)) {
            return false;
        }
        final LockedInlineViews that = (LockedInlineViews) other;
        if (!Intrinsics.areEqual(key, that.key)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, that.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(logo, that.logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(passwordContainer, that.passwordContainer)) {
            return false;
        }
        if (!Intrinsics.areEqual(passwordInput, that.passwordInput)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier mix in field order. With hashes k, l, g, c and p the result
        // is (((k*31+l)*31+g)*31+c)*31+p, wrapping silently on int overflow. Every field is
        // dereferenced, so each must be non-null.
        int result = key.hashCode() * 31;
        result = (label.hashCode() + result) * 31;
        result = (logo.hashCode() + result) * 31;
        result = (passwordContainer.hashCode() + result) * 31;
        return passwordInput.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "LockedInlineViews(key=" + key + ", label=" + label + ", logo=" + logo + ", passwordContainer=" + passwordContainer
                + ", passwordInput=" + passwordInput + ")";
    }
}
