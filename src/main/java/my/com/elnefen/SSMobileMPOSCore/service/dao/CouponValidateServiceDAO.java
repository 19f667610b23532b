/*
 * Wraps one CouponValidateDAO for the request and runs the parent's setInitData when constructed,
 * so that call happens before any payload is set.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import com.google.gson.annotations.SerializedName;

public class CouponValidateServiceDAO extends SuperksServiceDAO {
    /**
     * Gson reads and writes this field under the key couponDTO, the same key SendFormServiceDAO
     * uses, so renaming the Java field leaves the JSON unchanged.
     */
    @SerializedName("couponDTO")
    private CouponValidateDAO couponValidateDAO;

    public CouponValidateServiceDAO() {
        super.setInitData();
    }

    public CouponValidateDAO getCouponValidateDAO() {
        return couponValidateDAO;
    }

    public void setCouponValidateDAO(CouponValidateDAO couponValidateDAO) {
        this.couponValidateDAO = couponValidateDAO;
    }
}
