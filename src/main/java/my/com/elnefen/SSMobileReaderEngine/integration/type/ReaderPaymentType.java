/*
 * Plain constants for which card interface a payment uses, or all of them.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum ReaderPaymentType {
    ReaderPaymentTypeContact,
    ReaderPaymentTypeContactless,
    ReaderPaymentTypeMagstripe,
    ReaderPaymentTypeAll
}
