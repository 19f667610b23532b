package my.com.elnefen.SSMobileMPOSCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileReaderEngine.ReaderConstants;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.configuration.ConfigurationTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreInitTest {

    @Test
    public void initLoadsTheNamedSandboxConfigurationAndBuildsTheEngines() {
        Context context = ApplicationProvider.getApplicationContext();
        SSMobileMPOSCore.init(context, ConfigurationTarget.SANDBOX, "config_dotdot_sandbox");

        assertTrue(CoreInitializer.getCoreConfiguration().SIMULATE_MODE());
        assertEquals("SANDBOX", SSMobileMPOSCore.getConfiguration().getTarget().name());
        assertNotNull(CoreInitializer.getServiceHandler());
        assertNotNull(CoreInitializer.getHttpHandler());
        // the runtime key is a setting that is not shipped
        String runtimeKey = CryptoUtil.AES.getRuntimeKeyDefault();
        assertTrue(runtimeKey == null || runtimeKey.isEmpty());
    }

    @Test
    public void initStartsTheReaderStatusServiceThatBroadcastsReaderEvents() {
        Application app = ApplicationProvider.getApplicationContext();
        SSMobileMPOSCore.init(app, ConfigurationTarget.SANDBOX, "config_dotdot_sandbox");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ReaderStatusNotifierService.class.getName(), start.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(start, 0)); // declared in the manifest
        // Robolectric runs no started service: the test creates it as Android would.
        Robolectric.buildService(ReaderStatusNotifierService.class, start).create();

        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(ReaderConstants.BASE_BROADCAST_ACTION_READER), Context.RECEIVER_NOT_EXPORTED);
        ReaderHandler.getInstance().getDelegate().readerHandlerDidFailedWithError("reader error");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("ReaderFailedWithError", received.get(0).getStringExtra("status"));
        assertEquals("reader error", received.get(0).getStringExtra("data"));
    }
}
