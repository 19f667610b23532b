package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

/**
 * Recurring-payment details passed between the third-party app and the payment app (sent as JSON).
 */
public class ThirdPartyRecurringPaymentVO {
}
