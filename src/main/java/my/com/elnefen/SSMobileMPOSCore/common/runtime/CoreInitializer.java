/*
 * Builds the shared runtime the core library runs on and keeps it in static fields that the
 * getters below hand out. The configuration is loaded first from a raw Android resource. Each
 * later step reads its flags through getCoreConfiguration, so that load must succeed before
 * anything else runs. From the configuration the code sets the AES runtime key, chooses a random
 * source, starts the util engine and loggers, and chains the HTTP handler into the service
 * handler. It then builds the reader and printer handlers from config value objects and starts the
 * reader status service and the heartbeat.
 */
package my.com.elnefen.SSMobileMPOSCore.common.runtime;

import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.SharedHandler;
import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileHttpEngine.HttpAPI;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandler;
import my.com.elnefen.SSMobileHttpEngine.integration.HttpHandlerType;
import my.com.elnefen.SSMobileMPOSCore.common.CoreConfiguration;
import my.com.elnefen.SSMobileMPOSCore.tms.HeartbeatService;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.PrinterHandler;
import my.com.elnefen.SSMobileReaderEngine.PrinterAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.PrinterConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.common.ReaderStatusNotifierService;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINEncryptMethod;
import my.com.elnefen.SSMobileReaderEngine.integration.type.PINISOFormat;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderOnBoardKernelType;
import my.com.elnefen.SSMobileServiceEngine.ServiceAPI;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandler;
import my.com.elnefen.SSMobileServiceEngine.integration.ServiceHandlerType;
import my.com.elnefen.SSMobileUIComponent.UIComponentAPI;
import my.com.elnefen.SSMobileUtilEngine.common.DeviceUtil;
import my.com.elnefen.SSMobileUtilEngine.common.StringFormatUtil;
import my.com.elnefen.SSMobileUtilEngine.exception.SSError;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoProviderType;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;
import my.com.elnefen.configuration.Configuration;
import my.com.elnefen.configuration.ConfigurationFactory;
import my.com.elnefen.configuration.ConfigurationTarget;

import org.junit.Assert;

import sspog.OpenSSLRandom;

/**
 * Holds only static state, so every getter returns null until initializeWithFileName has run, and
 * a second run replaces each field it assigns with a new object.
 */
public class CoreInitializer {
    /**
     * Application context shared by the engines below and used to start services; it is set as the
     * very first step of initialization.
     */
    private static Context context = null;

    private static CoreConfiguration coreConfiguration  = null;
    private static Configuration configuration  = null;

    private static HttpHandler httpHandler = null;
    private static Logger performanceLogger = null;
    private static ReaderHandler readerHandler = null;
    private static PrinterHandler printerHandler = null;
    private static ServiceHandler serviceHandler = null;
    private static Logger coreLogger = null;

    private static ServiceHandlerType serviceHandlerType;

    /**
     * Reader types enabled by configuration, always in the order Bluepad then Lighthouse; the list
     * is rebuilt from scratch on every initialization.
     */
    private static ArrayList<ReaderHandlerType> readerHandlerTypes;

    public static Context getContext() {
        return context;
    }

    /**
     * Passes the target's default resource name, which is the same name initializeWithFileName
     * falls back to on null or empty input, so both entry points load the same resource here.
     */
    public static void initialize(final Context applicationContext, final ConfigurationTarget configurationTarget) {
        CoreInitializer.initializeWithFileName(applicationContext, configurationTarget, ConfigurationFactory.getConfigurationFileName(configurationTarget));
    }

