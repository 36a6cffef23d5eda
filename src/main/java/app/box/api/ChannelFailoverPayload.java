/*
 * Immutable value that holds a backend URL, tenant slug, app API key, activation code and optional
 * source URL, with equals, hashCode and toString built field by field.
 */
package app.box.api;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelFailoverPayload {

    public final String backendUrl;

    public final String tenantSlug;

    public final String appApiKey;

    public final String activationCode;

    public final String sourceUrl;

    /**
     * The first four arguments must be non-null, or checkNotNullParameter throws; sourceUrl is not
     * checked.
     */
    public ChannelFailoverPayload(String backendUrl, String tenantSlug, String appApiKey, String activationCode, String sourceUrl) {
        Intrinsics.checkNotNullParameter(backendUrl, "backendUrl");
        Intrinsics.checkNotNullParameter(tenantSlug, "tenantSlug");
        Intrinsics.checkNotNullParameter(appApiKey, "appApiKey");
        Intrinsics.checkNotNullParameter(activationCode, "activationCode");
        this.backendUrl = backendUrl;
        this.tenantSlug = tenantSlug;
        this.appApiKey = appApiKey;
        this.activationCode = activationCode;
        this.sourceUrl = sourceUrl;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelFailoverPayload)) {
            return false;
        }
        ChannelFailoverPayload channelFailoverPayload = (ChannelFailoverPayload) obj;
        // All five fields are compared with areEqual, so two null sourceUrls count as equal.
        if (!Intrinsics.areEqual(this.backendUrl, channelFailoverPayload.backendUrl) || !Intrinsics.areEqual(this.tenantSlug, channelFailoverPayload.tenantSlug) || !Intrinsics.areEqual(this.appApiKey, channelFailoverPayload.appApiKey) || !Intrinsics.areEqual(this.activationCode, channelFailoverPayload.activationCode) || !Intrinsics.areEqual(this.sourceUrl, channelFailoverPayload.sourceUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int backendUrlHash = this.backendUrl.hashCode();
        int tenantSlugHash = this.tenantSlug.hashCode();
        int appApiKeyHash = this.appApiKey.hashCode();
        // Uses a multiplier of 31 in declaration order: (((b*31+t)*31+k)*31+a)*31+s.
        // sourceUrl.hashCode() is called directly, so hashing needs a non-null sourceUrl even
        // though equals accepts null.
        return this.sourceUrl.hashCode() + ((this.activationCode.hashCode() + ((appApiKeyHash + ((tenantSlugHash + (backendUrlHash * 31)) * 31)) * 31)) * 31);
    }

    /**
     * The output lists every field, including appApiKey and activationCode exactly as stored.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("ChannelFailoverPayload(backendUrl=");
        sb.append(this.backendUrl);
        sb.append(", tenantSlug=");
        sb.append(this.tenantSlug);
        sb.append(", appApiKey=");
        sb.append(this.appApiKey);
        sb.append(", activationCode=");
        sb.append(this.activationCode);
        sb.append(", sourceUrl=");
        return sb.append(this.sourceUrl).append(")").toString();
    }
}
