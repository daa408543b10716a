package unnamed;

/**
 * The device fields that the alert poller sends.
 */
public class DeviceInfo {

    public String uuid;

    public String deviceModel;

    public String osVersion;

    public String manufacturer;

    public String resolution;

    public String resLevel;

    public String platform;
}