    /**
     * Steps run in dependency order: loggers must exist before HttpAPI reads them through
     * getLogger, the HTTP handler before the ServiceAPI that wraps it, and the reader handler
     * before the service that relays its events.
     */
    public static void initializeWithFileName(final Context applicationContext, final ConfigurationTarget configurationTarget, final String configurationFileName) {
        CoreInitializer.context = applicationContext;

        String actualConfigurationFileName = configurationFileName;
        // The null test comes first so isEmptyString is never handed null; for example, passing ""
        // falls back to the same default name that initialize would use.
        if ((actualConfigurationFileName == null) || StringFormatUtil.isEmptyString(actualConfigurationFileName)) {
            actualConfigurationFileName = ConfigurationFactory.getConfigurationFileName(configurationTarget);
        }

        // Load the configuration from the raw resource.
        try {
            // The name is resolved as a raw resource in the app's own package; Android's
            // getIdentifier returns 0 for an unknown name, openRawResource then throws, and that
            // exception lands in the catch below.
            CoreInitializer.configuration = ConfigurationFactory.get(configurationTarget, applicationContext.getResources().openRawResource(applicationContext.getResources().getIdentifier(actualConfigurationFileName, "raw", applicationContext.getPackageName())));
            CoreInitializer.coreConfiguration = new CoreConfiguration(CoreInitializer.configuration);
        } catch (Exception e) {
            // JUnit's assertNull throws an AssertionError whenever its object is non-null, so any
            // caught load failure is rethrown as an AssertionError carrying the exception's
            // message, and initialization stops here.
            Assert.assertNull(e.getMessage(), e);
        }

        // The AES runtime key (session data, pinning list, third-party extras) is taken from the
        // configuration; without the key none is set and the checks that need it refuse.
        try {
            CryptoUtil.AES.setRuntimeKeyDefault(CoreInitializer.configuration.getString("RUNTIME_KEY"));
        } catch (IllegalArgumentException e) {
            // No RUNTIME_KEY in this configuration: no runtime key is set.
        }

        // Use the OpenSSL random when attestation is enabled.
        SecureRandom secureRandom;

        // The random source picked here is used only by ServiceHandler.init below.
        if (getCoreConfiguration().FT_ENABLE_ATTESTATION()) {
            secureRandom = OpenSSLRandom.getInstance();
        } else {
            secureRandom = CryptoUtil.SecureUtil.sharedSecureRandom();
        }

        // Initialize our lower engine API
        AndroidUtilAPI.init(CoreInitializer.context, getCoreConfiguration().ENABLE_LOG(), getCoreConfiguration().ENABLE_LOG_FILE(), getCoreConfiguration().ENABLE_CORE_LOG(), getCoreConfiguration().ENABLE_CORE_LOG_FILE(), false, false, getCoreConfiguration().LOG_LEVEL(), 60 * 1000, Integer.parseInt(getCoreConfiguration().COUNTRY_CODE()));

        // Setup the loggers to use for the other engine APIs, we use a core specific logger.
        coreLogger = AndroidLoggerFactory.getCoreLogger("SSMobileMPOSCore");
        // Both loggers are created before any engine API below, because getLogger and
        // getPerformanceLogger only return these fields and would otherwise hand null to the
        // engines.
        performanceLogger = AndroidLoggerFactory.getPerformanceLogger("SSMobileMPOSCore");

        // Configure our HttpHandler.
        HttpAPI httpAPI = new HttpAPI(getLogger(), getPerformanceLogger(), HttpHandlerType.HttpHandlerTypeOKHttp, getCoreConfiguration().ENABLE_GET_ALL_HTTP_COOKIES(), getCoreConfiguration().BYPASS_SSL_VALIDATION(), getCoreConfiguration().CERTIFICATE_PINNING_SHA256());
        // The handler built here is also passed into the ServiceAPI below and is what
        // getHttpHandler returns.
        httpHandler = HttpHandler.init(httpAPI);

        // Configure our service handler integration.
        final DeviceUtil saveDeviceUtil = new DeviceUtil() {
            @Override
            public SSError checkDeviceNetworkReachability() {
                return AndroidDeviceUtil.checkNetworkReachability();
            }
        };

        ServiceAPI serviceAPI = new ServiceAPI(getLogger(), getPerformanceLogger(), httpHandler, saveDeviceUtil, getCoreConfiguration().ENABLE_SERVICE_ENCRYPTION(), getCoreConfiguration().ENABLE_GZIP(), null,  null, null);
        // Online session-based service handling is fixed here in code rather than read from
        // configuration.
        serviceHandler = ServiceHandler.init(serviceAPI, ServiceHandlerType.ServiceHandlerTypeOnlineSessionBased, secureRandom);

        UIComponentAPI.init(CoreInitializer.context, getCoreConfiguration().BYPASS_SSL_VALIDATION(), false, 3);

        // Initialize our Reader integration.

        ReaderConfigVO readerConfigVO = new ReaderConfigVO();
        readerConfigVO.setLogger(getLogger());
        readerConfigVO.setPerformanceLogger(getPerformanceLogger());
        readerConfigVO.setAppContext(CoreInitializer.context);

        // Configuration ids are mapped to engine enums through fromId, the same way the PIN method
        // and PIN ISO format are mapped below.
        ReaderOnBoardKernelType onBoardKernelConfigType = ReaderOnBoardKernelType.fromId(getCoreConfiguration().READER_ONBOARD_KERNEL_CONFIGURATION());
        readerConfigVO.setReaderOnBoardKernelType(onBoardKernelConfigType);
        readerConfigVO.setIsReaderAnalyst(getCoreConfiguration().ENABLE_PERFORMANCE_ANALYSIS());

        // With both support flags off, the list stays empty and the reader receives a zero-length
        // array.
        readerHandlerTypes = new ArrayList<>();
        if (getCoreConfiguration().SUPPORT_READER_BLUEPAD()) {
            readerHandlerTypes.add(ReaderHandlerType.ReaderHandlerTypeBluepad);
        }

        if (getCoreConfiguration().SUPPORT_READER_LIGHTHOUSE()) {
            readerHandlerTypes.add(ReaderHandlerType.ReaderHandlerTypeLighthouse);
        }

        // Fills a typed array sized to the list; for example, two enabled types give a two-element
        // array ordered Bluepad, Lighthouse.
        readerConfigVO.setReaderList(readerHandlerTypes.toArray(new ReaderHandlerType[readerHandlerTypes.size()]));
        readerConfigVO.setIsDebug(getCoreConfiguration().DEBUG_MODE());
        readerConfigVO.setIsAPDUCryptOn(getCoreConfiguration().ENABLE_APDU_ENCRYPTION());
        // Offline DUKPT is set off regardless of configuration.
        readerConfigVO.setIsOfflineDukptOn(false);
        readerConfigVO.setIsSimulate(getCoreConfiguration().SIMULATE_MODE());
        readerConfigVO.setCryptoProvider(CryptoProviderType.SSDefault);
        readerConfigVO.setIsMagstripeEnabled(getCoreConfiguration().ENABLE_MAGSTRIPE());


        readerConfigVO.setPINEncryptMethod(PINEncryptMethod.fromId(getCoreConfiguration().PIN_ENCRYPTION_METHOD()));
        readerConfigVO.setPINISOFormat(PINISOFormat.fromId(getCoreConfiguration().PIN_ISO_FORMAT()));
        readerConfigVO.setonBoardEMVKernelPINVerificationEnabled(getCoreConfiguration().ENABLE_READER_ONBOARD_KERNEL_PIN_VERIFICATION());
        readerConfigVO.setOnBoardEMVKernelCustomPINEnabled(getCoreConfiguration().ENABLE_READER_ONBOARD_KERNEL_CUSTOM_PIN());
        readerConfigVO.setonBoardEMVKernelPINVerificationEnabled(getCoreConfiguration().ENABLE_READER_ONBOARD_KERNEL_PIN_VERIFICATION());
        readerConfigVO.setOnBoardKernelContactProcessingEnabled(getCoreConfiguration().READER_ONBOARD_KERNEL_CONTACT_PROCESSING_ENABLED());
        readerConfigVO.setOnBoardKernelContactlessProcessingEnabled(getCoreConfiguration().READER_ONBOARD_KERNEL_CONTACTLESS_PROCESSING_ENABLED());
        readerConfigVO.setTerminalCountryCode(getCoreConfiguration().TERMINAL_COUNTRY_CODE());
        readerConfigVO.setTransactionCurrencyCode(getCoreConfiguration().TRANSACTION_CURRENCY_CODE());
        readerConfigVO.setTransactionCurrencyExp(getCoreConfiguration().TRANSACTION_CURRENCY_EXP());
        readerConfigVO.setCurrency(getCoreConfiguration().CURRENCY_CODE());
        readerConfigVO.setUseISOCurrency(getCoreConfiguration().USE_ISO_CURRENCY());
        readerConfigVO.setFallbackMode(getCoreConfiguration().PIN_PAD_FALLBACK_MODE());
        readerConfigVO.setDrawableBtnOkColor(getCoreConfiguration().PIN_PAD_COLOR());
        readerConfigVO.setPlaceHolderCount(getCoreConfiguration().PIN_PAD_PLACEHOLDER());
        readerConfigVO.setCurrencyDisplayBack(getCoreConfiguration().PIN_PAD_CURRENCY_DISPLAY_BACK());
        // The reader shares the executor service provided by SharedHandler.
        readerConfigVO.setExecutorService(SharedHandler.getExecutorService());

        ReaderAPI readerAPI = new ReaderAPI(readerConfigVO);

        readerAPI.setIsCurrencyWithoutDecimal(getCoreConfiguration().SHOW_CURRENCY_WITHOUT_DECIMAL());
        // The reader API receives the Bluetooth device last stored in user data.
        readerAPI.setConnectedBluetoothDevice(SSMobileMPOSCoreUserDataHandler.getInstance().getConnectedBluetoothDevice());

        // The status service is started only after this handler exists, since the service acts as
        // the handler's delegate for reader events.
        readerHandler = ReaderHandler.getInstance(readerAPI);
        // Android runs the reader status service, the reader handler's delegate that broadcasts each reader event.
        CoreInitializer.context.startService(new Intent(CoreInitializer.context, ReaderStatusNotifierService.class));


        // Configure our Printer integration.

        PrinterConfigVO printerConfigVO = new PrinterConfigVO();
        printerConfigVO.setLogger(getLogger());
        printerConfigVO.setPerformanceLogger(getPerformanceLogger());
        printerConfigVO.setAppContext(CoreInitializer.context);

        // The printer config carries only the loggers and the context; no configuration flags
        // reach the printer.
        printerHandler = PrinterHandler.getInstance(new PrinterAPI(printerConfigVO));

        // Schedule the TMS heartbeat (keep-alive every refresh interval).
        HeartbeatService.init(CoreInitializer.context).start(CoreInitializer.context);
    }

