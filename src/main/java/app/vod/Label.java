/*
 * Immutable value that pairs a resource id with an episode count and is compared and hashed by
 * both fields.
 */
package app.vod;


public final class Label {
    public final int episodeCount;
    public final int resourceId;

    public Label(int resourceId, int episodeCount) {
        this.resourceId = resourceId;
        this.episodeCount = episodeCount;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Label)) {
            return false;
        }
        Label label = (Label) obj;
        if (this.resourceId != label.resourceId) {
            return false;
        }
        // Labels are equal only when both fields match, so labels with the same id and count are
        // interchangeable as map or set keys.
        return this.episodeCount == label.episodeCount;
    }

    public final int hashCode() {
        // Example: resourceId 2 and episodeCount 5 give 2*31+5 = 67.
        return (this.resourceId * 31) + this.episodeCount;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Label(resourceId=");
        sb.append(this.resourceId);
        sb.append(", episodeCount=");
        return sb.append(this.episodeCount).append(")").toString();
    }
}
