/*
 * Builds a request header on BaseServiceDAO carrying the user ID, reader type and reader serial
 * number, read from the same singletons ServiceDAO uses. A separate setInitData call fills the
 * inherited platform, versionNo and device. Unlike ServiceDAO, it calls no super initializeHeader
 * and sets no timestamp or device ID.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import android.content.pm.PackageManager;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileMPOSCore.util.CoreApplicationVO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseServiceDAO;

public class SuperksServiceDAO extends BaseServiceDAO {
    private boolean isTokenSession;
    private String  readerSerialNo;
    private int readerType;
    private String userID;

    public SuperksServiceDAO() {
        initializeHeader();
    }

    public String getDevice() {
        return this.device;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getReaderSerialNo() {
        return readerSerialNo;
    }

    public int getReaderType() {
        return readerType;
    }

    public String getUserID() {
        return (userID != null) ? userID.replace(" ", "").replace("\n", "") : userID;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    protected void initializeHeader() {
        this.setUserID(SSMobileMPOSCoreUserDataHandler.getInstance().getUserID());
        // Stored as the integer from getReaderTypeValue() on the type ReaderHandler reports.
        this.readerType = ReaderHandler.getInstance().getReaderType().getReaderTypeValue();
        // Same rule as ServiceDAO: a non-QR payment with a non-null reader serial uses that
        // serial, and any other case uses the ten-zero string.
        this.readerSerialNo = ((CoreApplicationVO.getInstance().getPaymentMethodType() != SSMobileCoreEnumType.PaymentMethodType.PaymentMethodTypeQRPayment) &&
                (ReaderHandler.getInstance().getSerialNumber() != null)) ?
                ReaderHandler.getInstance().getSerialNumber() : "0000000000";
    }

    public boolean isTokenSession() {
        return isTokenSession;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * The constructor does not call this method, so platform, versionNo and device stay as
     * BaseServiceDAO leaves them until a caller runs it.
     */
    public void setInitData() {
        this.platform = CoreInitializer.getCoreConfiguration().APP_PLATFORM();
        try {
            // versionCode is the package's int, written as a decimal string, so 42 becomes "42".
            // If the package name is not found, versionNo keeps its previous value and device is
            // still set below.
            this.versionNo = (Integer.valueOf(CoreInitializer.getContext().getPackageManager().
                    getPackageInfo(CoreInitializer.getContext().getPackageName(), 0).versionCode)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }


        this.device = AndroidDeviceUtil.getDeviceModel();
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReaderSerialNo(String readerSerialNo) {
        this.readerSerialNo = readerSerialNo;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }

    public void setTokenSession(boolean tokenSession) {
        isTokenSession = tokenSession;
    }

    public void setUserID(String userID) {
        this.userID = (userID != null) ? userID.replace(" ", "").replace("\n", "") : null;
    }

    public void setVersionNo(String version) {
         this.versionNo = version;
    }
}
