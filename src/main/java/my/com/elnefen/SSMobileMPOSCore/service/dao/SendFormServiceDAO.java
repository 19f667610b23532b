/*
 * Wraps one SendFormDAO for the request and runs the parent's setInitData when constructed.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import com.google.gson.annotations.SerializedName;

public class SendFormServiceDAO extends SuperksServiceDAO {
    /**
     * Gson uses couponDTO as the JSON key, not sendFormDAO, matching CouponValidateServiceDAO.
     */
    @SerializedName("couponDTO")
    private SendFormDAO sendFormDAO;

    public SendFormServiceDAO() {
        super.setInitData();
    }

    public SendFormDAO getSendFormDAO() {
        return sendFormDAO;
    }

    public void setSendFormDAO(SendFormDAO sendFormDAO) {
        this.sendFormDAO = sendFormDAO;
    }


}
