package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

/**
 * One item description passed between the third-party app and the payment app (sent as JSON).
 */
public class ThirdPartyDescriptionVO {
}
