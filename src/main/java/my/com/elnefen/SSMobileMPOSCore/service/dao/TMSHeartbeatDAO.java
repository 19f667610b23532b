/*
 * Extends ServiceDAO with battery level, device model, reader version and serial number for a
 * heartbeat message, so each instance also gets ServiceDAO's header filled at construction. The
 * four added fields all carry the serializer exclusion marker.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class TMSHeartbeatDAO extends ServiceDAO{
    @GsonExclusionSerializer
    private int batteryLevel;
    @GsonExclusionSerializer
    private String deviceModel;
    @GsonExclusionSerializer
    private String readerVersion;
    /**
     * Kept apart from the inherited readerSerialNo; nothing here copies one into the other.
     */
    @GsonExclusionSerializer
    private String serialNo;

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
