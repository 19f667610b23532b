package my.com.elnefen.reader.internal.kernelconfig;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.reader.TransactionConfigurations;

/**
 * J11: kernel configuration generation from the raw templates a/b/c of reader R (res/raw/kernel_template_common,
 * kernel_template_default and kernel_template_currency).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateKernelConfigGeneratorTest {
    private static final byte[] NETWORK_PAYLOAD = HexUtil.decode("9F0607A00000000410109F1B0400000000");

    @Test
    public void selectedNetworksGetTheirTemplateEntriesWithoutTerminalObjects() {
        KernelConfig config = new TemplateKernelConfigGenerator().generate(context(), 0x6, configurations("458"));

        // Visa (bits 1-2 both set): its objects minus 9F09, which the terminal configuration holds; Mastercard
        // (bits 3-4) and its network payload not selected.
        assertEquals(1, config.aidTemplates.size());
        assertEquals(0xE1, config.aidTemplates.get(0).tag);
        assertEquals("9F0607A00000000310109F1B0400002710", HexUtil.encodeToString(config.aidTemplates.get(0).value, false));
        assertEquals(0xE0, config.prefixTemplate.tag);
        assertEquals(0xE3, config.suffixTemplate.tag);
        assertEquals(0, config.optionalTemplates.get(0).value.length);

        // One bit of a pair selects nothing.
        assertEquals(0, new TemplateKernelConfigGenerator().generate(context(), 0x2, configurations("458")).aidTemplates.size());
    }

    @Test
    public void listedCurrencyUsesTheAlternateTemplateAndNetworkPayloadsFollow() {
        KernelConfig config = new TemplateKernelConfigGenerator().generate(context(), 0x1E, configurations("702"));

        assertEquals(2, config.aidTemplates.size());
        assertEquals("9F0607A00000000310109F1B0400000000", HexUtil.encodeToString(config.aidTemplates.get(0).value, false));
        assertEquals("9F0607A00000000410109F1B0400000000", HexUtil.encodeToString(config.aidTemplates.get(1).value, false));
    }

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

    private static Context context() {
        return ApplicationProvider.getApplicationContext();
    }
}
