/*
 * Describes one payment method: a value string and its PaymentModeDAO list, both tagged
 * GsonExclusionDeserializer. With PaymentModeDAO and QRTypeDAO it forms a three-level tree of
 * method, modes and QR types.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class PaymentMethodDAO {
    @GsonExclusionDeserializer
    private String paymentMethodValue;
    /**
     * Null until set; the getter returns the stored list reference.
     */
    @GsonExclusionDeserializer
    private List<PaymentModeDAO> paymentModeList;

    public String getPaymentMethodValue() {
        return paymentMethodValue;
    }

    public List<PaymentModeDAO> getPaymentModeList() {
        return paymentModeList;
    }

    public void setPaymentMethodValue(String paymentMethodValue) {
        this.paymentMethodValue = paymentMethodValue;
    }

    public void setPaymentModeList(List<PaymentModeDAO> paymentModeList) {
        this.paymentModeList = paymentModeList;
    }
}
