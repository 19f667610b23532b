/*
 * Pairs each merchant payment method with a name string equal to its constant name and a value
 * from 0 to 2; there is no lookup from value back to constant.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum MerchantPaymentMethodType {
    MerchantPaymentMethodTypeFull("MerchantPaymentMethodTypeFull",0),
    MerchantPaymentMethodTypeEPP("MerchantPaymentMethodTypeEPP", 1),
    MerchantPaymentMethodTypeMEPS("MerchantPaymentMethodTypeMEPS",2);

    private int merchantTypeValue;
    private String merchantTypeName;

    /**
     * Arguments arrive name first, value second, the reverse of the field order.
     */
    MerchantPaymentMethodType(String merchantTypeName, int value) {
        this.merchantTypeValue = value;
        this.merchantTypeName = merchantTypeName;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public int getMerchantTypeValue() {
        return merchantTypeValue;
    }
}
