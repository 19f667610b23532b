package my.com.elnefen.SSMobileUtilEngine.common;

import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * The device checks that the service engine asks of its host before a request.
 */
public abstract class DeviceUtil {

    /** @return null when the network can be reached, else the error to report */
    public abstract SSError checkDeviceNetworkReachability();
}
