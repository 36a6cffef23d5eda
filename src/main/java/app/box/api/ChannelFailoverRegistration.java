/*
 * Value that wraps a registration file name next to a fixed configuration prefix string; the
 * prefix has no field and appears only in equals and toString.
 */
package app.box.api;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelFailoverRegistration {

    public final String registrationFile;

    public ChannelFailoverRegistration(String registrationFile) {
        Intrinsics.checkNotNullParameter(registrationFile, "registrationFile");
        this.registrationFile = registrationFile;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelFailoverRegistration)) {
            return false;
        }
        ((ChannelFailoverRegistration) obj).getClass();
        // Both sides are the same literal, so this test always passes and equality depends on
        // registrationFile alone.
        if (!"https://failover-config.example/channels/".equals("https://failover-config.example/channels/")) {
            return false;
        }
        if (!Intrinsics.areEqual(this.registrationFile, ((ChannelFailoverRegistration) obj).registrationFile)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Adds a fixed constant to the file name's hash, so equal objects still hash equally.
        return this.registrationFile.hashCode() + (-1057125219);
    }

    public final String toString() {
        // toString labels the constant prefix as configPrefix, although no field holds it.
        StringBuilder sb = new StringBuilder("ChannelFailoverRegistration(configPrefix=");
        sb.append("https://failover-config.example/channels/");
        sb.append(", registrationFile=");
        return sb.append(this.registrationFile).append(")").toString();
    }
}
