/*
 * Pairs a mutex with a subscriber that starts null and may be set later; equals and hashCode cover
 * both fields, and a null subscriber hashes as 0.
 */
package app.mutex;


import subscription.Subscriber;
import kotlin.jvm.internal.Intrinsics;

public final class Dependency {

    public final C5.a_2 mutex;

    /**
     * This field is mutable and part of equals and hashCode, so changing it while the object sits
     * in a hash-based collection leaves it stored under its old hash.
     */
    public Subscriber subscriber;

    public Dependency(C5.d_2 mutex) {
        this.mutex = mutex;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Dependency)) {
            return false;
        }
        Dependency dependency = (Dependency) obj;
        if (!Intrinsics.areEqual(this.mutex, dependency.mutex)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subscriber, dependency.subscriber)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.mutex.hashCode() * 31;
        Subscriber subscriber = this.subscriber;
        return hashCode + (subscriber == null ? 0 : subscriber.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ')';
    }
}
