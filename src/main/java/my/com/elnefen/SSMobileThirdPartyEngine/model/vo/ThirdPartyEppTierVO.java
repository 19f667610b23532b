/*
 * Mutable bean for one EPP tier of the kind listed by ThirdPartyEppPackageVO: plan code and name,
 * a description, and interest and amounts kept as strings. The term is the only int field.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

public class ThirdPartyEppTierVO {

    private String planCode;
    private String cuf;
    private String planName;
    /**
     * Primitive, so a tier whose setTerm is never called reports 0 rather than null.
     */
    private int term;
    private String description;
    private String interest;
    private String firstAmount;
    private String installAmount;

    /**
     * Leaves every string field null until its setter runs.
     */
    public ThirdPartyEppTierVO(){}

    /**
     * The accessors use upper-case CUF, so JavaBeans introspection names this property CUF rather
     * than cuf.
     */
    public String getCUF(){
        return this.cuf;
    }

    public String getDescription(){
        return this.description;
    }

    public String getFirstAmount(){
        return this.firstAmount;
    }

    public String getInstallAmount(){
        return this.installAmount;
    }

    public String getInterest(){
        return this.interest;
    }

    public String getPlanCode(){
        return this.planCode;
    }

    public String getPlanName(){
        return this.planName;
    }

    public int getTerm(){
        return this.term;
    }

    public void setCUF(String cuf){
        this.cuf = cuf;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setFirstAmount(String firstAmount){
        this.firstAmount = firstAmount;
    }

    public void setInstallAmount(String installAmount) {
        this.installAmount = installAmount;
    }

    public void setInterest(String interest){
        this.interest = interest;
    }

    public void setPlanCode(String planCode){
        this.planCode = planCode;
    }

    public void setPlanName(String planName){
        this.planName = planName;
    }

    public void setTerm(int term){
        this.term = term;
    }
}
