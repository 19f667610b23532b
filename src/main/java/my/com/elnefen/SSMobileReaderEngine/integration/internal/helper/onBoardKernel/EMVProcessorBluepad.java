/*
 * Builds the contact and contactless EMV configuration payloads for the Bluepad reader and returns
 * them as bytes through two static entry points. Both entry points go through the lazily created
 * single instance. On first use it builds a ConfigBundle or TlvPayload whose layout depends on the
 * reader's on-board kernel type, then keeps it in a field. Every later call reuses that cached
 * object, applies settings to it in place and serializes it again. On the contactless path, the
 * CVM limits from the Bluepad entry of the reader's payment settings are written into each app
 * config whose AID matches before serializing.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ContactlessCVMLimitVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentReaderKernelVO;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PaymentSettingsVO;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.KernelTagSet;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.ProfileTagSet;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.ConfigBundle;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.AppTlvConfig;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.CommonTlvConfig;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv.TlvPayload;
import my.com.elnefen.SSMobileReaderEngine.integration.type.CardType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.ByteUtil;

/**
 * Singleton class handling EMV configuration for Bluepad.
 */
public class EMVProcessorBluepad {

    /**
     * Filled by getInstance on the first call. The constructor checks it to refuse a second
     * instance, and the prepare methods call the apply steps through it.
     */
    private static EMVProcessorBluepad instance;

    /**
     * Cached contact bundle for every request where the TaiwanK UnionPay test in
     * prepareContactConfig fails. It is built once, from the PaymentReaderKernelVO of the first
     * call that takes that path.
     */
    private ConfigBundle contactConfig;
    /**
     * Separate cache for the TaiwanK kernel when the VO reports UnionPay. Both contact bundles can
     * exist side by side, and neither is rebuilt when requests alternate between the two paths.
     */
    private ConfigBundle taiwanUnionPayConfig;
    /**
     * Cached contactless payload. It is built once without a VO and then changed in place by
     * applyContactlessCvmLimits on every request, so limits written by one call stay there if a
     * later call finds no usable settings.
     */
    private TlvPayload contactlessConfig;

    private EMVProcessorBluepad() {
        // Any construction while an instance already exists fails with an AssertionError instead
        // of producing a second object with its own caches.
        if (instance != null) {
            throw new AssertionError("Duplication of singleton instance");
        }
        // singleton
    }

    /**
     * @return EMVProcessorBluepad
     */
    public static final EMVProcessorBluepad getInstance() {
        // The instance is created on the first call and returned unchanged afterwards. Nothing
        // resets it, so the cached configurations last as long as the class stays loaded.
        if (instance == null) {
            instance = new EMVProcessorBluepad();
        }
        return instance;
    }

