/*
 * Bundles the inputs a reader needs to start one transaction: the amount and the other amount, the
 * transaction type, country and currency codes, the currency exponent, allowed card types and a
 * ReaderPaymentType choice. Every value except the payment type is kept as a String exactly as
 * set, with no parsing, padding or range checks, so any formatting is left to whoever fills or
 * reads this object.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderPaymentType;

public class ReaderTransactionParamVO {
    /**
     * Stored as text, so a value such as "10.00" or "1000" is passed on unchanged; this class
     * never converts it to a number.
     */
    private String amount;
    private String amountOther;
    private String transactionType;
    private String countryCode;
    private String currencyCode;
    private String currencyExponent;
    private ReaderPaymentType readerPaymentType;
    private String allowedCardTypes;

    public String getAllowedCardTypes() {
        return allowedCardTypes;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountOther() {
        return amountOther;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyExponent() {
        return currencyExponent;
    }

    public ReaderPaymentType getReaderPaymentType() {
        return readerPaymentType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setAllowedCardTypes(String allowedCardTypes) {
        this.allowedCardTypes = allowedCardTypes;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountOther(String amountOther) {
        this.amountOther = amountOther;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyExponent(String currencyExponent) {
        this.currencyExponent = currencyExponent;
    }

    public void setReaderPaymentType(ReaderPaymentType readerPaymentType) {
        this.readerPaymentType = readerPaymentType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
