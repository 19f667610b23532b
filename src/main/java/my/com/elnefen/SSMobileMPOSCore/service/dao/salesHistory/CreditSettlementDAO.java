/*
 * Pairs a settlement request with its reply: batchNo is tagged as a request value, while
 * settleStatus and MD5Hash are tagged as reply values, matching the sample key above each field.
 * Values pass through untouched, so a status such as "00" stays a two-character string and is
 * never compared here.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.salesHistory;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class CreditSettlementDAO extends ServiceDAO
{
	/* 
	 * "batchNo": "0000000123",
	 */
	@GsonExclusionSerializer
	private String batchNo;

	// "settleStatus": "00",
	@GsonExclusionDeserializer
	private String settleStatus;

	// "MD5Hash": "ABCDEFGH"
	@GsonExclusionDeserializer
	private String MD5Hash;

	public String getBatchNo() {
		return batchNo;
	}

	public String getMD5Hash() {
		return MD5Hash;
	}

	public String getSettleStatus() {
		return settleStatus;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public void setMD5Hash(String mD5Hash) {
		MD5Hash = mD5Hash;
	}

	public void setSettleStatus(String settleStatus) {
		this.settleStatus = settleStatus;
	}
	
}
