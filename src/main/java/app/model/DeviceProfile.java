/*
 * Immutable value holder bundling device identifiers, a raw signal map, app package, version and
 * signature data, and a DeviceBuild, all set once by the constructor. equals compares all eleven
 * fields in declaration order, treating two nulls as equal through Objects.equals. hashCode mixes
 * the same fields with multiplier 31, so equal profiles hash alike. toString prints every field by
 * name.
 */
package app.model;

import java.util.Map;
import util.JsonStringJoiner;

public final class DeviceProfile {
    public final String deviceId;
    public final String deviceModel;
    public final String firmwareVersion;
    public final String uuid;
    public final String snSourcePath;
    /**
     * Raw Map with no type arguments; equality and hash use the map's own equals and hashCode, and
     * the constructor stores the reference as given.
     */
    public final Map signals;
    public final String appPackageName;
    public final int appVersionCode;
    public final String appVersionName;
    public final String appSignatureSha256;
    public final DeviceBuild deviceBuild;

    /**
     * Stores each argument with no checks, so nulls are accepted here, even for the fields that
     * hashCode later dereferences.
     */
    public DeviceProfile(String deviceId, String deviceModel, String firmwareVersion, String uuid, String snSourcePath, Map signals, String appPackageName, int appVersionCode, String appVersionName, String appSignatureSha256, DeviceBuild deviceBuild) {
        this.deviceId = deviceId;
        this.deviceModel = deviceModel;
        this.firmwareVersion = firmwareVersion;
        this.uuid = uuid;
        this.snSourcePath = snSourcePath;
        this.signals = signals;
        this.appPackageName = appPackageName;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
        this.appSignatureSha256 = appSignatureSha256;
        this.deviceBuild = deviceBuild;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceProfile)) {
            return false;
        }
        DeviceProfile other = (DeviceProfile) o;
        if (!java.util.Objects.equals(this.deviceId, other.deviceId)) {
            return false;
        }
        if (!java.util.Objects.equals(this.deviceModel, other.deviceModel)) {
            return false;
        }
        if (!java.util.Objects.equals(this.firmwareVersion, other.firmwareVersion)) {
            return false;
        }
        if (!java.util.Objects.equals(this.uuid, other.uuid)) {
            return false;
        }
        if (!java.util.Objects.equals(this.snSourcePath, other.snSourcePath)) {
            return false;
        }
        if (!java.util.Objects.equals(this.signals, other.signals)) {
            return false;
        }
        if (!java.util.Objects.equals(this.appPackageName, other.appPackageName)) {
            return false;
        }
        // appVersionCode is the only primitive field, so it is compared with != rather than
        // Objects.equals.
        if (this.appVersionCode != other.appVersionCode) {
            return false;
        }
        if (!java.util.Objects.equals(this.appVersionName, other.appVersionName)) {
            return false;
        }
        if (!java.util.Objects.equals(this.appSignatureSha256, other.appSignatureSha256)) {
            return false;
        }
        if (!java.util.Objects.equals(this.deviceBuild, other.deviceBuild)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from deviceId.hashCode() times 31, then folds in deviceModel, firmwareVersion and
        // uuid through JsonStringJoiner.addHash with multiplier 31; a null deviceId throws
        // NullPointerException here.
        int result = JsonStringJoiner.addHash(JsonStringJoiner.addHash(JsonStringJoiner.addHash(this.deviceId.hashCode() * 31, 31, this.deviceModel), 31, this.firmwareVersion), 31, this.uuid);
        String path = this.snSourcePath;
        // A null snSourcePath contributes 0 before the next multiply.
        result = (result + (path == null ? 0 : path.hashCode())) * 31;
        // signals is dereferenced directly, so a null map throws; appVersionCode is added as its
        // plain int value.
        result = JsonStringJoiner.addHash((JsonStringJoiner.addHash((this.signals.hashCode() + result) * 31, 31, this.appPackageName) + this.appVersionCode) * 31, 31, this.appVersionName);
        String signature = this.appSignatureSha256;
        result = (result + (signature != null ? signature.hashCode() : 0)) * 31;
        // deviceBuild is added last with no trailing multiply, and it must be non-null.
        return this.deviceBuild.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "DeviceProfile(deviceId=" + this.deviceId + ", deviceModel=" + this.deviceModel + ", firmwareVersion=" + this.firmwareVersion + ", uuid=" + this.uuid + ", snSourcePath=" + this.snSourcePath + ", signals=" + this.signals + ", appPackageName=" + this.appPackageName + ", appVersionCode=" + this.appVersionCode + ", appVersionName=" + this.appVersionName + ", appSignatureSha256=" + this.appSignatureSha256 + ", deviceBuild=" + this.deviceBuild + ")";
    }
}
