/*
 * Builds the byte frames sent to a BluePad reader and holds each command's reply, status and error
 * once the exchange is done. create picks the plain class or the BP5000 subclass from the reader
 * type reported at call time. The BP5000 encode adds an encryption-flag byte after the start byte
 * and, in flight mode, encrypts all but the first payload byte. The RFID subclass keeps its own
 * payload, wraps it in a four-byte sub-header during encode, and then uses the plain frame layout.
 * Every frame ends with an XOR checksum over all bytes before it.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.security.ReaderSecurityHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;

public class BluePadCommand {

    public static final int MODE_0 = 0x00;
    public static final int MODE_1 = 0x01;
    public static final int MODE_2 = 0x02;
    public static final int MODE_3 = 0x03;
    public static final int MODE_4 = 0x04;

    private byte command = 0;
    private byte[] data = null;
    /**
     * Defaults to 3000; only stored here, read back through getTimeout and changed with
     * setTimeout.
     */
    private long timeout = 3 * 1000l;
    private byte[] response;
    private boolean headerFlag = false;
    /**
     * Kept in step with status by setStatus: null while status is zero, otherwise built from the
     * unsigned status value.
     */
    private BluePadException exception = null;
    private byte[] extraData = null;
    private byte status;

    private BluePadCommand() {
    }

    /**
     * Produces [0x3E, command, header flag 0x01 or 0x00, length high, length low, data...,
     * checksum], so the array is always 6 + dataLen bytes and a null or empty payload gives a
     * 6-byte frame.
     */
    public byte[] encode() {
        int dataLen = data == null ? 0 : data.length;
        byte[] buffer = new byte[6 + dataLen];

        int checksumBufferLength = 5 + dataLen; // excludes the trailing checksum byte
        int index = 0;
        buffer[index++] = 0x3E;
        buffer[index++] = command;

        if (headerFlag) {

            buffer[index++] = 0x01;

        } else {
            buffer[index++] = 0x00;
        }

        // Big-endian 16-bit length, so only the low 16 bits of dataLen reach the frame.
        buffer[index++] = (byte) (dataLen >> 8);
        buffer[index++] = (byte) dataLen;
        if (data != null && dataLen > 0) {

            System.arraycopy(data, 0, buffer, index, dataLen);
        } else {
            checksumBufferLength -= dataLen;
        }

        for (int i = 0; i < checksumBufferLength; i++) {
        }
        // Example: command 0x10, no header flag, data {0x05} gives 3E 10 00 00 01 05;
        // 0x3E^0x10=0x2E, ^0x01=0x2F, ^0x05=0x2A, so the frame ends with 0x2A at index 6.
        buffer[checksumBufferLength] = BluePadCommand.xorChecksum(buffer, 0, checksumBufferLength);

        return buffer;
    }

    /**
     * Returned by create for the BP5000 reader type; its frames are one byte longer than the base
     * layout because of the encryption flag.
     */
    public static class BP5000Command extends BluePadCommand {

        private String logTag = "BP5000Command";

        private boolean flightModeEnabled = false;

        private BP5000Command() {
            super();
            // Flight mode is read once from the reader's on-board kernel type when the command is
            // built; later kernel changes only reach this command through setFlightModeEnabled.
            flightModeEnabled = ReaderHandler.getLocalReaderApi().getReaderOnBoardKernelType() == ReaderOnBoardKernelType.ConfigurationFlightMode;
        }

        @Override
        public byte[] encode() {
            byte[] data = super.getData();
            byte command = super.getCommand();
            boolean headerFlag = super.isHeaderFlag();

            int dataLen = data == null ? 0 : data.length;
            boolean encrypted = false;

            byte[] encryptedData = null;
            try {

                // In flight mode everything after the first data byte is sent encrypted
                if(data != null && dataLen > 0 && isFlightModeEnabled()
                    && dataLen > 1) {

                    // The first data byte stays in clear text. Example: 5 data bytes whose last 4
                    // encrypt to 16 bytes give dataLen 1 + 16 = 17.
                    encryptedData = ReaderSecurityHandler.encryptData(Arrays.copyOfRange(data, 1, data.length));

                    if(encryptedData != null) {

                        // If encryptData returns null, dataLen keeps the plain length, the flag
                        // byte below stays 0x00 and the plain data is written by the else branch.
                        dataLen = 1 + encryptedData.length;
                    }

                    encrypted = true;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byteArrayOutputStream.write(0x3E);
                // 0x01 only when encrypted bytes were actually produced in flight mode.
                byteArrayOutputStream.write(isFlightModeEnabled() &&
                        encryptedData != null && encryptedData.length > 0 ? (byte)0x01 : (byte)0x00);
                byteArrayOutputStream.write(command);
                byteArrayOutputStream.write(headerFlag ? (byte)0x01 : (byte)0x00);
                byteArrayOutputStream.write((byte) (dataLen >> 8));
                byteArrayOutputStream.write((byte) dataLen);

                if(encrypted && encryptedData != null && encryptedData.length > 0) {

                    byteArrayOutputStream.write(data[0]);
                    byteArrayOutputStream.write(encryptedData);

                } else if (data != null) {

                    // Skipped when no payload was set, so a frame without data carries no data
                    // bytes.
                    byteArrayOutputStream.write(data);
                }

                byte[] dataArray = byteArrayOutputStream.toByteArray();
                // XORs every byte written so far, including the extra flag byte, as unsigned
                // values, the same way xorChecksum does.
                int checksum = 0x00;

                for(byte b : dataArray) {

                    checksum ^= b & 0xFF;
                }

                // write(int) keeps only the low 8 bits, which is where the XOR of unsigned bytes
                // already lies.
                byteArrayOutputStream.write(checksum);

                return byteArrayOutputStream.toByteArray();

            } catch (IOException e) {

                if (ReaderHandler.getLocalReaderApi().getLogger().isErrorEnabled()) {
                    ReaderHandler.getLocalReaderApi().getLogger().error(logTag, e.getMessage());
                }
            }

            return null;
        }

        public boolean isFlightModeEnabled() {
            return flightModeEnabled;
        }

        public BP5000Command setFlightModeEnabled(boolean flightModeEnabled) {
            this.flightModeEnabled = flightModeEnabled;
            return this;
        }

    }

    /**
     * XORs data[offset] through data[offset + length - 1] as unsigned values; a length of 0
     * returns 0, and indexes outside the array throw ArrayIndexOutOfBoundsException.
     */
    public static byte xorChecksum(byte[] data, int offset, int length) {

        int chk = 0x0000;

        for(int i = offset, endI = offset + length; i < endI; i++) {

            chk = chk ^ ((int)data[i] & 0xFF);
        }

        return (byte)chk;
    }

    /**
     * The reader type is read at call time, so commands made before and after a reader switch can
     * encode differently.
     */
    public static BluePadCommand create(byte command) {

        BluePadCommand cmd = null;
        if (BaseReaderHandler.getInstance5().getReaderType() == ReaderHandlerType.ReaderHandlerTypeBP5000) {
            cmd = new BP5000Command();
        } else {
            cmd = new BluePadCommand();
        }
        cmd.setCommand(command);
        return cmd;
    }

    /**
     * Keeps only the low 8 bits, e.g. 0x1A5 becomes 0xA5.
     */
    public static BluePadCommand createFromInt(int command) {
        return create((byte) (command & 0xff));
    }

    /**
     * Always returns the RFID subclass whatever the reader type, and its encode ends in the base
     * frame layout, not the BP5000 one.
     */
    public static BluePadRFIDCommand createRfid(byte command) {

        BluePadRFIDCommand cmd = new BluePadRFIDCommand();
        cmd.setCommand(command);
        return cmd;
    }

    public static BluePadRFIDCommand createRfidFromInt(int command) {
        return createRfid((byte) command);
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getResponse() {
        return response;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public BluePadException getException() {
        return exception;
    }

    public byte getStatus() {
        return status;
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isHeaderFlag() {
        return headerFlag;
    }

    public BluePadCommand setHeaderFlag(boolean headerFlag) {
        this.headerFlag = headerFlag;
        return this;
    }

    public BluePadCommand setCommand(byte command) {
        this.command = command;
        return this;
    }


    public BluePadCommand setDataByte(byte data) {
        this.data = new byte[]{data};
        return this;
    }

    public BluePadCommand setDataInt(int data) {
        this.data = new byte[]{(byte) (data & 0xff)};
        return this;
    }

    public BluePadCommand setData(byte[] data) {
        this.data = data;
        return this;
    }

    /**
     * Copies len bytes from src starting at srcOff into a new array, so later changes to src do
     * not reach the frame; len of zero or less clears the payload, and a range past the end of src
     * throws from System.arraycopy.
     */
    public BluePadCommand setDataRange(byte[] src, int srcOff, int len) {
        if (len > 0) {
            byte[] range = new byte[len];
            System.arraycopy(src, srcOff, range, 0, range.length);
            this.data = range;
        } else {
            data = null;
        }
        return this;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public BluePadCommand setExtraData(byte[] extraData) {
        this.extraData = extraData;
        return this;
    }

    /**
     * Example: status (byte)0xF0 stores 0xF0 and builds the exception from 240 because of the &
     * 0xff mask; status 0 clears any earlier exception.
     */
    public BluePadCommand setStatus(byte status) {
        this.status = status;
        if (this.status == 0) {
            this.exception = null;
        } else {
            this.exception = new BluePadException(this.status & 0xff);
        }
        return this;
    }

    public BluePadCommand setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }


    /**
     * All four data setters are overridden to fill rfidData, so the inherited data field is
     * written only by encode and getData returns the wrapped payload only after an encode.
     */
    public static class BluePadRFIDCommand extends BluePadCommand {

        private byte rfidType = 0;
        private byte rfidSubCommand = 0;
        private byte[] rfidData = null;

        private BluePadRFIDCommand() {
            super();
        }

        @Override
        public BluePadRFIDCommand setDataByte(byte data) {
            this.rfidData = new byte[]{data};
            return this;
        }

        @Override
        public BluePadRFIDCommand setDataInt(int data) {
            this.rfidData = new byte[]{(byte) (data & 0xff)};
            return this;
        }

        @Override
        public BluePadRFIDCommand setData(byte[] data) {
            this.rfidData = data;
            return this;
        }

        @Override
        public BluePadRFIDCommand setDataRange(byte[] src, int srcOff, int len) {
            if (len > 0) {
                byte[] range = new byte[len];
                System.arraycopy(src, srcOff, range, 0, range.length);
                this.rfidData = range;
            } else {
                rfidData = null;
            }
            return this;
        }

        public BluePadRFIDCommand setRfidType(byte rfidType) {
            this.rfidType = rfidType;
            return this;
        }

        public BluePadRFIDCommand setRfidTypeInt(int rfidType) {
            return setRfidType((byte) (rfidType & 0xff));
        }

        public BluePadRFIDCommand setRfidSubCommand(byte rfidSubCommand) {
            this.rfidSubCommand = rfidSubCommand;
            return this;
        }

        public BluePadRFIDCommand setRfidSubCommandInt(int rfidSubCommand) {
            return setRfidSubCommand((byte) (rfidSubCommand & 0xff));
        }

        /**
         * Builds [rfidType, sub-command, length high, length low, rfidData...] as the base
         * payload. Example: type 0x02, sub-command 0x01, rfidData {0xAA, 0xBB} gives 02 01 00 02
         * AA BB and a 12-byte frame. An empty rfidData is treated like null. Because each call
         * rebuilds from rfidData, encoding twice does not nest headers.
         */
        @Override
        public byte[] encode() {
            byte[] d = rfidData != null && rfidData.length > 0 ? rfidData : null;
            int len = d == null ? 0 : d.length;
            byte[] data = new byte[4 + len];
            data[0] = rfidType;
            data[1] = rfidSubCommand;

            data[2] = (byte) ((len >> 8) & 0xFF);
            data[3] = (byte) (len & 0xFF);

            if (len > 0) {
                System.arraycopy(d, 0, data, 4, len);
            }
            super.setData(data);
            return super.encode();
        }
    }

}
