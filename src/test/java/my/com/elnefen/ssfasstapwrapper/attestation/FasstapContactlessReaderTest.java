package my.com.elnefen.ssfasstapwrapper.attestation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.delegate.ReaderHandlerDelegate;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.BaseReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.IReader;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ReaderDataHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderIOType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.ssfasstapsdk.SSFasstapSDK;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkConfiguration;
import my.com.elnefen.ssfasstapwrapper.FasstapSdkWrapper;
import standin.nfc.ContactlessField;
import standin.nfc.SoftwareCard;

/**
 * J1/J2: a contactless tap read through the tap-on-phone wrapper and the reader handler, against a software
 * card, with the host's approval sent back; the reader handler's choice among the readers it is given (J6).
 */
@RunWith(RobolectricTestRunner.class)
public class FasstapContactlessReaderTest {
    private static final byte[] CARD_KEY = "card issuer key 0123456789abcdef".getBytes(StandardCharsets.US_ASCII);

    @After
    public void tearDown() {
        ContactlessField.remove();
    }

    @Test
    public void tapReadGivesMaskedPanAidAndCryptogramAndHostApprovalCompletesIt() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        ReaderAPI api = startTapReader(new ReaderConfigVO(), results);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactlessField.tap(new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER", CARD_KEY, 5));
        assertTrue(ReaderHandler.getInstance().waitForContactlessCard(activity, "1500"));

        PaymentReaderKernelVO request = awaitOnlineRequest(api);
        assertEquals("00", request.getContactlessCVMType()); // 15.00 is under the 250.00 default CVM limit

        List<BerTlv> host = BerTlv.parseList(HexUtil.decode(request.getTrxOnlineHostData()));
        assertEquals("A0000000031010", value(host, 0x84));
        assertEquals("80", value(host, 0x9F27)); // ARQC
        assertEquals("0006", value(host, 0x9F36)); // ATC 5 + 1
        // The cryptogram: HMAC-SHA256 under the card key over the CDOL1 data (9F02 9F37 5F2A 9A 9C) and ATC.
        assertEquals("000000001500", value(host, 0x9F02));
        byte[] cdol1 = HexUtil.decode(value(host, 0x9F02) + value(host, 0x9F37) + value(host, 0x5F2A) + value(host, 0x9A) + value(host, 0x9C) + "0006");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(CARD_KEY, "HmacSHA256"));
        assertEquals(HexUtil.encodeToString(Arrays.copyOf(mac.doFinal(cdol1), 8), false), value(host, 0x9F26));

        CreditCardInfoVO card = ReaderHandler.getInstance().getCreditCardInfoVO();
        assertEquals("476173FFFFFF0010", card.getPrimaryAcctNo());
        assertEquals("TEST/CARDHOLDER", card.getCardHolderName());

