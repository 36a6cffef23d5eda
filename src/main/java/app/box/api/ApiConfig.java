/*
 * Immutable value that pairs a backend base URL with a tenant slug, with equals, hashCode and
 * toString all built from those two fields.
 */
package app.box.api;

import kotlin.jvm.internal.Intrinsics;

public final class ApiConfig {

    public final String backendUrl;

    public final String tenantSlug;

    public ApiConfig(String backendUrl, String tenantSlug) {
        this.backendUrl = backendUrl;
        this.tenantSlug = tenantSlug;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApiConfig)) {
            return false;
        }
        ApiConfig apiConfig = (ApiConfig) obj;
        // Intrinsics.areEqual treats two nulls as equal, so equals works even though the
        // constructor accepts null fields.
        if (!Intrinsics.areEqual(this.backendUrl, apiConfig.backendUrl) || !Intrinsics.areEqual(this.tenantSlug, apiConfig.tenantSlug)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds backendUrl.hashCode() * 31 + tenantSlug.hashCode(); unlike equals, this needs both
        // fields to be non-null.
        return this.tenantSlug.hashCode() + (this.backendUrl.hashCode() * 31);
    }

    public final String toString() {
        return "ApiConfig(backendUrl=" + this.backendUrl + ", tenantSlug=" + this.tenantSlug + ")";
    }
}
