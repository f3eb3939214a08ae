/* Stand-in for the ad side's device description, made for one SDK level. */
package adplatform;

public final class DeviceInfo {
    private final int sdkVersion;

    private DeviceInfo(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public static DeviceInfo forSdkVersion(int sdkVersion) {
        return new DeviceInfo(sdkVersion);
    }
}
