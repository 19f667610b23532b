/*
 * Two plain constants, carrying no values, select the card scheme handling.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum PaymentCardSchemeType {
    PaymentCardSchemeTypeDefault,
    PaymentCardSchemeTypeUnionPay
}
