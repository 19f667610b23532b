/*
 * Holds a reader type number and a list of ContactlessCVMLimitDAO entries, both tagged
 * GsonExclusionDeserializer.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class PaymentSettingsDAO {

    @GsonExclusionDeserializer
    private List<ContactlessCVMLimitDAO> contactlessCVMLimitList;

    /**
     * As a primitive int this reads 0 when never set.
     */
    @GsonExclusionDeserializer
    private int readerType;

    public List<ContactlessCVMLimitDAO> getContactlessCVMLimitList() {
        return contactlessCVMLimitList;
    }

    public int getReaderType() {
        return readerType;
    }

    /**
     * The setter name has a DAO suffix that the getter and the field lack; both accessors still
     * use the same contactlessCVMLimitList field.
     */
    public void setContactlessCVMLimitDAOList(List<ContactlessCVMLimitDAO> contactlessCVMLimitList) {
        this.contactlessCVMLimitList = contactlessCVMLimitList;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }
}
