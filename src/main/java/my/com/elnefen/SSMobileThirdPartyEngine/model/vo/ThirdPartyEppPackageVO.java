/*
 * Mutable holder for one EPP package: an ID, a name, a final payment amount kept as a string, and
 * the list of ThirdPartyEppTierVO tiers.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyEppPackageVO {

    private String packageID;
    private String packageName;
    private String finalPaymentAmount;
    private List<ThirdPartyEppTierVO> tierList;

    /**
     * Starts with an empty list so getEppTierList is non-null until setEppTierList replaces it,
     * which may pass null.
     */
    public ThirdPartyEppPackageVO(){
        this.tierList = new ArrayList<>();
    }

    public String getEppPackageID(){
        return this.packageID;
    }

    public String getEppPackageName(){
        return this.packageName;
    }

    /**
     * Returns the stored list itself, so adding to it changes this package's tiers.
     */
    public List<ThirdPartyEppTierVO> getEppTierList(){
        return this.tierList;
    }

    public String getFinalPaymentAmount(){
        return this.finalPaymentAmount;
    }

    public void setEppPackageID(String packageID){
        this.packageID = packageID;
    }

    public void setEppPackageName(String packageName){
        this.packageName = packageName;
    }

    public void setEppTierList(List<ThirdPartyEppTierVO> tierList){
        this.tierList = tierList;
    }

    public void setFinalPaymentAmount(String finalPaymentAmount){
        this.finalPaymentAmount = finalPaymentAmount;
    }
}
