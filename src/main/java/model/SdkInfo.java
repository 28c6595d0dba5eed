package model;

/**
 * An SDK name and version as DebugManager.setListener sends them.
 */
public class SdkInfo {
    private String sdk;
    private String version;

    public SdkInfo(String sdk, String version) {
        this.sdk = sdk;
        this.version = version;
    }

    public String getSdk() {
        return sdk;
    }

    public String getVersion() {
        return version;
    }
}
