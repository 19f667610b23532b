package my.com.elnefen.SSMobileMPOSCore.service.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @class CouponUpdateServiceDAO
 * 
 * @brief Concrete DAO class dealing with the coupon update specific Service request parameters.
 * 
 * This class Extends the Super SuperksServiceDAO. Attributes are annotated for the Gson 
 * library.
 * 
 * @see SuperksServiceDAO
 * 
 */

public class CouponUpdateServiceDAO extends SuperksServiceDAO {

	/**
	 * The JSON key is "couponDTO" even though the field is named couponUpdateDAO.
	 */
	@SerializedName("couponDTO")
	private CouponUpdateDAO couponUpdateDAO;

	/**
	 * @brief Constructor to set the initial data from the super Service DAO.
	 */
	
	public CouponUpdateServiceDAO(){

		// The superclass setInitData is called explicitly in the constructor, so base request
		// fields are ready before the coupon payload is set.
		super.setInitData();

	}

	/**
	 * @brief Returns associated CouponUpdate Data Access Object.
	 * 
	 * @return CouponUpdate Data Access Object is returned.
	 */
	
	public CouponUpdateDAO getCouponUpdateDAO() {
		return couponUpdateDAO;
	}

	/**
	 * @brief Sets CouponUpdate Data Access Object.
	 * 
	 * @param couponUpdateDAO is the CouponUpdate Data Access Object.
	 */
	
	public void setCouponUpdateDAO(CouponUpdateDAO couponUpdateDAO) {
		this.couponUpdateDAO = couponUpdateDAO;
	}

}
