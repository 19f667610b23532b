/*
 * Holds an int reader type and a list of per-card-type contactless CVM limits; the list starts
 * empty and the getter returns the live list, so added entries stay.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsVO {
    private int readerType;
    private List<ContactlessCVMLimitVO> contactlessCVMLimitList = new ArrayList<>();

    public List<ContactlessCVMLimitVO> getContactlessCVMLimitList() {
        return contactlessCVMLimitList;
    }

    public int getReaderType() {
        return readerType;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null.
     */
    public void setContactlessCVMLimitVOList(List<ContactlessCVMLimitVO> contactlessCVMLimitList) {
        this.contactlessCVMLimitList = contactlessCVMLimitList;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }
}
