package my.com.elnefen.SSMobileThirdPartyEngine;

/**
 * Told whether the app an integration intent starts could be launched.
 */
public interface ThirdPartyIntegrationDelegate {

    void thirdPartyIntegrationReceiverAppWillLaunch();

    void thirdPartyIntegrationReceiverAppDidLaunchFailed(Exception exception);
}
