/*
 * Holds a mutable pair of status strings, primary and secondary, which the constructor sets
 * together and the setters then change one at a time, with no checks.
 */
package my.com.elnefen.ssfasstapwrapper;

public class WrapperPOGServiceStatus {

    public WrapperPOGServiceStatus(String primary, String secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    private String secondary;

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    private String primary;

}
