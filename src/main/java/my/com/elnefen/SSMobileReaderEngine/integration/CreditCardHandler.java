/*
 * Abstract card-reading API whose getInstance hands back the object EmvCardReader.getInstance
 * returns; callers then read a card for a transaction type or parse track 2 magnetic-stripe data.
 */
package my.com.elnefen.SSMobileReaderEngine.integration;

import my.com.elnefen.SSMobileReaderEngine.integration.VO.CreditCardInfoVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.EmvCardReader;

//Credit card and smart card Handler instance.
public abstract class CreditCardHandler {
    public static CreditCardHandler getInstance(){
        return EmvCardReader.getInstance();
    }
    public abstract CreditCardInfoVO readCard(String transactionType);
    public abstract CreditCardInfoVO parseMagStripeData(String track2Data) ;
}
