/*
 * Builds a KernelConfig from four kinds of template: fixed terminal data under tags E0, E2 and E3,
 * plus a list of E1 templates, one per matching AID or network entry. The ConfigurationTemplate is
 * chosen from raw resources by the default-configuration flag and the currency code. It is then
 * cached in an instance field, so later generate calls on the same instance reuse it. Each
 * supported AID of that template whose network bit group is set in the selection mask has its data
 * object list encoded as BER-TLV. Caller-supplied network payloads are appended afterwards under
 * the same mask rule.
 */
package my.com.elnefen.reader.internal.kernelconfig;

import android.content.Context;
import android.content.res.Resources;

import common.emv.configuration.ApplicationConfiguration;
import common.emv.configuration.ConfigurationTemplate;
import common.emv.configuration.DataObjectList;
import common.emv.kernel.TransactionData;
import common.emv.util.BerTlv;
import common.emv.util.HexUtil;
import common.emv.util.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import my.com.elnefen.reader.R;
import my.com.elnefen.reader.TEEReaderEngine;
import my.com.elnefen.reader.TransactionConfigurations;
import my.com.elnefen.reader.internal.kernel.AIDInfoStrings;
import my.com.elnefen.reader.internal.kernel.PaymentNetwork;

class TemplateKernelConfigGenerator implements KernelConfigGenerator {
    /**
     * Loaded on first use from raw resources b then a, and kept for this instance's lifetime; both
     * the default-flag path and the unlisted-currency path share it.
     */
    private ConfigurationTemplate defaultTemplate = null;
    /**
     * Loaded on first use from raw resources c then a; read only for the four currency codes
     * listed in generate.
     */
    private ConfigurationTemplate currencyTemplate = null;

    /**
     * Wrapped as is in the E0 prefix template; it does not depend on the selection mask or the
     * configurations.
     */
    private final byte[] prefixTlvs = new byte[]{
            (byte) 0x9F, 0x1E, 0x08, '1', '2', '3', '4', '5', '6', '7', '8',
            (byte) 0x9F, 0x35, 0x01, 0x21,
            (byte) 0x9F, 0x15, 0x02, 0x00, 0x52,
            (byte) 0x9F, 0x4E, 0x09, 'S', 'A', 'M', 'P', 'L', 'E', 'P', 'A', 'Y'
    };
    /**
     * Wrapped in the E2 template, which generate passes to the config as a one-element list.
     */
    private final byte[] optionalTlvs = null;

    /**
     * Wrapped as is in the E3 suffix template, independent of the selection and the
     * configurations.
     */
    private final byte[] suffixTlvs = new byte[]{
            (byte) 0x9F, 0x03, 0x06, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            (byte) 0x9C, 0x01, 0x00,
            0x5F, 0x2A, 0x02, 0x04, 0x58,
            0x5F, 0x36, 0x01, 0x02,
            (byte) 0x9F, 0x1A, 0x02, 0x04, 0x58
    };

    /**
     * Adds the caller-supplied payload unchanged as an E1 template when networkName matches a
     * network enabled in selection, and logs the outcome at error level either way.
     */
    private static void addNetworkEntry(int selection, List<BerTlvTemplate> list, String networkName, byte[] payload) {
        // Each network is enabled by its own mask bits, and all of a group's bits must be set:
        // selection 0x6 enables BITS_1_2, but 0x2 alone enables nothing there. Since && binds
        // tighter than ||, any single enabled network whose prefix the name contains is enough.
        if ((selection & 0x1) == 0x1 && networkName.contains(PaymentNetwork.BIT_0.getAidPrefix())
                || (selection & 0x6) == 0x6 && networkName.contains(PaymentNetwork.BITS_1_2.getAidPrefix())
                || (selection & 0x18) == 0x18 && networkName.contains(PaymentNetwork.BITS_3_4.getAidPrefix())
                || (selection & 0x20) == 0x20 && networkName.contains(PaymentNetwork.BIT_5.getAidPrefix())
                || (selection & 0x40) == 0x40 && networkName.contains(PaymentNetwork.BIT_6.getAidPrefix())
                || (selection & 0x80) == 0x80 && networkName.contains(PaymentNetwork.BIT_7.getAidPrefix())
                || (selection & 0x100) == 0x100 && networkName.contains(PaymentNetwork.BIT_8.getAidPrefix())
                || (selection & 0x200) == 0x200 && networkName.contains(PaymentNetwork.BIT_9.getAidPrefix())
                || (selection & 0x400) == 0x400 && networkName.contains(PaymentNetwork.BIT_10.getAidPrefix())
                || (selection & 0x800) == 0x800 && networkName.contains(PaymentNetwork.BIT_11.getAidPrefix())
                || (selection & 0x1000) == 0x1000 && networkName.contains(PaymentNetwork.BIT_12.getAidPrefix())
                || (selection & 0x2000) == 0x2000 && networkName.contains(PaymentNetwork.BIT_13.getAidPrefix())
                ) {
            TEEReaderEngine.getInstance().getLogger().e(KernelConfigStrings.decode(6, "MbzgogOb`iyvQ|zawtlu\u007fho"),
                    networkName + KernelConfigStrings.decode(6, "&h~lx|~dzf~v"));
            list.add(BerTlvTemplate.create(0xE1, payload));
        } else {
            TEEReaderEngine.getInstance().getLogger().e(KernelConfigStrings.decode(4, "O`timeIdbkghS~|guvb{}ji"),
                    networkName + KernelConfigStrings.decode(5, "%iqm{}yeygaw1||`5\u007fy8joklrlkee\"pgmcjmz"));
        }
    }