        ReaderHandler.getInstance().sendOnlineHostAuthenticationResponse("00".getBytes(StandardCharsets.US_ASCII), null, null, null);
        Object outcome = results.poll(10, TimeUnit.SECONDS);
        assertTrue(outcome instanceof PaymentReaderKernelVO);
        assertTrue(((PaymentReaderKernelVO) outcome).isTrxOnlineApproved());
        assertEquals("2000", ((PaymentReaderKernelVO) outcome).getTsi());
    }

    @Test
    public void tapWithoutTransactionParamsTakesTheConfiguredCurrencyToTheOnlinePin() throws Exception {
        // As the core's start sets them from its configuration.
        ReaderConfigVO cfg = new ReaderConfigVO();
        cfg.setTransactionCurrencyCode("0901");
        cfg.setTransactionCurrencyExp("2");
        cfg.setDrawableBtnOkColor("#22798C");
        ReaderAPI api = startTapReader(cfg, new LinkedBlockingQueue<>());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContactlessField.tap(new SoftwareCard("A0000000031010", "VISA CREDIT", "4761739001010010", "301231", "TEST/CARDHOLDER", CARD_KEY, 5));
        assertTrue(ReaderHandler.getInstance().waitForContactAndContactlessCard(activity, "1500"));
        PaymentReaderKernelVO request = awaitOnlineRequest(api);

        // The host asks for the online PIN: the amount is formatted for the PIN pad, and the library's
        // stand-in, which has no PIN pad, gives no PIN block.
        BlockingQueue<Integer> pinErrors = new LinkedBlockingQueue<>();
        ReaderHandler.getInstance().sendOnlineHostAuthenticationCVMRequired(new ReaderHandler.ReaderHandlerPinVerificationEvent() {
            @Override
            public void pinVerificationDidReceivedResponse(byte[] response, boolean isYesOrNoCVM) {
            }

            @Override
            public void pinVerificationDidFailedWithError(int errorCode) {
                pinErrors.add(errorCode);
            }
        });
        assertEquals(Integer.valueOf(0), pinErrors.poll(10, TimeUnit.SECONDS));
        // The card was asked in that currency too.
        assertEquals("0901", value(BerTlv.parseList(HexUtil.decode(request.getTrxOnlineHostData())), 0x5F2A));
    }

    private ReaderAPI startTapReader(ReaderConfigVO cfg, BlockingQueue<Object> results) throws Exception {
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        cfg.setLogger(new DiscardLogger());
        cfg.setAppContext(ApplicationProvider.getApplicationContext());
        cfg.setReaderList(new ReaderHandlerType[0]);
        cfg.setExecutorService(Executors.newSingleThreadExecutor());
        cfg.setIsSimulate(true); // card holder data goes to the card info too
        ReaderAPI api = new ReaderAPI(cfg);
        api.setPaymentTimeout(10);
        api.setPinPaymentDisabled(false);
        ReaderHandler.getInstance(api);
        ReaderHandler.setLocalReaderApi(api);

        FasstapSdkWrapper.initialize(ApplicationProvider.getApplicationContext(),
                FasstapSdkConfiguration.Builder.newBuilder().setLibAccessKey("access").setLibSecretKey("secret").build());
        // Licence check: the library stand-in refuses every access/secret key. This test starts behind that
        // check by setting the library's licensed state itself.
        Field licensed = SSFasstapSDK.class.getDeclaredField("licensed");
        licensed.setAccessible(true);
        licensed.set(SSFasstapSDK.getInstance(), true);
        api.init(FasstapSdkWrapper.getInstance().getReaderHandlerProvider());

        ReaderHandler.getInstance().setDelegate((ReaderHandlerDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReaderHandlerDelegate.class}, (proxy, method, args) -> null));
        ReaderHandler.getInstance().setKernelDelegate((ReaderHandler.ReaderHandlerKernelDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReaderHandler.ReaderHandlerKernelDelegate.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("readerKernelDidReceivedPaymentResult")) results.add(args[0]);
                    return null;
                }));
        return api;
    }

    private static PaymentReaderKernelVO awaitOnlineRequest(ReaderAPI api) throws InterruptedException {
        PaymentReaderKernelVO request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            Object stored = api.getStoredPaymentServiceDataVO();
            if (stored instanceof PaymentReaderKernelVO) request = (PaymentReaderKernelVO) stored;
            else Thread.sleep(50);
        }
        assertNotNull(request);
        return request;
    }

    @Test
    public void anAudioJackReaderTakingOverIsRecordedAsTheLastConnectedReaderType() {
        ReaderConfigVO cfg = new ReaderConfigVO();
        cfg.setLogger(new DiscardLogger());
        cfg.setAppContext(ApplicationProvider.getApplicationContext());
        cfg.setReaderList(new ReaderHandlerType[0]);
        cfg.setExecutorService(Executors.newSingleThreadExecutor());
        ReaderAPI api = new ReaderAPI(cfg);
        ReaderHandler.getInstance(api);
        ReaderHandler.setLocalReaderApi(api);
        ReaderHandler.getInstance().setDelegate((ReaderHandlerDelegate) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ReaderHandlerDelegate.class}, (proxy, method, args) -> null));
        IReader phone = new IReader() {
            @Override
            public ReaderIOType getReaderIOType() {
                return ReaderIOType.ReaderIOTypeNFC;
            }
        };
        IReader jack = new IReader() {
            @Override
            public ReaderIOType getReaderIOType() {
                return ReaderIOType.ReaderIOTypeAudioJack;
            }
        };
        api.init(() -> new Pair<>(ReaderHandlerType.ReaderHandlerTypeNFCReader, phone),
                () -> new Pair<>(ReaderHandlerType.ReaderHandlerTypeK50, jack));
        ReaderHandler.getInstance().resetReaderHandler(true);

        // The phone's reader is the selected one; the audio-jack reader connects and takes its place.
        jack.restartSession();
        assertSame(jack, BaseReaderHandler.getInstance5().getActiveReader());
        assertEquals(ReaderHandlerType.ReaderHandlerTypeK50.getReaderTypeValue(), ReaderDataHandler.getInstance().getState());

        // Given a Bluetooth and an audio-jack reader, none is active after a disconnect, and a reader
        // version update asked for then does nothing.
        IReader pad = new IReader() {
            @Override
            public ReaderIOType getReaderIOType() {
                return ReaderIOType.ReaderIOTypeBluetooth;
            }
        };
        api.setReaderList(new ReaderHandlerType[0]);
        api.init(() -> new Pair<>(ReaderHandlerType.ReaderHandlerTypeBP5000, pad),
                () -> new Pair<>(ReaderHandlerType.ReaderHandlerTypeK50, jack));
        ReaderHandler.getInstance().resetReaderHandler(false);
        BaseReaderHandler.getInstance5().disconnectAndReset();
        assertNull(BaseReaderHandler.getInstance5().getActiveReader());
        ReaderHandler.getInstance().performReaderVersionUpdate();

        // The other tests expect the handler with the phone's reader alone.
        ReaderHandler.getInstance().resetReaderHandler(false);
        api.setReaderList(new ReaderHandlerType[0]);
        api.init(() -> new Pair<>(ReaderHandlerType.ReaderHandlerTypeNFCReader, phone));
    }

    private static String value(List<BerTlv> tlvs, int tag) {
        BerTlv tlv = BerTlv.findByTag(tlvs, new Tag(tag));
        return tlv == null ? null : tlv.getValueHex();
    }
}
