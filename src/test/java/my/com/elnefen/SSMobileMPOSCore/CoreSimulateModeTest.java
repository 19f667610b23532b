package my.com.elnefen.SSMobileMPOSCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.PersistableBundle;

import androidx.test.core.app.ApplicationProvider;

import java.lang.reflect.Constructor;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType.ServiceType;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandler;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.GetSSOTokenModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.LoginModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.SendReceiptDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO.VoidPaymentModelDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRInquiryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.qr.QRStartDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.CreditSettlementInfoDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.SalesHistoryDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory.TransactionStatusDAO;
import my.com.elnefen.SSMobileMPOSCore.tms.HeartbeatJobService;
import my.com.elnefen.SSMobileMPOSCore.util.SSMobileMPOSCoreUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.configuration.ConfigurationTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The core in simulate mode (sandbox configuration): requests answered by the simulator. */
@RunWith(RobolectricTestRunner.class)
public class CoreSimulateModeTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        SSMobileMPOSCore.init(context, ConfigurationTarget.SANDBOX, "config_dotdot_sandbox");
    }

    private static Object send(ServiceType type, Object request) throws InterruptedException {
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        SSMobileMPOSCoreServiceHandler.performPOSTService(ApplicationProvider.getApplicationContext(), type, request,
                new SSMobileMPOSCoreServiceHandlerListener() {
                    @Override public void coreServiceHandlerOnResult(ServiceType serviceType, Object result) { answers.add(result); }
                    @Override public void coreServiceHandlerOnError(ServiceType serviceType, SSError error) { answers.add(error); }
                });
        Object answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull(type.name(), answer);
        assertNotSame(type.name() + " answered with its own request", request, answer);
        return answer;
    }

    private static TransactionStatusDAO status(String id) throws InterruptedException {
        TransactionStatusDAO request = new TransactionStatusDAO();
        request.setTransactionRequestID(id);
        Object answer = send(ServiceType.ServiceTypeGetTransactionStatusByID, request);
        return answer instanceof TransactionStatusDAO ? (TransactionStatusDAO) answer : null;
    }

    private static CreditSettlementInfoDAO settlementInfo() throws InterruptedException {
        return (CreditSettlementInfoDAO) send(ServiceType.ServiceTypeGetCreditSettlementInfo, new CreditSettlementInfoDAO());
    }

    private static String qrSale(String amount) throws InterruptedException {
        QRStartDAO start = new QRStartDAO();
        start.setAmount(amount);
        start.setPaymentModeId("QR");
        QRStartDAO started = (QRStartDAO) send(ServiceType.ServiceTypePaymentQRStart, start);
        QRInquiryDAO inquiry = new QRInquiryDAO();
        inquiry.setQrId(started.getQrId());
        inquiry.setTraceNo(started.getTraceNo());
        QRInquiryDAO paid = (QRInquiryDAO) send(ServiceType.ServiceTypePaymentQRInquiry, inquiry);
        assertEquals("100", paid.getApproval().getStatus().getCode());
        // the trace number the start handed out is the id of the sale
        assertEquals(started.getTraceNo(), paid.getTransactionID());
        return paid.getTransactionID();
    }

    @Test
    public void loginSaleHistoryVoidSettlementReceiptAndStatusKeepTheSimulatorsState() throws Exception {
        GetSSOTokenModelDAO token = new GetSSOTokenModelDAO();
        token.setUserID("merchant01");
        token.setUserPIN("123456");
        GetSSOTokenModelDAO tokenAnswer = (GetSSOTokenModelDAO) send(ServiceType.ServiceTypeGetSSOToken, token);
        assertEquals("ABCDE12345", tokenAnswer.getSsoToken());
        LoginModelDAO login = new LoginModelDAO();
        login.setUserID("merchant01");
        login.setSsoToken(tokenAnswer.getSsoToken());
        assertEquals("merchant01", ((LoginModelDAO) send(ServiceType.ServiceTypeSSOTokenLogin, login)).getUserID());

        String sale = qrSale("1250");
        assertEquals(100, status(sale).getTransactionDetail().getTransactionStatus());
        assertEquals("1250", status(sale).getTransactionDetail().getAmountAuthorized());
        // 1250 minor units = 12.5
        assertEquals("12.5", settlementInfo().getTotalAmount());
        assertEquals(1, settlementInfo().getTotalTransactionCount());
        SalesHistoryDAO history = (SalesHistoryDAO) send(ServiceType.ServiceTypeSalesHistory, new SalesHistoryDAO());
        assertEquals(1, history.getTransactionList().size());
        TransactionDAO listed = history.getTransactionList().get(0);
        assertEquals(sale, listed.getTransactionID());
        // the history's total is in major units, as the settlement's is
        assertEquals("12.50", history.getTotalAmount());

        SendReceiptDAO receipt = new SendReceiptDAO();
        receipt.setTransactionID(sale);
        receipt.setEmail("buyer@example.com");
        assertTrue(send(ServiceType.ServiceTypeSendReceipt, receipt) instanceof SendReceiptDAO);

        VoidPaymentModelDAO voidRequest = new VoidPaymentModelDAO();
        voidRequest.setTransactionID(sale);
        assertTrue(send(ServiceType.ServiceTypeVoidPayment, voidRequest) instanceof VoidPaymentModelDAO);
        assertEquals(102, status(sale).getTransactionDetail().getTransactionStatus());
        assertEquals("0.0", settlementInfo().getTotalAmount());
        assertEquals(0, settlementInfo().getTotalTransactionCount());

        String second = qrSale("300");
        assertEquals("3.0", settlementInfo().getTotalAmount());
        assertTrue(send(ServiceType.ServiceTypeCreditSettlement, new CreditSettlementDAO()) instanceof CreditSettlementDAO);
        // a settled batch is closed: the sale is no longer found, the totals start again
        Object settled = send(ServiceType.ServiceTypeGetTransactionStatusByID, statusRequest(second));
        assertEquals("5121", ((SSError) settled).getCode());
        assertEquals("0.0", settlementInfo().getTotalAmount());
    }

    private static TransactionStatusDAO statusRequest(String id) {
        TransactionStatusDAO request = new TransactionStatusDAO();
        request.setTransactionRequestID(id);
        return request;
    }

    @Test
    public void responseHashCheckRefusesAChangedAnswer() {
        LoginModelDAO answer = new LoginModelDAO();
        answer.setUserID("Merchant01");
        // md5 of the lower-case user id "merchant01" in upper-case hex (python3 hashlib)
        String hash = "A5AC4131984A0C54E6C756EB24898E0B";
        assertNull(SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(answer, hash));
        answer.setUserID("merchant02");
        assertEquals("9998", SSMobileMPOSCoreUtil.getInstance().validateMD5WithResponse(answer, hash).getCode());
    }

    @Test
    public void heartbeatJobRunsAtOnceAndThenEveryFiveMinutes() throws Exception {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo first = scheduler.getPendingJob(55010002);
        assertNotNull(first);
        assertEquals(0, first.getMinLatencyMillis());
        assertEquals(5 * 60 * 1000L, first.getExtras().getLong("REFRESH-INTERVAL"));

        HeartbeatJobService service = Robolectric.setupService(HeartbeatJobService.class);
        service.onStartJob(parameters(first.getExtras()));
        JobInfo next = null;
        for (int i = 0; i < 100 && (next == null || next.getMinLatencyMillis() == 0); i++) {
            Thread.sleep(50);
            next = scheduler.getPendingJob(55010002);
        }
        assertEquals(5 * 60 * 1000L, next.getMinLatencyMillis());
    }

    /** The job parameters the system hands a started job: id and extras, the rest empty. */
    private static JobParameters parameters(PersistableBundle extras) throws Exception {
        Constructor<?> widest = null;
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (widest == null || c.getParameterCount() > widest.getParameterCount()) widest = c;
        }
        Class<?>[] types = widest.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) { args[i] = idSet ? 0 : 55010002; idSet = true; }
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == PersistableBundle.class) args[i] = extras;
        }
        widest.setAccessible(true);
        return (JobParameters) widest.newInstance(args);
    }
}
