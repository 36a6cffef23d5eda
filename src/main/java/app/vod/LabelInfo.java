/*
 * Immutable pair of a resource id and an episode count. Equality, hashing and the text form are
 * all based on both fields.
 */
package app.vod;

import app.cache.query.StringFormatter;

public final class LabelInfo {
    public final int resourceId;
    public final int episodeCount;

    public LabelInfo(int resourceId, int episodeCount) {
        this.resourceId = resourceId;
        this.episodeCount = episodeCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabelInfo)) {
            return false;
        }
        LabelInfo otherLabel = (LabelInfo) other;
        int otherResourceId = otherLabel.resourceId;
        if (this.resourceId != otherResourceId) {
            return false;
        }
        return this.episodeCount == otherLabel.episodeCount;
    }

    @Override
    public final int hashCode() {
        // For example, (2, 5) hashes to 2*31+5 = 67. Equal labels always hash equally, as equals
        // requires.
        return this.resourceId * 31 + this.episodeCount;
    }

    @Override
    public final String toString() {
        // The text starts with "Label", not the class name.
        StringBuilder sb = new StringBuilder("Label(resourceId=");
        sb.append(this.resourceId);
        sb.append(", episodeCount=");
        // The builder, the episode count and the closing ")" go to
        // StringFormatter.appendIntAndSuffix, whose result is returned.
        return StringFormatter.appendIntAndSuffix(sb, this.episodeCount, ")");
    }
}
