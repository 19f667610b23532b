/*
 * Decodes a reader's device information from one of two fixed-offset binary layouts into strings:
 * parse reads the full record, and parseTamper reads a shorter tamper record and sets the tampered
 * flag. Both use three private decoders, for four-byte versions, hexadecimal serials and
 * zero-terminated text, and build the device serial from four little-endian bytes. Fields a layout
 * does not contain stay null, and only the two parse methods set any field.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

public class DeviceInfo {
    /**
     * The two values getDeviceType returns.
     */
    public static final int DEVICE_TYPE_DEFAULT = 0;
    public static final int DEVICE_TYPE_BLUPAD = 2;

    private String applicationName;
    private String applicationVersion;
    private String cpuLoaderVersion;
    private String cpuSerialNumber;
    private String deviceSerialNumber;
    private String firmwareName;
    private String firmwareVersion;
    private String hardwareVersion;
    private String loaderName;
    private String loaderVersion;
    private String pkaaVersion;
    private String pkfaVersion;
    private String pkkaVersion;
    private String promptVersion;
    private boolean tampered;

    /**
     * Reads four bytes stored least significant first and prints them most significant first with
     * dots, so bytes 04 03 02 01 at offset give 1.2.3.4.
     */
    private static final String readVersion(byte[] data, int offset) {
        String version;

        version = ((int) data[offset + 3] & 0x000000FF) + ".";
        version += ((int) data[offset + 2] & 0x000000FF) + ".";
        version += ((int) data[offset + 1] & 0x000000FF) + ".";
        version += ((int) data[offset] & 0x000000FF);

        return version;
    }

    /**
     * Two upper-case hex digits per byte in array order, so 0x3A then 0x05 give 3A05; 16 bytes
     * give a 32-character string.
     */
    private static final String toHex(byte[] data, int offset, int length) {
        char[] hexDigits = new char[] {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'A',
                'B',
                'C',
                'D',
                'E',
                'F'
        };

        char[] hexData = new char[length * 2];
        int hexIndex = 0;

        for (int index = 0; index < length; ++index) {
            // Convert to hex data
            int current = (int) data[offset + index] & 0x00FF;
            hexData[hexIndex++] = hexDigits[(current >> 4) & 0x000F];
            hexData[hexIndex++] = hexDigits[current & 0x000F];
        }

        return new String(hexData, 0, hexIndex);
    }

    /**
     * Takes each byte as one char from 0 to 255 and stops at the first zero byte or after length
     * bytes, whichever comes first, so a 16-byte field holding F, W and then zeros reads as FW.
     */
    private static final String readString(byte[] data, int offset, int length) {
        StringBuffer buffer = new StringBuffer(length);
        char current;

        for (int index = 0; index < length; ++index) {
            current = (char) ((int) data[offset + index] & 0x00FF);

            if (current != 0x00)
                buffer.append(current);
            else
                break;
        }

        return buffer.toString();
    }

    /**
     * Returns null for null data. The record must hold at least 132 bytes because the last version
     * starts at offset 128; shorter arrays throw ArrayIndexOutOfBoundsException. Bytes 68 to 71,
     * 76 to 79 and 96 to 115 are not read.
     */
    public static DeviceInfo parse(byte[] data) {
        if (data == null)
            return null;

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.cpuSerialNumber = toHex(data, 0, 16);
        deviceInfo.loaderName = readString(data, 16, 16);
        deviceInfo.firmwareName = readString(data, 32, 16);
        deviceInfo.applicationName = readString(data, 48, 16);
        deviceInfo.hardwareVersion = readVersion(data, 64);
        deviceInfo.cpuLoaderVersion = readVersion(data, 72);
        deviceInfo.loaderVersion = readVersion(data, 80);
        deviceInfo.firmwareVersion = readVersion(data, 84);
        deviceInfo.applicationVersion = readVersion(data, 88);

        // An unsigned 32-bit little-endian number in bytes 92 to 95, summed as a long so it never
        // goes negative: bytes 01 00 00 80 give 2147483649.
        deviceInfo.deviceSerialNumber = String
                .valueOf((long) ((int) data[92] & 0x000000FF) + (((int) data[93] & 0x000000FF) << 8)
                        + (((long) ((int) data[94] & 0x000000FF)) << 16) + (((long) ((int) data[95] & 0x000000FF)) << 24));

        deviceInfo.promptVersion = readVersion(data, 116);
        deviceInfo.pkfaVersion = readVersion(data, 120);
        deviceInfo.pkaaVersion = readVersion(data, 124);
        deviceInfo.pkkaVersion = readVersion(data, 128);

        return deviceInfo;

    }

    /**
     * Tamper layout: firmware version at 1, CPU serial in 5 to 20, device serial in 21 to 24, then
     * three key versions from 25, so at least 37 bytes are needed; byte 0 is not read. Names and
     * the prompt, hardware, loader and application versions stay null.
     */
    public static DeviceInfo parseTamper(byte[] data) {
        if (data == null)
            return null;

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.tampered = true;
        deviceInfo.firmwareVersion = readVersion(data, 1);
        deviceInfo.cpuSerialNumber = toHex(data, 5, 16);
        deviceInfo.deviceSerialNumber = String
                .valueOf((long) ((int) data[21] & 0x000000FF) + (((int) data[22] & 0x000000FF) << 8)
                        + (((long) ((int) data[23] & 0x000000FF)) << 16) + (((long) ((int) data[24] & 0x000000FF)) << 24));
        deviceInfo.pkfaVersion = readVersion(data, 25);
        deviceInfo.pkaaVersion = readVersion(data, 29);
        deviceInfo.pkkaVersion = readVersion(data, 33);

        return deviceInfo;
    }

    /**
     * @return the application name
     */
    public String getApplicationName() {
        return applicationName;
    }

    /**
     * @return the application version
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * @return the CPU loader version
     */
    public String getCpuLoaderVersion() {
        return cpuLoaderVersion;
    }

    /**
     * @return the CPU serial number
     */
    public String getCpuSerialNumber() {
        return cpuSerialNumber;
    }

    /**
     * @return the device serial number
     */
    public String getDeviceSerialNumber() {
        return deviceSerialNumber;
    }

    /**
     * @return DEVICE_TYPE_BLUPAD for BluPad firmware, otherwise DEVICE_TYPE_DEFAULT
     */
    public int getDeviceType() {
        // Case-insensitive prefix test on the firmware name, which only parse sets; a parseTamper
        // result has none, so call this only on parse results.
        if (firmwareName.toLowerCase().startsWith("fw blupad"))
        {
            return DEVICE_TYPE_BLUPAD;
        }
        else
        {
            return DEVICE_TYPE_DEFAULT;
        }
    }

    /**
     * @return the firmware name
     */
    public String getFirmwareName() {
        return firmwareName;
    }

    /**
     * @return the firmware version
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * @return the hardware version
     */
    public String getHardwareVersion() {
        return hardwareVersion;
    }

    /**
     * @return the PKAA version
     */
    public String getKeyVersion() {
        return getPkaaVersion();
    }

    /**
     * @return the loader name
     */
    public String getLoaderName() {
        return loaderName;
    }

    /**
     * @return the loader version
     */
    public String getLoaderVersion() {
        return loaderVersion;
    }

    /**
     * @return the PKAA version
     */
    public String getPkaaVersion() {
        return pkaaVersion;
    }

    /**
     * @return the PKFA version
     */
    public String getPkfaVersion() {
        return pkfaVersion;
    }

    /**
     * @return the PKKA version
     */
    public String getPkkaVersion() {
        return pkkaVersion;
    }

    /**
     * @return the prompt version
     */
    public String getPromptVersion() {
        return promptVersion;
    }

    /**
     * @return whether the info was parsed from tamper data
     */
    public boolean isTampered() {
        return tampered;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "tamper=" + tampered +
                ", mCPUSerialNumber='" + cpuSerialNumber + '\'' +
                ", mLoaderName='" + loaderName + '\'' +
                ", mFirmwareName='" + firmwareName + '\'' +
                ", mApplicationName='" + applicationName + '\'' +
                ", mHardwareVersion='" + hardwareVersion + '\'' +
                ", mCPULoaderVersion='" + cpuLoaderVersion + '\'' +
                ", mLoaderVersion='" + loaderVersion + '\'' +
                ", mFirmwareVersion='" + firmwareVersion + '\'' +
                ", mApplicationVersion='" + applicationVersion + '\'' +
                ", mDeviceSerialNumber='" + deviceSerialNumber + '\'' +
                ", mPromptVersion='" + promptVersion + '\'' +
                ", mPKFAVersion='" + pkfaVersion + '\'' +
                ", mPKAAVersion='" + pkaaVersion + '\'' +
                ", mPKKAVersion='" + pkkaVersion + '\'' +
                '}';
    }
}
