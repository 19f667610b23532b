/*
 * Singleton front end that hands service requests to the shared core service task to run in the
 * background. It maps each public service type to its core service type and can disconnect all
 * running services.
 */
package my.com.elnefen.SSMobileMPOSCore.service.transaction;

import android.content.Context;

import androidx.annotation.NonNull;

import my.com.elnefen.SSMobileMPOSCore.common.SSMobileCoreEnumType;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.MPOSIdentifierType;
import my.com.elnefen.SSMobileMPOSCore.service.SSMobileMPOSCoreServiceHandlerListener;

import org.junit.Assert;

public class ServiceLauncher {

    private static volatile ServiceLauncher instance;

    /**
     * Disconnects every service held by the core task; the launcher instance itself is kept.
     */
    public final void reset() {
        CoreServiceTask.getInstance().disconnectAllServices();
    }

    /**
     * The input object is passed through unchanged with the mapped core service type; outerTask
     * and the listener go to the core task as given.
     */
    public void startService(@NonNull Context context, SSMobileCoreEnumType.ServiceType serviceType, @NonNull Object input, @NonNull SSMobileMPOSCoreServiceHandlerListener responseHandlerListener, boolean outerTask) {
        CoreServiceTask.getInstance().startServiceInBackground(
                context, MPOSIdentifierType.CoreServiceType.fromServiceType(serviceType), input, outerTask, responseHandlerListener);
    }

    public void startServiceWithInput(@NonNull Context context, MPOSIdentifierType.ServiceInput serviceType, SSMobileCoreEnumType.ServiceType actionType, @NonNull SSMobileMPOSCoreServiceHandlerListener responseHandlerListener, boolean outerTask) {
        // Only the string value of the input enum is sent as the request input, while actionType
        // picks the service.
        String s = serviceType.getValue();
        CoreServiceTask.getInstance().startServiceInBackground(
                context, MPOSIdentifierType.CoreServiceType.fromServiceType(actionType), s, outerTask, responseHandlerListener);
    }

    public ServiceLauncher() {

        // A JUnit assertion throws AssertionError if a shared instance already exists, so direct
        // construction succeeds only before getInstance stores one.
        Assert.assertTrue("Duplication of " +
                "singleton instance", instance == null);
    }

    public static ServiceLauncher getInstance() {
        // Double-checked locking; the field is volatile, so no thread sees a partly built instance.
        if (instance == null) {
            synchronized (ServiceLauncher.class) {
                if (instance == null)
                    instance = new ServiceLauncher();
            }
        }
        return instance;
    }
}
