/*
 * Exposes static entry points that pass straight through to CoreInitializer, so callers can start
 * the core and read its loaded configuration; getConfiguration returns whatever CoreInitializer
 * last loaded, which is null before any initialize call.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime;

import android.content.Context;

import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationTarget;

public class CoreConfigFacade {
    public static Configuration getConfiguration() {
        return CoreInitializer.getConfiguration();
    }

    public static void initialize(final Context applicationContext, final ConfigurationTarget configurationTarget) {
        CoreInitializer.initialize(applicationContext, configurationTarget);
    }

    public static void initializeWithFileName(final Context applicationContext, final ConfigurationTarget configurationTarget, final String configurationFileName) {
        CoreInitializer.initializeWithFileName(applicationContext, configurationTarget, configurationFileName);
    }


}
