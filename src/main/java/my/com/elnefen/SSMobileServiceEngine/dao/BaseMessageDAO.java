/*
 * Carries seven header strings, each set through its own setter, with no getter and no checks;
 * unset fields stay null.
 */
package my.com.elnefen.SSMobileServiceEngine.dao;

/** The common header of a message request: where it comes from and when. */
public class BaseMessageDAO {

    private String platform;
    private String device;
    private String language;
    private String timeZone;
    /**
     * Kept as a string with no format enforced here, so the caller decides how the time is
     * written.
     */
    private String timestamp;
    private String notificationToken;
    private String versionNo;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
