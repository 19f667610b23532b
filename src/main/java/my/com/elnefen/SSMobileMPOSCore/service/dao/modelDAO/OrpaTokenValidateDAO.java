/*
 * Adds three string values, atc, cpcOrpaToken and trxOnlineHostData, to what PaymentDAO already
 * carries. No constructor is declared and the accessors only store and return the values, so each
 * starts null.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.payment.PaymentDAO;

public class OrpaTokenValidateDAO extends PaymentDAO {

    //region [ SET METHOD ]

    //data
    private String atc;
    private String cpcOrpaToken;
    /**
     * Kept as a String like the other two, so any encoding of the host data is left to the caller.
     */
    private String trxOnlineHostData;

    public void setAtc(String atc) {
        this.atc = atc;
    }

    public void setCpcOrpaToken(String cpcOrpaToken) {
        this.cpcOrpaToken = cpcOrpaToken;
    }

    public void setTrxOnlineHostData(String trxOnlineHostData) {
        this.trxOnlineHostData = trxOnlineHostData;
    }

    //endregion

    //region [ GET METHOD ]

    public String getAtc() {
        return atc;
    }

    public String getCpcOrpaToken() {
        return cpcOrpaToken;
    }

    public String getTrxOnlineHostData() {
        return trxOnlineHostData;
    }

    //endregion
}
