package my.com.elnefen.SSMobileMPOSCore.service;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;

/**
 * Receives the outcome of a core service request: the response object or the error, each with the
 * service type it answers.
 */
public interface SSMobileMPOSCoreServiceHandlerListener {

    void coreServiceHandlerOnResult(SSMobileCoreEnumType.ServiceType serviceType, Object result);

    void coreServiceHandlerOnError(SSMobileCoreEnumType.ServiceType serviceType, SSError error);
}
