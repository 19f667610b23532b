/*
 * Extends ServiceDAO with two string properties, MD5Hash and transactionRequestID, each with a
 * plain getter and setter.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class TCUploadDAO extends ServiceDAO {

	/**
	 * Marked GsonExclusionDeserializer, while transactionRequestID below carries the other marker,
	 * GsonExclusionSerializer.
	 */
	@GsonExclusionDeserializer
	private String MD5Hash;

	@GsonExclusionSerializer
	private String transactionRequestID;

	public TCUploadDAO() {
		// Only ServiceDAO's constructor runs; unlike UploadFailTrxDAO, no setInitData call
		// follows.
		super();
	}

	/// <FUNC parameters="" return="" description="MD5Hash" />
	public String getMD5Hash() {

		return this.MD5Hash;
	}

	/// <FUNC parameters="" return="" description="transactionRequestID" />
	public String getTransactionRequestID() {
		return transactionRequestID;
	}

	/// <proc parameters="" return="" description="MD5Hash" />
	public void setMD5Hash(String MD5Hash) {

		this.MD5Hash = MD5Hash;
	}

	public void setTransactionRequestID(String transactionRequestID) {
		this.transactionRequestID = transactionRequestID;
	}
}
