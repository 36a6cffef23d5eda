/*
 * Immutable set of three player monitor switches with value equality, plus a static copy that
 * rebuilds a snapshot while keeping chosen fields.
 */
package app.player;

public final class MonitorSnapshot {
    public final boolean networkMonitorEnabled;
    public final boolean timeMonitorEnabled;
    public final boolean hideLoadingOverlayEnabled;

    public MonitorSnapshot(boolean networkMonitorEnabled, boolean timeMonitorEnabled, boolean hideLoadingOverlayEnabled) {
        this.networkMonitorEnabled = networkMonitorEnabled;
        this.timeMonitorEnabled = timeMonitorEnabled;
        this.hideLoadingOverlayEnabled = hideLoadingOverlayEnabled;
    }

    /**
     * Each set bit in mask keeps the old value instead of the argument: bit 1 for network, bit 2
     * for time and bit 4 for hideOverlay. For example, mask 6 with network=true yields network
     * true, with the other two copied from the source.
     */
    public static MonitorSnapshot copy(MonitorSnapshot monitorSnapshot, boolean network, boolean time, boolean hideOverlay, int mask) {
        if ((mask & 1) != 0) {
            network = monitorSnapshot.networkMonitorEnabled;
        }
        if ((mask & 2) != 0) {
            time = monitorSnapshot.timeMonitorEnabled;
        }
        if ((mask & 4) != 0) {
            hideOverlay = monitorSnapshot.hideLoadingOverlayEnabled;
        }
        // getClass() throws NullPointerException when the source is null, even when mask is 0.
        monitorSnapshot.getClass();
        return new MonitorSnapshot(network, time, hideOverlay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MonitorSnapshot)) return false;
        MonitorSnapshot snapshot = (MonitorSnapshot) obj;
        return this.networkMonitorEnabled == snapshot.networkMonitorEnabled && this.timeMonitorEnabled == snapshot.timeMonitorEnabled && this.hideLoadingOverlayEnabled == snapshot.hideLoadingOverlayEnabled;
    }

    @Override
    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false, combined here
        // with multiplier 31.
        return (((this.networkMonitorEnabled ? 1231 : 1237) * 31) + (this.timeMonitorEnabled ? 1231 : 1237)) * 31 + (this.hideLoadingOverlayEnabled ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Snapshot(networkMonitorEnabled=" + this.networkMonitorEnabled + ", timeMonitorEnabled=" + this.timeMonitorEnabled + ", hideLoadingOverlayEnabled=" + this.hideLoadingOverlayEnabled + ")";
    }
}
