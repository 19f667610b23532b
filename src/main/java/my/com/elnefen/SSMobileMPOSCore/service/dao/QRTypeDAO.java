/*
 * Pairs one QR type string with a payment mode id, both tagged GsonExclusionDeserializer. The
 * field is named QRType, while its accessors are getQrType and setQrType.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class QRTypeDAO {

    @GsonExclusionDeserializer
    private String QRType;

    @GsonExclusionDeserializer
    private String paymentModeId;

    public String getPaymentModeId() {
        return paymentModeId;
    }

    public String getQrType() {
        return QRType;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    public void setQrType(String QRType) {
        this.QRType = QRType;
    }
}
