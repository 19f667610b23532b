/*
 * Static entry point that forwards initialization, with or without a file name, and configuration
 * lookup to CoreConfigFacade.
 */
package my.com.elnefen.SSMobileMPOSCore;

import android.content.Context;

import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreConfigFacade;
import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationTarget;

public final class SSMobileMPOSCore {
    public static void init(Context context, ConfigurationTarget target) {
        CoreConfigFacade.initialize(context, target);
    }
    /**
     * Passes the file name through to initializeWithFileName together with context and target.
     */
    public static void init(Context context,ConfigurationTarget target, String configurationFile){
        CoreConfigFacade.initializeWithFileName(context,target,configurationFile);
    }
    public static Configuration getConfiguration() {
        return CoreConfigFacade.getConfiguration();
    }
}