    private CoreInitializer() {
        // Private constructor to inhibit instantiation.
    }

    /**
     * Raw configuration from the last successful load, or null before initialization.
     */
    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Typed view over the same configuration; every flag read during initializeWithFileName goes
     * through this getter.
     */
    public static CoreConfiguration getCoreConfiguration() {
        return coreConfiguration;
    }

    private static HashMap<String, String> getPartnerParams() {
        HashMap<String, String> partnerParams = new HashMap<>();
        partnerParams.put("PartnerId", String.valueOf(getCoreConfiguration().APPLICATION_IDENTIFIER()));

        return partnerParams;
    }

    /**
     * This and the handler and logger getters below return the objects from the most recent
     * initialization, or null before the first one.
     */
    public static HttpHandler getHttpHandler() {
        return httpHandler;
    }

    public static Logger getLogger() {
        return coreLogger;
    }

    public static Logger getPerformanceLogger() {
        return performanceLogger;
    }

    public static PrinterHandler getPrinterHandler() {
        return printerHandler;
    }

    public static ReaderHandler getReaderHandler() {
        return readerHandler;
    }

    public static ServiceHandler getServiceHandler() {
        return serviceHandler;
    }

    public static ServiceHandlerType getServiceHandlerType() {
        return serviceHandlerType;
    }
}
