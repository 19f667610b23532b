package my.com.elnefen.SSMobileMPOSCore.service.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @class CouponReleaseServiceDAO
 * 
 * @brief Concrete DAO class dealing with the coupon release specific Service request parameters.
 * 
 * This class Extends the Super SuperksServiceDAO. Attributes are annotated for the Gson 
 * library.
 * 
 * @see SuperksServiceDAO
 * 
 */

public class CouponReleaseServiceDAO extends SuperksServiceDAO {

	/**
	 * The JSON key is "couponDTO" even though the field is named couponReleaseDAO.
	 */
	@SerializedName("couponDTO")
	private CouponReleaseDAO couponReleaseDAO;

	/**
	 * @brief Constructor to set the initial data from the super Service DAO.
	 */
	
	public CouponReleaseServiceDAO(){

		// Base init data is set here so the request carries platform and device fields before it
		// is sent.
		super.setInitData();

	}

	/**
	 * @brief Returns associated CouponRelease Data Access Object.
	 * 
	 * @return CouponRelease Data Access Object is returned.
	 */
	
	public CouponReleaseDAO getCouponReleaseDAO() {
		return couponReleaseDAO;
	}

	/**
	 * @brief Sets CouponRelease Data Access Object.
	 * 
	 * @param couponReleaseDAO is the CouponRelease Data Access Object.
	 */
	
	public void setCouponReleaseDAO(CouponReleaseDAO couponReleaseDAO) {
		this.couponReleaseDAO = couponReleaseDAO;
	}

}
