package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;

/** J5: the Lighthouse reader (BluePadReader2) connects over Bluetooth to the stand-in BluePad device. */
@RunWith(RobolectricTestRunner.class)
public class LighthouseReaderJobTest {
    @Test
    public void connectAndHandshakeEndInConnectedWithTheDeviceSerial() throws Exception {
        PairedBluePad lighthouse = new PairedBluePad(ReaderHandlerType.ReaderHandlerTypeLighthouse, "PP112345678", "FW BLUPAD55", "3.3.0.1");
        try {
            lighthouse.connect();
            assertEquals("12345678", lighthouse.await("readerHandlerDidConnected")[1]);
        } finally {
            lighthouse.close();
        }
    }
}
