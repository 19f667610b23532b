/*
 * Carries reader details that the heartbeat and diagnostic senders fill in and turn into a JSON
 * string with Gson before attaching it to their request objects. Each field has its own upper-case
 * JSON key, and with Gson's default settings any field left null is left out of that JSON.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.tms;

import com.google.gson.annotations.SerializedName;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class ReaderInfo
{
	/**
	 * Kept as text; the heartbeat formats the reader's integer level with %d, so a level of 85 is
	 * stored as "85".
	 */
	@SerializedName("BATTERY_LEVEL")
	@GsonExclusionSerializer
	private String batteryLevel;

	@SerializedName("FIRMWARE_VERSION")
	@GsonExclusionSerializer
	private String firmwareVersion;

	/**
	 * The heartbeat sets this to the same user ID it places on the keep-alive request.
	 */
	@SerializedName("LAST_ASSOCIATED_DEVICE")
	@GsonExclusionSerializer
	private String lastAssociatedDevice;

	@SerializedName("APPLICATION_VERSION")
	@GsonExclusionSerializer
	private String readerAppVersion;

	/**
	 * Boxed so it can stay null when the tamper state could not be read, in which case the key is
	 * absent from the JSON.
	 */
	@SerializedName("TAMPER_STATUS")
	@GsonExclusionSerializer
	private Boolean tamper;

	public String getBatteryLevel() {
		return batteryLevel;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getLastAssociatedDevice() {
		return lastAssociatedDevice;
	}

	public String getReaderAppVersion() {
		return readerAppVersion;
	}

	public Boolean getTamper() {
		return tamper;
	}

	public void setBatteryLevel(String batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public void setLastAssociatedDevice(String lastAssociatedDevice)
	{
		this.lastAssociatedDevice = lastAssociatedDevice;
	}

	public void setReaderAppVersion(String readerAppVersion) {
		this.readerAppVersion = readerAppVersion;
	}

	public void setTamper(Boolean tamper) {
		this.tamper = tamper;
	}
}
