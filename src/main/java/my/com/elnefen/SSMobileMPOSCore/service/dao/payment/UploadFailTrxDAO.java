/*
 * Builds a ServiceDAO that, once constructed, already holds the base class's init data and, when a
 * reader is attached, the reader's firmware version, manufacturer and model copied from the
 * ReaderHandler singleton. MD5Hash and the async flag are left for callers to set afterwards.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class UploadFailTrxDAO extends ServiceDAO {

    @GsonExclusionDeserializer
    private String MD5Hash;

    @GsonExclusionSerializer
    private String readerFirmwareVersion;

    @GsonExclusionSerializer
    private String readerManufacturer;

    @GsonExclusionSerializer
    private String readerModel;

    /**
     * To identify request sequence either async or block request.
     */
    private transient boolean isAsyncProcess;

    public UploadFailTrxDAO() {

        super();
        // Runs after super() and before the reader check, so the base init data is set whatever
        // the reader state.
        super.setInitData();

        // The && chain stops early: isEmpty runs only after a non-null model, and a disconnected
        // reader skips both model lookups.
        if ((ReaderHandler.getInstance().isReaderConnected()) && (ReaderHandler.getInstance().getDeviceModel() != null) && (!ReaderHandler.getInstance().getDeviceModel().isEmpty())) {

            // Only record reader details when a connected reader reports its model
            setReaderData();
        }
    }

    /// <FUNC parameters="" return="" description="MD5Hash" />
    public String getMD5Hash() {

        return this.MD5Hash;
    }

    public boolean isAsyncProcess() {
        return isAsyncProcess;
    }

    public void setAsyncProcess(boolean asyncProcess) {
        isAsyncProcess = asyncProcess;
    }

    /// <proc parameters="" return="" description="MD5Hash" />
    public void setMD5Hash(String MD5Hash) {

        this.MD5Hash = MD5Hash;
    }

    /**
     * Public, so it can be rerun later; it copies the three values without checking the
     * connection, storing whatever ReaderHandler returns at that moment.
     */
    public void setReaderData() {

        this.readerFirmwareVersion = ReaderHandler.getInstance().getFirmwareVersion();

        this.readerManufacturer = ReaderHandler.getInstance().getDeviceManufacturer();

        this.readerModel = ReaderHandler.getInstance().getDeviceModel();
    }
}
