package my.com.elnefen.SSMobileReaderEngine.integration.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PinVerificationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import standin.nfc.SoftwareCard;

/**
 * J4: the BluePad reader (BluePadReader) over Bluetooth, from the reader engine's public calls, against the
 * stand-in BluePad device (application 3.3.0.1: the handshake with the OTA version, the on-board kernel
 * without the contact configuration of 3.4.0.0 and later).
 */
@RunWith(RobolectricTestRunner.class)
public class BluePadReaderJobsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private PairedBluePad bluePad;

    @Before
    public void pair() throws Exception {
        bluePad = new PairedBluePad(ReaderHandlerType.ReaderHandlerTypeBluepad, "PP012345678", "FW BLUPAD", "3.3.0.1");
    }

    @After
    public void unpair() throws Exception {
        bluePad.close();
    }

    @Test
    public void connectAndHandshakeEndInConnectedWithTheDeviceSerial() throws Exception {
        bluePad.connect();
        assertEquals("12345678", bluePad.await("readerHandlerDidConnected")[1]);
    }

    @Test
    public void contactlessTapGivesTheCardDataToTheDelegate() throws Exception {
        bluePad.connect();
        bluePad.await("readerHandlerDidConnected");
        assertTrue(ReaderHandler.getInstance().waitForContactlessCard(context, "000000001500"));
        bluePad.device.tap(card());

        bluePad.await("readerHandlerDidReceiveTappedTriggeredOnBoard");
        PaymentReaderKernelVO data = (PaymentReaderKernelVO) bluePad.api.getStoredPaymentServiceDataVO();
        assertCardData(data, "000000001500");
        assertEquals(0, data.getOnBoardKernelCvmType());
    }

    @Test
    public void chipReadThroughTheOnBoardKernelGivesTheCardDataToTheKernelDelegate() throws Exception {
        PaymentReaderKernelVO data = chipReadToTheOnlineRequest();
        assertCardData(data, "000000002500");
        assertEquals("000000002500", data.getAmount());
    }

    @Test
    public void swipeGivesTheCardsTrackToTheDelegate() throws Exception {
        bluePad.connect();
        bluePad.await("readerHandlerDidConnected");
        assertTrue(ReaderHandler.getInstance().waitForCard(context, "000000001000"));
        bluePad.device.swipe(card());

        byte[] track = (byte[]) bluePad.await("readerHandlerDidReceiveMagStripeData")[1];
        assertEquals(";4761739001010010=3012201?", new String(track, StandardCharsets.US_ASCII));
    }

    @Test
    public void pinEnteredOnThePinPadGivesTheListenerThePinBlock() throws Exception {
        insertCard();
        PinVerificationVO pin = new PinVerificationVO();
        pin.setPinVerificationType(1);
        ReaderHandler.getInstance().processDoPinVerification(pin, false,
                bluePad.recorder(ReaderHandler.ReaderHandlerPinVerificationEvent.class));
        bluePad.device.keyPin("1234");

        // ISO format 0: 041234FFFFFFFFFF XOR 0000173900101001 (the PAN's 12 digits before its check digit)
        byte[] block = (byte[]) bluePad.await("pinVerificationDidReceivedResponse")[1];
        assertEquals("041223C6FFEFEFFE", HexUtil.encodeToString(block).toUpperCase());
    }

    @Test
    public void chipReadApprovedByTheHostEndsApproved() throws Exception {
        PaymentReaderKernelVO result = chipReadAnsweredByTheHost("00");
        assertTrue(result.isTrxOnlineApproved());
        assertEquals("2800", result.getTsi());
    }

    @Test
    public void chipReadDeclinedByTheHostEndsNotApproved() throws Exception {
        assertFalse(chipReadAnsweredByTheHost("05").isTrxOnlineApproved());
    }

    private PaymentReaderKernelVO chipReadAnsweredByTheHost(String responseCode) throws Exception {
        chipReadToTheOnlineRequest();
        ReaderHandler.getInstance().sendOnlineHostAuthenticationResponse(responseCode.getBytes(StandardCharsets.US_ASCII), null, null, null);
        return (PaymentReaderKernelVO) bluePad.await("readerKernelDidReceivedPaymentResult")[1];
    }

    /** Connected, waiting for a card, and the card inserted and powered. */
    private void insertCard() throws Exception {
        bluePad.connect();
        bluePad.await("readerHandlerDidConnected");
        assertTrue(ReaderHandler.getInstance().waitForCard(context, "000000002500"));
        bluePad.device.insert(card());
        bluePad.await("readerHandlerDidUpdateProgress"); // the card in the slot is powered
    }

    /** The inserted card read by the on-board kernel up to its online request's data. */
    private PaymentReaderKernelVO chipReadToTheOnlineRequest() throws Exception {
        insertCard();
        PaymentReaderKernelVO kernel = new PaymentReaderKernelVO();
        kernel.setAmount("000000002500");
        ReaderHandler.getInstance().btStartReaderKernelEMVProcess(kernel);
        return (PaymentReaderKernelVO) bluePad.await("readerKernelRequestOnlineHostAuthentication")[1];
    }

    @Test
    public void wrongChecksumFromTheDeviceIsRefused() throws Exception {
        bluePad.device.sendBadChecksums();
        bluePad.connect();
        bluePad.await("readerHandlerDidConnectionFailedWithError");
        assertFalse(bluePad.called("readerHandlerDidConnected"));
    }

    static SoftwareCard card() {
        return new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER",
                "card issuer key 0123456789abcdef".getBytes(StandardCharsets.US_ASCII), 5);
    }

    /** The card's data as the device's kernel read it: PAN, AID, amount, the ARQC and its counter. */
    static void assertCardData(PaymentReaderKernelVO data, String amount) {
        List<BerTlv> host = BerTlv.parseList(HexUtil.decode(data.getTrxOnlineHostData()));
        assertEquals("4761739001010010", value(host, 0x5A));
        assertEquals("A0000000031010", value(host, 0x84));
        assertEquals(amount, value(host, 0x9F02));
        assertEquals("80", value(host, 0x9F27));
        assertEquals("0006", value(host, 0x9F36));
    }

    private static String value(List<BerTlv> tlvs, int tag) {
        BerTlv tlv = BerTlv.findByTag(tlvs, new Tag(tag));
        return tlv == null ? null : tlv.getValueHex();
    }
}
