/*
 * Describes one tier of an Epp package: a term count, plus description, CUF, plan name, plan code
 * and amount fields (install, first, interest) held as strings. Nothing here parses or computes,
 * so amount formats are whatever the producer supplies.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class EppTierDAO 
{
	/**
	 * term is a primitive int, so an absent term reads as 0, the same as an explicit 0.
	 */
	private int term; 
	private String description;		
	private String CUF;		
	private String planName;		
	private String planCode;
	private String installAmount;
	
	/**
	 * Only firstAmount and interest carry GsonExclusionDeserializer. The other fields carry no
	 * annotation.
	 */
	@GsonExclusionDeserializer
	private String firstAmount;
	
	@GsonExclusionDeserializer
	private String interest;
	
	public EppTierDAO()
    {
        super();
    }
	
	public String getCUF() {
		return CUF;
	}
	public String getDescription() {
		return description;
	}
	public String getFirstAmount() {
		return firstAmount;
	}
	public String getInstallAmount() {
		return installAmount;
	}
	public String getInterest() {
		return interest;
	}
	public String getPlanCode() {
		return planCode;
	}
	public String getPlanName() {
		return planName;
	}
	public int getTerm() {
		return term;
	}
	
	public void setCUF(String cUF) {
		CUF = cUF;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setFirstAmount(String firstAmount) {
		this.firstAmount = firstAmount;
	}
	public void setInstallAmount(String installAmount) {
		this.installAmount = installAmount;
	}
	public void setInterest(String interest) {
		this.interest = interest;
	}
	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}
	public void setPlanName(String planName) {
		this.planName = planName;
	}
	/**
	 * Any int is accepted, including 0 and negatives. No range is enforced here.
	 */
	public void setTerm(int term) {
		this.term = term;
	}
	
}
