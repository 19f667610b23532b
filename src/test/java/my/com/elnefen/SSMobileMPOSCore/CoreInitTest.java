/*
 * Initialises the core with the sandbox target and a named configuration resource, then checks
 * what init leaves behind. Simulate mode must be on, the SANDBOX target recorded, a service
 * handler and an HTTP handler built, and no runtime AES key set.
 */
package my.com.elnefen.SSMobileMPOSCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.configuration.ConfigurationTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreInitTest {

    @Test
    public void initLoadsTheNamedSandboxConfigurationAndBuildsTheEngines() {
        Context context = ApplicationProvider.getApplicationContext();
        SSMobileMPOSCore.init(context, ConfigurationTarget.SANDBOX, "config_dotdot_sandbox");

        // Simulate mode comes from the named sandbox configuration, and CoreSimulateModeTest
        // depends on it being on.
        assertTrue(CoreInitializer.getCoreConfiguration().SIMULATE_MODE());
        assertEquals("SANDBOX", SSMobileMPOSCore.getConfiguration().getTarget().name());
        assertNotNull(CoreInitializer.getServiceHandler());
        assertNotNull(CoreInitializer.getHttpHandler());
        // the runtime key is a setting that is not shipped
        String runtimeKey = CryptoUtil.AES.getRuntimeKeyDefault();
        assertTrue(runtimeKey == null || runtimeKey.isEmpty());
    }
}
