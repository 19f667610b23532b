/*
 * Holds a response's data string and status words, with sw1 and sw2 as separate bytes beside a
 * combined sw1sw2 int.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class APDUResponseDAO {

    @GsonExclusionSerializer
    private String data;

    /**
     * Transient, like sw2, so default Java serialization leaves both out; nothing here keeps
     * sw1sw2 in step with them.
     */
    private transient byte sw1;

    @GsonExclusionSerializer
    private int sw1sw2;

    private transient byte sw2;

    public APDUResponseDAO() {
    }

    /// <FUNC parameters="" return="" description="data" />
    public String getData() {
        return data;
    }

    /**
     * Java bytes are signed: a stored 0x90 reads back as -112, so mask with 0xFF before combining
     * it with sw2.
     */
    public byte getSw1() {
        return sw1;
    }

    public int getSw1sw2() {
        return sw1sw2;
    }

    public byte getSw2() {
        return sw2;
    }

    /// <proc parameters="" return="" description="data" />
    public void setData(String data) {

        this.data = data;
    }

    public void setSw1(byte sw1) {
        this.sw1 = sw1;
    }

    public void setSw1sw2(int sw1sw2) {
        this.sw1sw2 = sw1sw2;
    }

    public void setSw2(byte sw2) {
        this.sw2 = sw2;
    }
}
