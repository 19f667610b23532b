/*
 * Describes one payment mode by id and value, with a list of QRTypeDAO entries, all three fields
 * tagged GsonExclusionDeserializer.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class PaymentModeDAO {
    @GsonExclusionDeserializer
    private String paymentModeId;
    @GsonExclusionDeserializer
    private String paymentModeValue;

    /**
     * The field is named QRTypeList, but its accessors are getQrTypeDAOList and setQrTypeList.
     * Anything that reads fields by name sees QRTypeList, while callers use these two accessor
     * names. The field is null until set.
     */
    @GsonExclusionDeserializer
    private List<QRTypeDAO> QRTypeList;


    public String getPaymentModeId() {
        return paymentModeId;
    }

    public String getPaymentModeValue() {
        return paymentModeValue;
    }

    public List<QRTypeDAO> getQrTypeDAOList() {
        return QRTypeList;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setPaymentModeValue(String paymentModeValue) {
        this.paymentModeValue = paymentModeValue;
    }

    public void setQrTypeList(List<QRTypeDAO> QRTypeList) {
        this.QRTypeList = QRTypeList;
    }
}
