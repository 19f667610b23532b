/*
 * Holds three string values, MD5Hash, notificationToken and userPIN, and each setter and getter
 * stores or returns its value unchanged.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

/**
 * Declares no constructor, so only the implicit ServiceDAO constructor runs; unlike the init
 * models it does not call setInitData, and all three fields stay null until they are set.
 */
public class GetSSOTokenModelDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    private String MD5Hash;
    private String notificationToken;
    private String userPIN;

    public void setMD5Hash(String MD5Hash) {
        this.MD5Hash = MD5Hash;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public void setUserPIN(String userPIN) {
        this.userPIN = userPIN;
    }

    //endregion

    //region [ GET METHOD ]

    public String getMD5Hash() {
        return MD5Hash;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getUserPIN() {
        return userPIN;
    }

    //endregion
}
