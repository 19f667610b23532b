/*
 * Holds one reader auto-configuration log entry as a plain mutable bean. It has a numeric
 * timestamp plus device model, reader serial, session and firmware strings, each read and written
 * through its own accessor with no checks.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.VO.Reader;

public class AutoConfigLogRequestVO {
	/**
	 * This is a primitive long, so a timestamp that was never set reads as 0 rather than null, and
	 * this class fixes no unit for it.
	 */
	private long logTimestamp;
    private String deviceModel;
    private String readerSerial;
    private String sessionId;
	private String firmwareVersion;

	public long getLogTimestamp() {
		return logTimestamp;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getReaderSerial() {
		return readerSerial;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setLogTimestamp(long logTimestamp) {
		this.logTimestamp = logTimestamp;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setReaderSerial(String readerSerial) {
		this.readerSerial = readerSerial;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
}
