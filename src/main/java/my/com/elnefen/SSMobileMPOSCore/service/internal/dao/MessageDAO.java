/*
 * Extends the base message object with three extra string values and fills the common request
 * header from the running device and app. initHeader gathers the platform name, device model,
 * language, time zone, current time, application identifier, notification token and package
 * version code, and writes them through the inherited setters and setAppId.
 */
package my.com.elnefen.SSMobileMPOSCore.service.internal.dao;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.AndroidDeviceUtil;
import my.com.elnefen.SSMobileMPOSCore.common.SSMobileMPOSCoreUserDataHandler;
import my.com.elnefen.SSMobileMPOSCore.common.runtime.CoreInitializer;
import my.com.elnefen.SSMobileServiceEngine.dao.BaseMessageDAO;

public class MessageDAO extends BaseMessageDAO{

    private String acceptanceId;
    private String appId;
    private String tokenLevel2;

    public String getAcceptanceId() {
        return acceptanceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getTokenLevel2() {
        return tokenLevel2;
    }

    /**
     * Each call reads every source again and overwrites the header values set by any earlier call.
     */
    public void initHeader() {

        // Add the header text information
        setPlatform("android");
        setDevice(AndroidDeviceUtil.getDeviceModel());
        setLanguage(AndroidDeviceUtil.getDeviceLanguage());
        setTimeZone(AndroidDeviceUtil.getDeviceTimeZoneName());

        Calendar cal = Calendar.getInstance();
        // The timestamp is milliseconds since the epoch, written as a plain decimal string.
        setTimestamp(String.valueOf(cal.getTimeInMillis()));

        setAppId(String.valueOf(CoreInitializer.getCoreConfiguration().APPLICATION_IDENTIFIER()));
        setNotificationToken(SSMobileMPOSCoreUserDataHandler.getInstance().getNotificationToken());

        // Get the application version
        PackageInfo packageInfo = null;
        Integer versionCode = null;

        // If the package lookup fails, the exception is swallowed and the version number keeps
        // whatever value it already had.
        try
        {
            packageInfo = CoreInitializer.getContext().getPackageManager().getPackageInfo(CoreInitializer.getContext().getPackageName(), 0);
            // The integer version code becomes a decimal string, so a code of 42 is sent as "42".
            versionCode = Integer.valueOf(packageInfo.versionCode);

            setVersionNo(versionCode.toString());

        }
        catch (PackageManager.NameNotFoundException e)
        {

        }

    }

    public void setAcceptanceId(String acceptanceId) {
        this.acceptanceId = acceptanceId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTokenLevel2(String tokenLevel2) {
        this.tokenLevel2 = tokenLevel2;
    }
}