    /**
     * Encodes one AID's data object list into an E1 template, adding nothing when the AID's
     * network is not enabled in selection or the list is null or empty.
     */
    private static void addAidConfiguration(int selection, TransactionConfigurations configurations, ConfigurationTemplate template,
                                            List<String> supportedAIDList,
                                            List<BerTlvTemplate> list, String aidEntry) {
        // Uses the same mask rule as addNetworkEntry, matched against the AID string instead of a
        // network name.
        if ((selection & 0x1) == 0x1 && aidEntry.contains(PaymentNetwork.BIT_0.getAidPrefix())
                || (selection & 0x6) == 0x6 && aidEntry.contains(PaymentNetwork.BITS_1_2.getAidPrefix())
                || (selection & 0x18) == 0x18 && aidEntry.contains(PaymentNetwork.BITS_3_4.getAidPrefix())
                || (selection & 0x20) == 0x20 && aidEntry.contains(PaymentNetwork.BIT_5.getAidPrefix())
                || (selection & 0x40) == 0x40 && aidEntry.contains(PaymentNetwork.BIT_6.getAidPrefix())
                || (selection & 0x80) == 0x80 && aidEntry.contains(PaymentNetwork.BIT_7.getAidPrefix())
                || (selection & 0x100) == 0x100 && aidEntry.contains(PaymentNetwork.BIT_8.getAidPrefix())
                || (selection & 0x200) == 0x200 && aidEntry.contains(PaymentNetwork.BIT_9.getAidPrefix())
                || (selection & 0x400) == 0x400 && aidEntry.contains(PaymentNetwork.BIT_10.getAidPrefix())
                || (selection & 0x800) == 0x800 && aidEntry.contains(PaymentNetwork.BIT_11.getAidPrefix())
                || (selection & 0x1000) == 0x1000 && aidEntry.contains(PaymentNetwork.BIT_12.getAidPrefix())
                || (selection & 0x2000) == 0x2000 && aidEntry.contains(PaymentNetwork.BIT_13.getAidPrefix())
        ) {
            // Get transaction type
            String transactionTypeName = configurations.getTransactionType();
            TransactionData.TransactionType transactionType = null;

            // A null type name skips the lookup, so the Purchase fallback below also covers an
            // absent type.
            if (transactionTypeName != null) {
                transactionType = TransactionData.TransactionType.of(configurations.getTransactionType());
            }

            if (transactionType == null) {
                // Purchase is the default transaction type
                transactionType = TransactionData.TransactionType.Purchase;
            }

            // The list comes from the template's settings for this AID and the chosen transaction
            // type, so one AID can produce different data per transaction type.
            ApplicationConfiguration applicationConfiguration = template.createConfiguration(aidEntry);

            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final DataObjectList dol = applicationConfiguration.getConfiguration(transactionType);

            if (dol != null && !dol.isEmpty()) {
                // Objects already present in the terminal configuration are skipped.
                dol.forEach((s1, s2) -> {
                    // Entries are written in the list's iteration order; tags listed in the
                    // terminal configuration are dropped.
                    writeTlvIfAbsent(supportedAIDList, os, s1, s2);
                });

                // The AID value itself is appended only when no 0x9F06 object was written.
                if (BerTlv.find(os.toByteArray(), 0x9F06) == null) {
                    // The check runs on the bytes written so far, so a data object list that
                    // already carries that object is not given a second one.
                    try {
                        os.write(BerTlv.create(new Tag(HexUtil.decode(AIDInfoStrings.decode("v\u0016ad", 111))),
                                HexUtil.decode(aidEntry)).toByteArray());
                    } catch (IOException ignored) {
                    }
                }

                // Everything written for this AID, including an appended AID object, goes into a
                // single E1 template.
                list.add(BerTlvTemplate.create(0xE1, os.toByteArray()));
            }
        }
    }

