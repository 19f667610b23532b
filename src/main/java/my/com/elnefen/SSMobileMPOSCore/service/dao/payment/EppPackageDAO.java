/*
 * Describes one Epp package: an ID and a name that are kept out of serialization, a final payment
 * amount held as text, and the list of EppTierDAO tiers. The accessors only read and write fields.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class EppPackageDAO 
{
    /**
     * Both fields are transient, so Java serialization skips them, and Gson does too under its
     * default rule that excludes transient fields. They get values only through the setters.
     */
    private transient String eppPackageID;
    private transient String eppPackageName;
    
    @GsonExclusionDeserializer
    private String finalPaymentAmount;
    
    /**
     * The same list object a caller passes in is kept, not a copy.
     */
    private List<EppTierDAO> eppTierList;

    public EppPackageDAO()
    {
        super();
    }

	public String getEppPackageID() {
		return eppPackageID;
	}

	public String getEppPackageName() {
		return eppPackageName;
	}

	public List<EppTierDAO> getEppTierList() {
		return eppTierList;
	}

	public String getFinalPaymentAmount() {
		return finalPaymentAmount;
	}

	public void setEppPackageID(String eppPackageID) {
		this.eppPackageID = eppPackageID;
	}

	public void setEppPackageName(String eppPackageName) {
		this.eppPackageName = eppPackageName;
	}

	public void setEppTierList(List<EppTierDAO> eppTierList) {
		this.eppTierList = eppTierList;
	}
	
	public void setFinalPaymentAmount(String finalPaymentAmount) {
		this.finalPaymentAmount = finalPaymentAmount;
	}
	
	
}
