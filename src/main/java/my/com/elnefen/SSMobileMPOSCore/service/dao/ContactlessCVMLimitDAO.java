package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * @class ContactlessCVMLimitDAO
 *
 * @brief DAO to store ContactlessCVMLimit for contactless cards.
 */

public class ContactlessCVMLimitDAO {

    /**
     * Both fields are primitive ints, so if nothing sets them they read as 0 rather than null.
     */
    @GsonExclusionDeserializer
    private int cardType;

    /**
     * The limit is a bare int and carries no currency or scale here.
     */
    @GsonExclusionDeserializer
    private int contactlessCvmRequiredLimit;

    /**
     * @brief Returns the Card Type.
     * @return Return card type.
     */

    public int getCardType()
    {
        return
                cardType;
    }

    /**
     * @brief Returns the ContactlessCvmRequiredLimit.
     * @return Return Contactless Cvm Required Limit.
     */

    public int getContactlessCvmRequiredLimit()
    {
        return
                contactlessCvmRequiredLimit;
    }

    /**
     * @brief Sets the Card Type.
     * @param cardType is Card type.
     */

    public void setCardType(int cardType)
    {
        this.cardType =
                cardType;
    }

    /**
     * @brief Sets the Contactless Cvm Required Limit.
     * @param contactlessCvmRequiredLimit is ContactlessCvmRequiredLimit.
     */


    public void setContactlessCvmRequiredLimit(int contactlessCvmRequiredLimit)
    {
        this.contactlessCvmRequiredLimit =
                contactlessCvmRequiredLimit;
    }
}
