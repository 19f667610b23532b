/*
 * Static, process-wide holder for settings that init fills in: an application Context, a logger
 * obtained from AndroidLoggerFactory under the name "SSMobileUIComponent", two boolean switches
 * and a payment count limit. Getters return the current static values, so before init runs the
 * Context and Logger are null, both switches are false and the count is 9. Calling init again
 * overwrites every value, including the logger.
 */
package my.com.elnefen.SSMobileUIComponent;

import android.content.Context;

import my.com.elnefen.SSMobileAndroidUtilEngine.logging.AndroidLoggerFactory;
import my.com.elnefen.SSMobileUtilEngine.logging.Logger;

/**
 * Final class with a private constructor, so it is used only through its static members and is
 * never instantiated or subclassed.
 */
public final class UIComponentAPI
{
    //==============================================================================================
    // Private Members
    //==============================================================================================
    private static Context appContext;

    /**
     * Remains null until init, so logging through getLogger before init would dereference null.
     */
    private static Logger logger;

    private static boolean enableBypassSSLCerts = false;
    private static boolean enableCaptureScreenBackground = false;
    /**
     * Default limit of 9 applies only until init runs; init replaces it with whatever
     * maxPaymentCount it receives.
     */
    private static int paymentMaxCount = 9;

    //==============================================================================================
    // Private Methods
    //==============================================================================================
    private UIComponentAPI()
    {
    }

    //----------------------------------------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------------------------------------
    public static Context getAppContext()
    {
        return appContext;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * API to get the UIcomponentEngine Version
     * @return String
     */
    public static String getLibraryVersion()
    {
        // Version is a fixed integer literal turned into its decimal digits, giving the String
        // "30305".
        return Integer.toString(30305);
    }

    //----------------------------------------------------------------------------------------------
    public static Logger getLogger()
    {
        return logger;
    }

    //----------------------------------------------------------------------------------------------
    public static int getPaymentMaxCount() {
        return paymentMaxCount;
    }

    //----------------------------------------------------------------------------------------------
    public static boolean isEnableBypassSSLCerts() {
        return enableBypassSSLCerts;
    }

    //----------------------------------------------------------------------------------------------
    public static boolean isEnableCaptureScreenBackground() {
        return enableCaptureScreenBackground;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * API to init SDK
     *
     * @param context Application Context.
     * @param enableBypassSSLCerts Allow developer to enable or disable Bypass SSL certs.
     * @param enableCaptureScreenBackground Allow developer to enable or disable Capture Screen for Background.
     * @param maxPaymentCount Allow developer to set max number of input Payment Amount allowed.
     */
    public static void init(Context context,
                            boolean enableBypassSSLCerts,
                            boolean enableCaptureScreenBackground,
                            int maxPaymentCount)
    {
        // A new logger is fetched on every init call and replaces the previous one.
        UIComponentAPI.logger = AndroidLoggerFactory.getCoreLogger("SSMobileUIComponent");

        // Holds the Context reference passed in, as is.
        UIComponentAPI.appContext = context;
        UIComponentAPI.enableBypassSSLCerts = enableBypassSSLCerts;
        UIComponentAPI.enableCaptureScreenBackground = enableCaptureScreenBackground;
        // No bounds check, so a max count of 0 or a negative value is stored as given.
        UIComponentAPI.paymentMaxCount = maxPaymentCount;
    }
}
