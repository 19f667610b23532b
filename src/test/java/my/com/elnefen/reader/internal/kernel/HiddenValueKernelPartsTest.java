package my.com.elnefen.reader.internal.kernel;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

/**
 * J12/J13 are followed through the code only: the config parser and the host-answer wrapper test blanked values
 * (Integer.parseInt("")) before any work, so they stop there. Nothing is decoded or filled in.
 */
public class HiddenValueKernelPartsTest {

    @Test
    public void parserAndHostAnswerWrapperStopAtTheBlankedValue() {
        byte[] blob = HexUtil.decode("E0059F15025999E1099F0607A0000000031010E3039C0100");
        assertThrows(NumberFormatException.class, () -> new KernelConfigParser(false, blob).load("x"));

        KernelCallbackWrapper wrapper = new KernelCallbackWrapper(new Kernel.Callback() {
            @Override
            public byte[] requestHostResponse(byte[] request, byte[] data) {
                return new byte[0];
            }

            @Override
            public byte[] transceive(byte[] apdu) {
                return apdu;
            }

            @Override
            public boolean hasFailed() {
                return false;
            }

            @Override
            public void setFailed(boolean failed) {
            }

            @Override
            public int updateUI(int message) {
                return message;
            }
        }, new byte[]{0x30, 0x30}, null);
        assertThrows(NumberFormatException.class, () -> wrapper.requestHostResponse(new byte[0], new byte[0]));
    }
}
