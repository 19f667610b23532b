/*
 * For every Environment constant and both gateway names, loads the matching raw configuration and
 * checks it: its target matches the environment, simulate mode is on for SANDBOX alone, the listed
 * integer and boolean keys read with those types, attestation is enabled and the listed key and
 * pinning entries are empty, and the SANDBOX server host is the loopback address with service
 * encryption off.
 */
package my.com.elnefen.ssmpossdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationFactory;
import my.com.elnefen.configuration.ConfigurationTarget;
import my.com.elnefen.ssmpossdk.internal.common.SSMPOSConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The raw configurations the app names ("config_" + gateway + "_" + lower-case environment) load the way
 * CoreInitializer loads them, for the target the SDK derives from the Environment the app passes.
 */
@RunWith(RobolectricTestRunner.class)
public class SandboxConfigurationTest {

    /**
     * Resolves the raw resource by name in the app's own package; for gateway "gptw" and
     * environment "SANDBOX" the name is "config_gptw_sandbox". Locale.ROOT keeps the lower-casing
     * independent of the device locale.
     */
    private static Configuration load(String gateway, String environment) throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // as TapHandlerGPImpl and SSMPOSSDK.init: Environment.valueOf(remote value), ConfigurationTarget.valueOf(getValue())
        ConfigurationTarget target = ConfigurationTarget.valueOf(Environment.valueOf(environment).getValue());
        String name = "config_" + gateway + "_" + environment.toLowerCase(Locale.ROOT);
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        // getIdentifier answers 0 when no such resource exists, so this fails with the missing
        // name as its message.
        assertNotEquals(name, 0, id);
        // The stream is closed as soon as get returns, so the Configuration must have read all it
        // needs by then.
        try (InputStream in = context.getResources().openRawResource(id)) {
            return ConfigurationFactory.get(target, in);
        }
    }

    @Test
    public void everyEnvironmentNamesATargetAndBothGatewaysLoadWithTheTypesTheSdkReads() throws Exception {
        for (Environment environment : Environment.values()) {
            for (String gateway : new String[]{"dotdot", "gptw"}) {
                Configuration configuration = load(gateway, environment.name());
                // The target came from getValue rather than name, so this checks that each
                // constant's value names a target spelled like the constant itself.
                assertEquals(environment.name(), configuration.getTarget().name());
                // the SDK's own reader takes every key it needs at construction, with its type
                SSMPOSConfiguration sdk = new SSMPOSConfiguration(configuration);
                assertEquals(environment == Environment.SANDBOX, sdk.getSIMULATE_MODE());
                // integers the core reads or parses
                for (String key : new String[]{"APPLICATION_IDENTIFIER", "LOG_LEVEL", "PIN_ENCRYPTION_METHOD", "PIN_ISO_FORMAT",
                        "PIN_PAD_PLACEHOLDER", "READER_ONBOARD_KERNEL_CONFIGURATION", "GA_TRACKER_HITS_DISPATCH_INTERVAL",
                        "FT_ATTESTATION_REFRESH_INTERVAL", "COUNTRY_CODE", "TRANSACTION_CURRENCY_EXP"}) {
                    // The result is discarded: the check is only that each typed read returns
                    // without throwing.
                    configuration.getInteger(key);
                }
                for (String key : new String[]{"BYPASS_SSL_VALIDATION", "ENABLE_APDU_ENCRYPTION", "ENABLE_GZIP",
                        "ENABLE_GET_ALL_HTTP_COOKIES", "ENABLE_CORE_LOG", "ENABLE_LOG_FILE", "ENABLE_CORE_LOG_FILE",
                        "ENABLE_GA_TRACKER", "ENABLE_MANUAL_PAN_ENTRY", "ENABLE_READER_ONBOARD_KERNEL_CUSTOM_PIN",
                        "ENABLE_READER_ONBOARD_KERNEL_PIN_VERIFICATION", "ENABLE_SERVICE_ENCRYPTION", "FT_ENABLE_FOREGROUND_SERVICE",
                        "PIN_PAD_CURRENCY_DISPLAY_BACK", "PIN_PAD_FALLBACK_MODE", "SUPPORT_READER_BLUEPAD", "USE_ISO_CURRENCY"}) {
                    // As with the integers, only a read that throws fails the test.
                    configuration.getBoolean(key);
                }
                // attestation stays on, and no key, pin or runtime key is shipped
                assertTrue(sdk.getFT_ENABLE_ATTESTATION());
                for (String key : new String[]{"FT_ATTESTATION_ACCESS_KEY", "FT_ATTESTATION_SECRET_KEY", "FT_ATTESTATION_GOOGLE_API_KEY",
                        "CERTIFICATE_PINNING_SHA256", "FT_ATTESTATION_CERTIFICATE_PINNING_SHA256",
                        "FT_KEYLOADING_CERTIFICATE_PINNING_SHA256", "FT_KEYLOADING_PAYMENT_CA_CERT", "HSM_CLIENT_ID", "RUNTIME_KEY"}) {
                    // The key doubles as the assertion message, so a failure names the offending
                    // entry.
                    assertEquals(key, "", configuration.getString(key));
                }
                if (environment == Environment.SANDBOX) {
                    // the host the core calls: SERVER_IP + ":" + SERVER_PORT + path, on this machine, in the clear
                    URI host = URI.create(sdk.getSERVER_IP() + ":" + sdk.getSERVER_PORT() + "/s");
                    assertEquals("127.0.0.1", host.getHost());
                    assertFalse(configuration.getBoolean("ENABLE_SERVICE_ENCRYPTION"));
                }
            }
        }
    }
}
