/*
 * Carries surcharge data for one card type, with the amount and percentage held as strings and the
 * card type reset to 0 on construction. All three fields carry the deserializer exclusion marker.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class SurchargeDAO {
    @GsonExclusionDeserializer
    private int    cardType;
    @GsonExclusionDeserializer
    private String surchargeAmount;
    @GsonExclusionDeserializer
    private String surchargePercentage;

    public SurchargeDAO() {
        this.resetCardType();
    }

    /**
     * Sets the same 0 an int field already defaults to, so a new instance starts with card type 0
     * and a null amount and percentage.
     */
    private void resetCardType() {
        this.cardType = 0;
    }

    public int getCardType() {
        return cardType;
    }

    public String getSurchargeAmount() {
        return surchargeAmount;
    }

    public String getSurchargePercentage() {
        return surchargePercentage;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setSurchargeAmount(String surchargeAmount) {
        this.surchargeAmount = surchargeAmount;
    }

    public void setSurchargePercentage(String surchargePercentage) {
        this.surchargePercentage = surchargePercentage;
    }
}
