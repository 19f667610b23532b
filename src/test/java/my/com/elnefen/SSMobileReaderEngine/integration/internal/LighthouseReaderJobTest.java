package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import standin.nfc.SoftwareCard;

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
        lighthouse.device.tap(new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER",
                "card issuer key 0123456789abcdef".getBytes(StandardCharsets.US_ASCII), 5));

        lighthouse.await("readerHandlerDidReceiveTappedTriggeredOnBoard");
        PaymentReaderKernelVO data = (PaymentReaderKernelVO) lighthouse.api.getStoredPaymentServiceDataVO();
        List<BerTlv> host = BerTlv.parseList(HexUtil.decode(data.getTrxOnlineHostData()));
        assertEquals("4761739001010010", BerTlv.findByTag(host, new Tag(0x5A)).getValueHex());
        assertEquals("A0000000031010", BerTlv.findByTag(host, new Tag(0x84)).getValueHex());
        assertEquals("000000004200", BerTlv.findByTag(host, new Tag(0x9F02)).getValueHex());
        assertFalse(lighthouse.called("readerHandlerDidPerformPINVerification"));
    }
}
