/*
 * Value holder for the views of one locked inline entry, identified by key: label, logo, password
 * container and password input. equals, hashCode and toString follow Kotlin data-class rules over
 * all five fields, so two instances match only when the key and every view match.
 */
package app.player;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class LockedInlineViews {
    public final TextView label;
    public final ImageView logo;
    public final String key;
    public final View passwordContainer;
    public final EditText passwordInput;

    public LockedInlineViews(String key, TextView label, ImageView logo, View passwordContainer, EditText passwordInput) {
        // Only the key is checked for null at construction.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.label = label;
        this.logo = logo;
        this.passwordContainer = passwordContainer;
        this.passwordInput = passwordInput;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LockedInlineViews)) return false;
        LockedInlineViews lockedInlineViews = (LockedInlineViews) obj;
        // Views are compared with Intrinsics.areEqual, which for Android views, since they do not
        // override equals, means reference identity.
        return Intrinsics.areEqual(this.key, lockedInlineViews.key) && Intrinsics.areEqual(this.label, lockedInlineViews.label) && Intrinsics.areEqual(this.logo, lockedInlineViews.logo) && Intrinsics.areEqual(this.passwordContainer, lockedInlineViews.passwordContainer) && Intrinsics.areEqual(this.passwordInput, lockedInlineViews.passwordInput);
    }

    @Override
    public final int hashCode() {
        // Hashes fold left to right with multiplier 31, starting from key, matching the field
        // order used by equals and toString.
        return this.passwordInput.hashCode() + ((this.passwordContainer.hashCode() + ((this.logo.hashCode() + ((this.label.hashCode() + (this.key.hashCode() * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("LockedInlineViews(key=");
        sb2.append(this.key);
        sb2.append(", label=");
        sb2.append(this.label);
        sb2.append(", logo=");
        sb2.append(this.logo);
        sb2.append(", passwordContainer=");
        sb2.append(this.passwordContainer);
        sb2.append(", passwordInput=");
        sb2.append(this.passwordInput);
        sb2.append(")");
        return sb2.toString();
    }
}
