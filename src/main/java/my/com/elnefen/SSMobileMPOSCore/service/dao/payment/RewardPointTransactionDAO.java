/*
 * Holds five reward-point figures for one transaction as strings, each set and read through its
 * own setter and getter with no parsing, checks or arithmetic linking them. Every field carries
 * the GsonExclusionDeserializer marker.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class RewardPointTransactionDAO {

    /**
     * Kept as text, so any sum or comparison with the other amounts must parse it first; a new
     * instance holds null here and in every other field.
     */
    @GsonExclusionDeserializer
    private String amountEquivalent;

    @GsonExclusionDeserializer
    private String availablePoints;

    @GsonExclusionDeserializer
    private String netAmount;

    @GsonExclusionDeserializer
    private String originalAmount;

    @GsonExclusionDeserializer
    private String redeemPoints;

    public RewardPointTransactionDAO() {
    }

    public String getAmountEquivalent() {
        // Returns the stored reference as is, null until setAmountEquivalent has been called.
        return amountEquivalent;
    }

    /// <FUNC parameters="" return="" description="availablePoints" />
    public String getAvailablePoints() {
        return availablePoints;
    }

    /// <FUNC parameters="" return="" description="netAmount" />
    public String getNetAmount() {
        return netAmount;
    }

    /// <FUNC parameters="" return="" description="originalAmount" />
    public String getOriginalAmount() {
        return originalAmount;
    }

    /// <FUNC parameters="" return="" description="redeemPoints" />
    public String getRedeemPoints() {
        return redeemPoints;
    }

    public void setAmountEquivalent(String amountEquivalent) {
        // Overwrites any earlier value, null included.
        this.amountEquivalent = amountEquivalent;
    }

    /// <proc parameters="" return="" description="availablePoints" />
    public void setAvailablePoints(String availableReward) {
        // The value passed as availableReward lands in availablePoints, the field that
        // getAvailablePoints returns.
        this.availablePoints = availableReward;
    }

    /// <proc parameters="" return="" description="netAmount" />
    public void setNetAmount(String netAmount) {

        this.netAmount = netAmount;
    }

    /// <proc parameters="" return="" description="originalAmount" />
    public void setOriginalAmount(String originalAmount) {

        this.originalAmount = originalAmount;
    }

    /// <proc parameters="" return="" description="redeemPoints" />
    public void setRedeemPoints(String redeemPoints) {

        this.redeemPoints = redeemPoints;
    }
}