    /**
     * Appends one TLV built from hex strings s1 (tag) and s2 (value), unless s1 appears in
     * objectList. The match is an exact string comparison, so differing letter case or spacing is
     * not treated as the same tag.
     */
    private static void writeTlvIfAbsent(List<String> objectList, ByteArrayOutputStream os, String s1, String s2) {
        if (!objectList.contains(s1)) {
            BerTlv tvl = BerTlv.create(new Tag(HexUtil.decode(s1)), HexUtil.decode(s2));

            // ByteArrayOutputStream writes to memory, so this catch only satisfies the checked
            // exception that OutputStream.write(byte[]) declares.
            try {
                os.write(tvl.toByteArray());
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Picks a template, then builds AID templates from the template's supported AIDs first,
     * followed by the caller's network entries. That order is the order of the E1 list in the
     * result.
     */
    @Override
    public KernelConfig generate(Context context, int selection, TransactionConfigurations configurations) {
        // Fixed terminal data objects wrapped in templates E0, E2 and E3.
        BerTlvTemplate prefixTemplate = BerTlvTemplate.create(0xE0, prefixTlvs);
        BerTlvTemplate optionalTemplate = BerTlvTemplate.create(0xE2, optionalTlvs);
        BerTlvTemplate suffixTemplate = BerTlvTemplate.create(0xE3, suffixTlvs);

        List<BerTlvTemplate> aidTemplates = new ArrayList<>();
        ConfigurationTemplate configurationTemplate;
        Resources resources = context.getResources();

        // The default flag takes precedence over the currency code, which is not read at all on
        // this path.
        if (configurations.useDefaultConfiguration()) {
            if (defaultTemplate == null) {
                defaultTemplate = ConfigurationTemplate.from(new InputStream[]{
                        context.getResources().openRawResource(R.raw.b), resources.openRawResource(R.raw.a)});
            }

            configurationTemplate = defaultTemplate;
        } else {
            int currencyNumber;

            // A null or non-numeric code falls back to 0 and so to the default template; leading
            // zeros are accepted, so "0392" parses to 392 and selects the alternate template.
            try {
                currencyNumber = Integer.parseInt(configurations.getCurrencyCode());
            } catch (Exception ignored) {
                currencyNumber = 0;
            }

            // These currency codes use the alternate template.
            if (currencyNumber == 392
                    || currencyNumber == 702
                    || currencyNumber == 704
                    || currencyNumber == 901) {

                // Because of the cache, the resources are opened only on the first call needing
                // this template; later calls reuse the parsed result.
                if (currencyTemplate == null) {
                    currencyTemplate = ConfigurationTemplate.from(new InputStream[]{
                            resources.openRawResource(R.raw.c), resources.openRawResource(R.raw.a)});
                }

                configurationTemplate = currencyTemplate;
            } else {
                if (defaultTemplate == null) {
                    defaultTemplate = ConfigurationTemplate.from(new InputStream[]{
                            resources.openRawResource(R.raw.b), resources.openRawResource(R.raw.a)});
                }

                configurationTemplate = defaultTemplate;
            }
        }

        AbstractMap<String, ?> terminalConfigurations = configurationTemplate.getTerminalConfiguration();
        // A copy of the terminal configuration's keys serves as the skip list in writeTlvIfAbsent,
        // so no AID template repeats a tag already in the terminal configuration.
        List<String> supportedAIDList = new ArrayList<>(terminalConfigurations.keySet());

        if (configurationTemplate.supportedAIDSet() != null && !configurationTemplate.supportedAIDSet().isEmpty()) {
            configurationTemplate.supportedAIDSet().forEach(aidEntry -> addAidConfiguration(selection, configurations, configurationTemplate, supportedAIDList, aidTemplates, aidEntry));
        }

        // Network entries are added regardless of what the template's AIDs produced; with none
        // supplied, only an error-level log line is written.
        if (configurations.getAidConfigurations() != null && !configurations.getAidConfigurations().isEmpty()) {
            configurations.getAidConfigurations().forEach((networkName, publicKeyByteCode) -> addNetworkEntry(selection, aidTemplates, networkName, publicKeyByteCode));
        } else {
            TEEReaderEngine.getInstance().getLogger().e(AIDInfoStrings.decode("HawhbdJeejdiL\u007f\u007ffrwazrkj", 3),
                    AIDInfoStrings.decode(")'i%=)?9=9%;=3u7'(538=)70n", -25));
        }

        // The returned config does not reference this generator's cached templates, only the
        // templates built during this call.
        KernelConfig config = new KernelConfig();

        config.setPrefixTemplate(prefixTemplate);
        config.setAidTemplates(aidTemplates);
        config.setOptionalTemplates(Collections.singletonList(optionalTemplate));
        config.setSuffixTemplate(suffixTemplate);

        return config;
    }
}
