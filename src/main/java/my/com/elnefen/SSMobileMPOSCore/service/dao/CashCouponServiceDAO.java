package my.com.elnefen.SSMobileMPOSCore.service.dao;

import com.google.gson.annotations.SerializedName;

/**
 * @class CashCouponServiceDAO
 * 
 * @brief Concrete DAO class dealing with the cash coupon specific Service request parameters.
 * 
 * This class Extends the Super SuperksServiceDAO. Attributes are annotated for the Gson 
 * library.
 * 
 * @see SuperksServiceDAO
 * 
 */

public class CashCouponServiceDAO extends SuperksServiceDAO {

	/**
	 * In JSON this object goes under the key "couponDTO", the same key the release and update
	 * service DAOs use.
	 */
	@SerializedName("couponDTO")
	private CashCouponDAO cashCouponDAO;

	/**
	 * @brief Constructor to set the initial data from the super Service DAO.
	 */
	
	public CashCouponServiceDAO(){

		// The superclass init data is populated when the object is built, before any coupon data
		// is attached.
		super.setInitData();

	}

	/**
	 * @brief Returns associated Cash Coupon Data Access Object.
	 * 
	 * @return Cash Coupon Data Access Object is returned.
	 */
	
	public CashCouponDAO getCashCouponDAO() {
		return cashCouponDAO;
	}

	/**
	 * @brief Sets Cash Coupon Data Access Object.
	 * 
	 * @param cashCouponDAO is the Cash Coupon Data Access Object.
	 */
	
	public void setCashCouponDAO(CashCouponDAO cashCouponDAO) {
		this.cashCouponDAO = cashCouponDAO;
	}

}
