/*
 * Plain mutable holder of string values describing one application entry tied to a socket session;
 * it has no logic, so every getter returns whatever its matching setter last stored, and null for
 * any field never set.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO.Kernel;

public class KernelAppIDVO {
    /**
     * Session identifier the entry belongs to; stored exactly as given, with no check for null or
     * empty values.
     */
    private String socketSessionID;
    private String type;
    private String selectedAID;
    private String preferredName;
    private String applicationLabel;
    private String aidICC;
    /**
     * Free-text description; like every field here it is a String that changes only through its
     * setter.
     */
    private String strDescription;

    public String getAidICC() {
        return aidICC;
    }

    public String getApplicationLabel() {
        return applicationLabel;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public String getSelectedAID() {
        return selectedAID;
    }

    public String getSocketSessionID() {
        return socketSessionID;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getType() {
        return type;
    }

    public void setAidICC(String aidICC) {
        this.aidICC = aidICC;
    }

    public void setApplicationLabel(String applicationLabel) {
        this.applicationLabel = applicationLabel;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public void setSelectedAID(String selectedAID) {
        this.selectedAID = selectedAID;
    }

    public void setSocketSessionID(String socketSessionID) {
        this.socketSessionID = socketSessionID;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setType(String type) {
        this.type = type;
    }
}
