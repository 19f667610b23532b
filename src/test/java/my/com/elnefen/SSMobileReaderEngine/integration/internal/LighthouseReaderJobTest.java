package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;

/** J5: the Lighthouse reader (BluePadReader2) over Bluetooth, against the stand-in BluePad device. */
@RunWith(RobolectricTestRunner.class)
public class LighthouseReaderJobTest {
    private PairedBluePad lighthouse;

    @Before
    public void pair() throws Exception {
        lighthouse = new PairedBluePad(ReaderHandlerType.ReaderHandlerTypeLighthouse, "PP112345678", "FW BLUPAD55", "3.3.0.1");
    }

    @After
    public void unpair() throws Exception {
        lighthouse.close();
    }

    @Test
    public void connectAndHandshakeEndInConnectedWithTheDeviceSerial() throws Exception {
        lighthouse.connect();
        assertEquals("12345678", lighthouse.await("readerHandlerDidConnected")[1]);
    }

    @Test
    public void contactlessTapGivesTheCardDataToTheCallerWithNoPinResult() throws Exception {
        lighthouse.connect();
        lighthouse.await("readerHandlerDidConnected");
        assertTrue(ReaderHandler.getInstance().waitForContactlessCard(ApplicationProvider.getApplicationContext(), "000000004200"));
        lighthouse.device.tap(BluePadReaderJobsTest.card());

        lighthouse.await("readerHandlerDidReceiveTappedTriggeredOnBoard");
        BluePadReaderJobsTest.assertCardData((PaymentReaderKernelVO) lighthouse.api.getStoredPaymentServiceDataVO(), "000000004200");
        assertFalse(lighthouse.called("readerHandlerDidPerformPINVerification"));
    }
}
