/*
 * Immutable record of a title, body text and image URL, all required non-null, with value equality
 * over the three fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerContent {
    public final String imageUrl;
    public final String text;
    public final String title;

    /**
     * Each argument is checked in the order title, text, imageUrl, so the first null one names
     * itself in the thrown exception.
     */
    public CustomerContent(String title, String text, String imageUrl) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomerContent)) {
            return false;
        }
        CustomerContent customerContent = (CustomerContent) other;
        if (!Intrinsics.areEqual(this.title, customerContent.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, customerContent.text)) {
            return false;
        }
        return Intrinsics.areEqual(this.imageUrl, customerContent.imageUrl);
    }

    /**
     * Folds the hashes as (title*31 + text)*31 + imageUrl; with hashes 1, 2 and 3 that is
     * (31+2)*31+3 = 1026.
     */
    @Override
    public final int hashCode() {
        return this.imageUrl.hashCode() + (this.title.hashCode() * 31 + this.text.hashCode()) * 31;
    }

    /**
     * Fields appear in title, text, imageUrl order, matching the constructor.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomerContent(title=");
        sb.append(this.title);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", imageUrl=");
        sb.append(this.imageUrl);
        sb.append(")");
        return sb.toString();
    }
}