    /**
     * @return byte[]
     */
    private byte[] prepareContactlessConfig() {
        // The payload is built only on the first request. buildContactlessConfig reads the kernel
        // type at build time, so a kernel type that changes after that first call does not change
        // the cached app list.
        if (contactlessConfig == null) {
            contactlessConfig = buildContactlessConfig(null);
        }
        // Limits are applied on every request rather than only at build time, so changed payment
        // settings reach the cached payload before it is serialized.
        instance.applyContactlessCvmLimits(contactlessConfig);
        // Serialization comes after the limits are applied; swapping these two steps would send
        // the limits from the previous request.
        byte[] contactlessConfigurationBytes = contactlessConfig.serialize();

        // The hex dump is built only when debug logging is on, so the whole payload is not encoded
        // on every request otherwise.
        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().debug("EMVProcessorBluepad", "prepareBluepadContactlessEMVConfigurations ::\n" + HexUtil.encodeToString(contactlessConfigurationBytes, false));
        }
        return contactlessConfigurationBytes;
    }

    /**
     * @return byte[]
     */
    private byte[] prepareContactConfig(PaymentReaderKernelVO paymentReaderKernelVO) {
        ConfigBundle bundle = null;

        // The UnionPay bundle is used only when all three conditions hold: the kernel type is
        // ConfigurationTaiwanK, a VO is given, and that VO reports UnionPay. A null VO always
        // falls through to the default bundle.
        if (ReaderHandler.getLocalReaderApi().getReaderOnBoardKernelType() == ReaderOnBoardKernelType.ConfigurationTaiwanK && paymentReaderKernelVO != null && paymentReaderKernelVO.getIsUnionPay()) {
            // Build config for UnionPay for ConfigurationTaiwanK if required.
            if (taiwanUnionPayConfig == null) {
                // Built from the VO of the first UnionPay request. Later VOs are not consulted
                // while this cache exists.
                taiwanUnionPayConfig = buildContactConfig(paymentReaderKernelVO);
            }
            bundle = taiwanUnionPayConfig;
        } else {
            // Build default config for all other cases.
            if (contactConfig == null) {
                // The default bundle also uses only the first caller's VO. Under TaiwanK that VO
                // is null or not UnionPay, because the other case is taken by the branch above.
                contactConfig = buildContactConfig(paymentReaderKernelVO);
            }
            bundle = contactConfig;
        }
        // Called on every request, so any per-request adjustment placed in applyContactConfig
        // would reach the cached bundle before it is turned into bytes.
        instance.applyContactConfig(bundle);
        // Serializes the shared cached bundle, so the bytes reflect every change made to that
        // object so far.
        byte[] tlvPayloadAsBytes = bundle.toBytes();

        if (ReaderHandler.getLocalReaderApi().getLogger().isDebugEnabled()) {
            ReaderHandler.getLocalReaderApi().getLogger().debug("EMVProcessorBluepad", "prepareBluepadContactEMVConfigurations ::\n" + HexUtil.encodeToString(tlvPayloadAsBytes, false));
        }
        return tlvPayloadAsBytes;
    }

    // region Contact configuration

    /**
     * Currently applies no changes to the contact configuration.
     *
     * @param bundle
     */
    private void applyContactConfig(ConfigBundle bundle) {
    }

    /**
     * Populate bundle model for contact configurations
     *
     * @return ConfigBundle
     */
    private ConfigBundle buildContactConfig(PaymentReaderKernelVO paymentReaderKernelVO) {
        // The kernel list is attached to the bundle before the switch, and every case appends to
        // it through getKernelTagSets.
        ConfigBundle configBundle = new ConfigBundle();
        ProfileTagSet profileTagSet = new ProfileTagSet();
        // Declared outside the switch so that the last set built in each case survives the break
        // and is appended by the shared add after the switch.
        KernelTagSet kernelTagSet;

        ArrayList<KernelTagSet> kernelTagSetList = new ArrayList<>();
        configBundle.setKernelTagSets(kernelTagSetList);

        // The kernel type is read once per build, and caching means the value seen at the first
        // build fixes the layout. ConfigurationTaiwanK yields seven kernel tag sets,
        // ConfigurationThailandD one, and every other type three.
        switch (ReaderHandler.getLocalReaderApi().getReaderOnBoardKernelType()) {
            case ConfigurationTaiwanK: {
                // TaiwanK fills all five profile tags before the profile set is attached to the
                // bundle.
                profileTagSet.getTerminalCountry().set(new byte[0]);
                profileTagSet.getTerminalType().set(new byte[0]);
                profileTagSet.getCountryCodeAlt().set(new byte[0]);

                if (paymentReaderKernelVO != null && paymentReaderKernelVO.getIsUnionPay()) {
                    profileTagSet.getMerchantCategory().set(new byte[0]);
                } else {
                    profileTagSet.getMerchantCategory().set(new byte[0]);
                }
                profileTagSet.getAcquirerId().set(new byte[0]);
                configBundle.setProfileTags(profileTagSet);

                // kernelTagSet1
                kernelTagSet = new KernelTagSet();
                // Each kernel tag set gets the same seven fields (AID, app version, flags,
                // options, timeout, limit and CVM) before it is appended. The order of the appends
                // is the order of the sets in the list.
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet2
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet3
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet4
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet5
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet6
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet7, added after the switch
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                // Leaves kernelTagSet holding the seventh set, which the add after the switch
                // appends as the last entry.
                break;
            }
            // ThailandD fills the same five profile tags as TaiwanK but builds only one kernel tag
            // set, which is appended by the add after the switch.
            case ConfigurationThailandD: {
                profileTagSet.getTerminalCountry().set(new byte[0]);
                profileTagSet.getTerminalType().set(new byte[0]);
                profileTagSet.getCountryCodeAlt().set(new byte[0]);
                profileTagSet.getMerchantCategory().set(new byte[0]);
                profileTagSet.getAcquirerId().set(new byte[0]);
                configBundle.setProfileTags(profileTagSet);

                // kernelTagSet1, added after the switch
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(null);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                break;
            }
            default: {
                // Any other kernel type attaches the profile set without setting any of its tags,
                // then builds three kernel tag sets.
                configBundle.setProfileTags(profileTagSet);

                // kernelTagSet1
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet2
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                configBundle.getKernelTagSets().add(kernelTagSet);

                // kernelTagSet3, added after the switch
                kernelTagSet = new KernelTagSet();
                kernelTagSet.getAid().set(new byte[0]);
                kernelTagSet.getAppVersion().set(new byte[0]);
                kernelTagSet.getKernelFlags().set(new byte[0]);
                kernelTagSet.getKernelOptions().set(new byte[0]);
                kernelTagSet.getTimeoutConfig().set(new byte[0]);
                kernelTagSet.getLimitConfig().set(new byte[0]);
                kernelTagSet.getCvmConfig().set(new byte[0]);
                break;
            }
        }
        // Shared append for the final set of every case. Removing it would drop the last set from
        // every layout, and appending that set inside a case as well would list it twice.
        configBundle.getKernelTagSets().add(kernelTagSet);
        return configBundle;
    }
    // endregion

    // region Contactless configuration

    /**
     * Populate contactless configurations
     *
     * @param vo Payment Reader Settings in EMV format
     * @return (TlvPayload)
     */
    private TlvPayload buildContactlessConfig(PaymentReaderKernelVO vo) {
        // Holds the most recently built app config. Cases that end with break rely on it for the
        // add after the switch.
        AppTlvConfig appTlvConfig;
        TlvPayload tlvPayload = new TlvPayload();

        // Populate common configuration.
        CommonTlvConfig common = new CommonTlvConfig();

        // Apps that has to be configured.
        ArrayList<AppTlvConfig> appTlvConfigList = new ArrayList<>();
        // The app list is attached before any case runs, so every case appends through
        // getAppConfigs.
        tlvPayload.setAppConfigs(appTlvConfigList);

        // Layouts by kernel type: the three Malaysia types share eight app configs (two Visa, two
        // Master, one MCCS, three CUP); IndoCN has two Visa; TaiwanK has five (two Visa, two
        // Master, one JCB); ThailandD has four (two Visa, two Master); any other type has four
        // that carry only their AID.
        switch (ReaderHandler.getLocalReaderApi().getReaderOnBoardKernelType()) {
            // The three Malaysia kernel types fall through to one shared layout.
            case ConfigurationMalaysiaHL:
            case ConfigurationMalaysiaMB:
            case ConfigurationMalaysiaC: {
                // Only the named kernel cases fill the three common fields. The default case
                // attaches the common config with nothing set.
                common.getCtlsLimitA().set(new byte[0]);
                common.getCtlsOption().set(new byte[0]);
                common.getTerminalCountryCode().set(new byte[0]);
                tlvPayload.setCommon(common);

                // appTlvConfig1
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                // Visa configs carry AID, CvmCap0, CvmCap3, TTQ data and category code. CvmCap3 is
                // the field applyContactlessCvmLimits overwrites for AIDs that fail its outer
                // test.
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig2
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig3
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                // Master configs add limit flags, kernel settings and three DOL fields. Their
                // CvmFlagC may later be replaced by applyContactlessCvmLimits, depending on the
                // AID.
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig4
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig5
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMCCS);
                // The MCCS config sets no AID, unlike every other config in this case.
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig6
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeCUP);
                // CUP configs carry a CupTag in addition to the Visa-like CVM and TTQ fields.
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getCupTag().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig7
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeCUP);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getCupTag().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig8, added after the switch
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeCUP);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getCupTag().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                // The third CUP config stays in appTlvConfig for the add after the switch.
                break;
            }
            // IndoCN builds only the two Visa configs on top of the common fields.
            case ConfigurationIndoCN: {
                common.getCtlsLimitA().set(new byte[0]);
                common.getCtlsOption().set(new byte[0]);
                common.getTerminalCountryCode().set(new byte[0]);
                tlvPayload.setCommon(common);

                // appTlvConfig1
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig2, added after the switch
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                break;
            }
            // TaiwanK is the only layout that includes a JCB config.
            case ConfigurationTaiwanK: {
                common.getCtlsLimitA().set(new byte[0]);
                common.getCtlsOption().set(new byte[0]);
                common.getTerminalCountryCode().set(new byte[0]);
                tlvPayload.setCommon(common);

                // appTlvConfig1
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig2
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig3
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig4
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig5
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeJCB);
                // The JCB config has the Master limit flags and DOL fields but none of the Master
                // kernel settings.
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);
                // Returns directly and so skips the add after the switch. That is why the JCB
                // config is appended inside this case; ending with break instead would append it
                // twice.
                return tlvPayload;
            }
            case ConfigurationThailandD: {
                common.getCtlsLimitA().set(new byte[0]);
                common.getCtlsOption().set(new byte[0]);
                common.getTerminalCountryCode().set(new byte[0]);
                tlvPayload.setCommon(common);

                // appTlvConfig1
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig2
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getCvmCap0().set(new byte[0]);
                appTlvConfig.getCvmCap3().set(new byte[0]);
                appTlvConfig.getTtqData().set(new byte[0]);
                appTlvConfig.getTransactionCategoryCode().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig3
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig4
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                appTlvConfig.getTxnLimitFlag().set(new byte[0]);
                appTlvConfig.getFloorLimitFlag().set(new byte[0]);
                appTlvConfig.getMccsTag4().set(new byte[0]);
                appTlvConfig.getCvmFlagC().set(new byte[0]);
                appTlvConfig.getKernelTag().set(new byte[0]);
                appTlvConfig.getKernelFlagSet().set(new byte[0]);
                appTlvConfig.getKernelCapabilities().set(new byte[0]);
                appTlvConfig.getKernelSecurity().set(new byte[0]);
                appTlvConfig.getKernelRiskParams().set(new byte[0]);
                appTlvConfig.getDolFlag().set(new byte[0]);
                appTlvConfig.getDolFlag2().set(new byte[0]);
                appTlvConfig.getDolFlag3().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);
                // Same early return as TaiwanK: the last Master config is already appended, so
                // reaching the shared add would duplicate it.
                return tlvPayload;
            }
            default: {
                // Other kernel types get two Visa and two Master configs holding only their AIDs,
                // and a common config with no fields set.
                tlvPayload.setCommon(common);

                // appTlvConfig1
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig2
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeVisa);
                appTlvConfig.getAid().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig3
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                tlvPayload.getAppConfigs().add(appTlvConfig);

                // appTlvConfig4, added after the switch
                appTlvConfig = new AppTlvConfig(AppTlvConfig.AppType.ContactlessConfigurationAppTypeMaster);
                appTlvConfig.getAid().set(new byte[0]);
                break;
            }
        }
        // Appends the config still held in appTlvConfig for the Malaysia, IndoCN and default
        // cases. TaiwanK and ThailandD return before reaching this.
        tlvPayload.getAppConfigs().add(appTlvConfig);
        return tlvPayload;
    }
    // endregion

    // region Helper functions

    public static byte[] getContactConfigBytes(PaymentReaderKernelVO paymentReaderKernelVO) {
        // The VO decides which of the two contact caches is used, through the TaiwanK UnionPay
        // test. It shapes the bundle's content only on the call that first builds that cache.
        return getInstance().prepareContactConfig(paymentReaderKernelVO);
    }

    public static byte[] getContactlessConfigBytes() {
        // Takes no VO. The contactless payload depends only on the kernel type at first build and
        // on the current payment settings.
        return getInstance().prepareContactlessConfig();
    }

    /**
     * Set contactless CVM limits from payment settings.
     *
     * @param tlv contactless configuration payload
     */
    private void applyContactlessCvmLimits(TlvPayload tlv) {

        // Settings are fetched from the reader API on every call, so changes there take effect the
        // next time the payload is requested.
        List<PaymentSettingsVO> paymentSettingsVOList = ReaderHandler.getLocalReaderApi().getPaymentSettingsVO();

        // With no settings the payload keeps whatever values it already holds. On the first call
        // those are the values set at build time.
        if (paymentSettingsVOList == null || paymentSettingsVOList.size() <= 0) {
            return;
        }

        List<ContactlessCVMLimitVO> contactlessCVMLimitVOList = null;
        // Only the first entry whose reader type equals the Bluepad reader type value is used;
        // later Bluepad entries are ignored.
        for (PaymentSettingsVO paymentSettingsVO : paymentSettingsVOList) {
            if (paymentSettingsVO.getReaderType() == ReaderHandlerType.ReaderHandlerTypeBluepad.getReaderTypeValue()) {
                contactlessCVMLimitVOList = paymentSettingsVO.getContactlessCVMLimitList();
                break;
            }
        }

        // A Bluepad entry without limits also leaves the payload untouched, rather than resetting
        // it to the defaults below.
        if (contactlessCVMLimitVOList == null || contactlessCVMLimitVOList.size() == 0) {
            return;
        }

        // set default CVM limits for default card types
        int visaCvmLimit = EMVProcessor.defaultVisaCvmLimit;
        // A card type missing from the list keeps its EMVProcessor default. A list with only a
        // Visa entry therefore still writes the default limits for the other four types.
        int masterCvmLimit = EMVProcessor.defaultMasterCvmLimit;
        int jcbCvmLimit = EMVProcessor.defaultJcbCvmLimit;
        int mccsCvmLimit = EMVProcessor.defaultMccsCvmLimit;
        int unionPayCvmLimit = EMVProcessor.defaultUnionPayCvmLimit;

        // Each entry is matched through CardType.fromId. When a card type appears more than once
        // the last entry wins, and ids matching none of the five types are ignored.
        for (ContactlessCVMLimitVO limitVO : contactlessCVMLimitVOList) {
            if (CardType.fromId(limitVO.getCardType()) == CardType.CardTypeVisa) {
                visaCvmLimit = limitVO.getContactlessCvmRequiredLimit();
            } else if (CardType.fromId(limitVO.getCardType()) == CardType.CardTypeMaster) {
                masterCvmLimit = limitVO.getContactlessCvmRequiredLimit();
            } else if (CardType.fromId(limitVO.getCardType()) == CardType.CardTypeJcb) {
                jcbCvmLimit = limitVO.getContactlessCvmRequiredLimit();
            } else if (CardType.fromId(limitVO.getCardType()) == CardType.CardTypeMccs) {
                mccsCvmLimit = limitVO.getContactlessCvmRequiredLimit();
            } else if (CardType.fromId(limitVO.getCardType()) == CardType.CardTypeUnionPay) {
                unionPayCvmLimit = limitVO.getContactlessCvmRequiredLimit();
            }
        }

        // Convert CVM limits to the byte formats used by each kernel
        byte[] visaCvmLimitData = ByteBuffer.allocate(4).putInt((visaCvmLimit + 1)).array();
        // Master passes the configured limit unchanged, whereas JCB and MCCS pass the limit plus
        // one; all three go through DecToBCDArray with a length argument of 6.
        byte[] masterCvmLimitData = ByteUtil.DecToBCDArray(masterCvmLimit, 6);
        byte[] jcbCvmLimitData = ByteUtil.DecToBCDArray((jcbCvmLimit + 1), 6);
        byte[] mccsCvmLimitData = ByteUtil.DecToBCDArray((mccsCvmLimit + 1), 6);
        // Visa and UnionPay both use a four-byte big-endian int of the limit plus one. For
        // example, a limit of 3000 becomes 3001, giving the bytes 00 00 0B B9. A limit of
        // Integer.MAX_VALUE wraps to Integer.MIN_VALUE when one is added.
        byte[] unionPayCvmLimitData = ByteBuffer.allocate(4).putInt((unionPayCvmLimit + 1)).array();

        // A null or empty app list leaves nothing to update.
        if (tlv.getAppConfigs() != null && tlv.getAppConfigs().size() > 0) {
            for (AppTlvConfig appTlvConfig : tlv.getAppConfigs()) {
                // The AID is hex-encoded so it can be compared with fixed hex strings regardless
                // of case.
                String aidStringVal = HexUtil.encodeToString(appTlvConfig.getAid().get());
                // Dispatch order: an AID that fails the outer test gets the Visa limit in CvmCap3.
                // One that passes it but fails the inner test gets the Master limit in CvmFlagC.
                // Otherwise the JCB, MCCS and UnionPay comparisons are tried in turn, and an AID
                // matching none of them is left unchanged.
                if (!aidStringVal.equalsIgnoreCase("") && !aidStringVal.equalsIgnoreCase("")) {
                    if (!aidStringVal.equalsIgnoreCase("") && !aidStringVal.equalsIgnoreCase("")) {
                        if (aidStringVal.equalsIgnoreCase("")) {
                            // Each write stores a clone, so no two configs share one array and
                            // changing one config's field cannot alter another's.
                            appTlvConfig.getCvmFlagC().set(jcbCvmLimitData.clone());
                        } else if (aidStringVal.equalsIgnoreCase("")) {
                            appTlvConfig.getCvmFlagC().set(mccsCvmLimitData.clone());
                            // Debit opt-in is set only on the MCCS match and only while the reader
                            // API flag is on. Turning the flag off later does not clear a value
                            // already set on the cached payload.
                            if (ReaderHandler.getLocalReaderApi().getIsDebitOptIn()) {
                                appTlvConfig.getDebitOptIn().set(new byte[0]);
                            }
                        } else if (aidStringVal.equalsIgnoreCase("") || aidStringVal.equalsIgnoreCase("")
                                || aidStringVal.equalsIgnoreCase("")) {
                            appTlvConfig.getCvmFlagC().set(unionPayCvmLimitData.clone());
                        }
                    } else {
                        appTlvConfig.getCvmFlagC().set(masterCvmLimitData.clone());
                    }
                } else {
                    appTlvConfig.getCvmCap3().set(visaCvmLimitData.clone());
                }
            }
        }
    }

    // endregion
}
