/*
 * Holds one notification: a title, a message, a timestamp string, an int type id and a
 * string-to-string data map, every field tagged GsonExclusionDeserializer. The constructor sets
 * the type id to -1, so an instance whose type was never supplied differs from one with type 0.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.Map;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class NotificationDAO {

    /**
     * Starts null, not empty. getData returns the stored map itself, so changes a caller makes
     * show up here.
     */
    @GsonExclusionDeserializer
    private Map<String,String> data;

    /**
     * Kept as a String, so it is neither parsed nor validated; a caller that needs a number must
     * parse it and handle bad input.
     */
    @GsonExclusionDeserializer
    private String notificationDateTimeMilis;

    @GsonExclusionDeserializer
    private String notificationMessage;

    @GsonExclusionDeserializer
    private String notificationTitle;

    @GsonExclusionDeserializer
    private int notificationTypeId;

    public NotificationDAO() {
        resetNotificationTypeId();
    }

    /**
     * Private and called only from the constructor, so -1 is the starting value.
     * setNotificationTypeId can still overwrite it with any int, including -1.
     */
    private void resetNotificationTypeId() {
        notificationTypeId = -1;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getNotificationDateTimeMilis() {
        return notificationDateTimeMilis;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public int getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setNotificationDateTimeMilis(String notificationDateTimeMilis) {
        this.notificationDateTimeMilis = notificationDateTimeMilis;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationTypeId(int notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }
}
