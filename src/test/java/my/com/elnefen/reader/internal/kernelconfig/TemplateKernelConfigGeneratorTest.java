/*
 * Tests building a kernel configuration from three JSON raw templates: a common terminal part,
 * default per-application entries and an alternate set used for some currencies. A wrapped context
 * serves those templates from string constants. An anonymous TransactionConfigurations supplies
 * the currency and one per-network payload. The tests check which applications the bit mask
 * selects, that terminal-level tags are stripped from application entries, and that a listed
 * currency switches to the alternate template.
 */
package my.com.elnefen.reader.internal.kernelconfig;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import androidx.test.core.app.ApplicationProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.reader.R;
import my.com.elnefen.reader.TransactionConfigurations;

/**
 * J11: kernel configuration generation from the raw templates. The templates a/b/c are absent from the tree (their
 * ids in reader R are not in the resource table), so the context's resources serve them here.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateKernelConfigGeneratorTest {
    /**
     * Terminal-level objects. The 9F09 here is why the same tag disappears from the application
     * entry in the first test.
     */
    private static final String COMMON = "{\"terminal\": {\"9F1A\": \"0458\", \"9F09\": \"0002\"}}";
    /**
     * The 9F1B values are hex: 00002710 is 10000 and 00001388 is 5000.
     */
    private static final String DEFAULT = "{\"applications\": {"
            + "\"A0000000031010\": {\"00\": {\"9F06\": \"A0000000031010\", \"9F09\": \"008C\", \"9F1B\": \"00002710\"}},"
            + "\"A0000000041010\": {\"00\": {\"9F06\": \"A0000000041010\", \"9F1B\": \"00001388\"}}}}";
    /**
     * The alternate template holds only the first application, with a zero 9F1B.
     */
    private static final String CURRENCY = "{\"applications\": {"
            + "\"A0000000031010\": {\"00\": {\"9F06\": \"A0000000031010\", \"9F1B\": \"00000000\"}}}}";
    /**
     * TLV bytes: tag 9F06, length 07 and the seven-byte application id, then tag 9F1B, length 04
     * and four zero bytes.
     */
    private static final byte[] NETWORK_PAYLOAD = HexUtil.decode("9F0607A00000000410109F1B0400000000");

    @Test
    public void selectedNetworksGetTheirTemplateEntriesWithoutTerminalObjects() {
        // 0x6 is binary 0110, which sets bits 1 and 2. Currency "458" leaves the default template
        // in use.
        KernelConfig config = new TemplateKernelConfigGenerator().generate(context(), 0x6, configurations("458"));

        // Visa (bits 1-2 both set): its objects minus 9F09, which the terminal configuration holds; Mastercard
        // (bits 3-4) and its network payload not selected.
        assertEquals(1, config.aidTemplates.size());
        assertEquals(0xE1, config.aidTemplates.get(0).tag);
        // The expected value is the default template's 9F06 and 9F1B in order, with 9F09 008C
        // removed.
        assertEquals("9F0607A00000000310109F1B0400002710", HexUtil.encodeToString(config.aidTemplates.get(0).value, false));
        assertEquals(0xE0, config.prefixTemplate.tag);
        assertEquals(0xE3, config.suffixTemplate.tag);
        // The first optional template exists but carries no bytes.
        assertEquals(0, config.optionalTemplates.get(0).value.length);

        // One bit of a pair selects nothing.
        assertEquals(0, new TemplateKernelConfigGenerator().generate(context(), 0x2, configurations("458")).aidTemplates.size());
    }

    @Test
    public void listedCurrencyUsesTheAlternateTemplateAndNetworkPayloadsFollow() {
        // 0x1E is binary 11110, which sets bits 1 to 4 and so selects both networks. Currency
        // "702" brings in the alternate template.
        KernelConfig config = new TemplateKernelConfigGenerator().generate(context(), 0x1E, configurations("702"));

        assertEquals(2, config.aidTemplates.size());
        // The alternate template's zero limit replaces the default's 00002710.
        assertEquals("9F0607A00000000310109F1B0400000000", HexUtil.encodeToString(config.aidTemplates.get(0).value, false));
        // The second entry matches NETWORK_PAYLOAD byte for byte. The alternate template has no
        // entry for this application.
        assertEquals("9F0607A00000000410109F1B0400000000", HexUtil.encodeToString(config.aidTemplates.get(1).value, false));
    }

    /**
     * Only the currency varies between tests. The transaction type is null, the default
     * configuration is off and the same single payload map is returned.
     */
    private static TransactionConfigurations configurations(String currency) {
        return new TransactionConfigurations() {
            @Override
            public String getTransactionType() {
                return null;
            }

            @Override
            public String getCurrencyCode() {
                return currency;
            }

            @Override
            public boolean useDefaultConfiguration() {
                return false;
            }

            @Override
            public Map<String, byte[]> getAidConfigurations() {
                return Collections.singletonMap("A000000004 debit", NETWORK_PAYLOAD);
            }
        };
    }

    /**
     * Wraps the application context so that getResources returns a Resources serving raw ids a, b
     * and c from the constants. Any other id goes to the real lookup.
     */
    private static Context context() {
        Context app = ApplicationProvider.getApplicationContext();
        Resources base = app.getResources();
        // Built from the base's assets, display metrics and configuration, so every lookup other
        // than the three raw ids behaves as the base does.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                String text = id == R.raw.a ? COMMON : id == R.raw.b ? DEFAULT : id == R.raw.c ? CURRENCY : null;
                return text == null ? super.openRawResource(id) : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
