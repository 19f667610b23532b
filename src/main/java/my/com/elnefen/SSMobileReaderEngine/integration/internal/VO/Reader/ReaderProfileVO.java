/*
 * Stores one reader profile as a flat, mutable set of settings. Text fields hold the name,
 * description, code and label, and int fields hold amounts, timing, retries, serial-line
 * parameters, buffer size, priority, power, sampling, port and channel. Every field has exactly
 * one setter and one getter that copy the value in or out unchanged, so nothing is derived,
 * converted or validated here. Callers fill it field by field and read it back the same way.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.VO.Reader;

public  class ReaderProfileVO {

	/**
	 * Int fields start at 0 and String fields at null. A getter on a field that was never set
	 * returns that default, which cannot be told apart from an explicit 0.
	 */
	private int type;
	private String name;
	private String description;
	private String code;
	private String label;
	/**
	 * No relation between maxAmount and minAmount is enforced. Setting min 500 and max 100 is
	 * stored exactly as given, so any ordering check falls to the caller.
	 */
	private int maxAmount;
	private int minAmount;
	/**
	 * The timing values (timeout, pollInterval, readTimeout, writeTimeout and retryDelay) carry no
	 * unit in this class and are independent of each other, so changing one never adjusts another.
	 */
	private int timeout;
	private int retries;
	private int pollInterval;
	/**
	 * The serial-style parameters are raw ints, not enumerations. Any int, including a negative or
	 * unexpected code, is accepted and handed back unchanged.
	 */
	private int baudRate;
	private int dataBits;
	private int stopBits;
	private int parity;
	private int flowControl;
	private int bufferSize;
	private int priority;
	private int readTimeout;
	private int writeTimeout;
	private int retryDelay;
	private int pollCount;
	private int powerLevel;
	private int sampleRate;
	private int port;
	private int channel;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setMaxAmount(int maxAmount) {
		this.maxAmount = maxAmount;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public void setFlowControl(int flowControl) {
		this.flowControl = flowControl;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void setWriteTimeout(int writeTimeout) {
		this.writeTimeout = writeTimeout;
	}

	public void setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
	}

	public void setPollCount(int pollCount) {
		this.pollCount = pollCount;
	}

	public void setPowerLevel(int powerLevel) {
		this.powerLevel = powerLevel;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public int getMaxAmount() {
		return maxAmount;
	}

	public int getMinAmount() {
		return minAmount;
	}

	public int getTimeout() {
		return timeout;
	}

	public int getRetries() {
		return retries;
	}

	public int getPollInterval() {
		return pollInterval;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public String getName() {
		return name;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}

	public String getDescription() {
		return description;
	}

	public int getParity() {
		return parity;
	}

	public int getFlowControl() {
		return flowControl;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public int getPriority() {
		return priority;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getWriteTimeout() {
		return writeTimeout;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	public int getPollCount() {
		return pollCount;
	}

	public int getPowerLevel() {
		return powerLevel;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public String getCode() {
		return code;
	}

	public int getPort() {
		return port;
	}

	public int getChannel() {
		return channel;
	}

	public void setType(int type) {
		this.type = type;
	}
}
