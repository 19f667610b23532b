package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

/**
 * Command-only form of APDUDAO. Every field, data included, uses the deserializer exclusion
 * annotation.
 */
public class APDURequestDAO {

    /**
     * Each Number may be null, and a null one throws when unboxed.
     */
    @GsonExclusionDeserializer
    private Number CAS;

    @GsonExclusionDeserializer
    private Number CLA;

    @GsonExclusionDeserializer
    private Number INS;

    @GsonExclusionDeserializer
    private Number Nc;

    @GsonExclusionDeserializer
    private Number Ne;

    @GsonExclusionDeserializer
    private Number P1;

    @GsonExclusionDeserializer
    private Number P2;

    @GsonExclusionDeserializer
    private String data;

    /**
     * Empty constructor; every field starts null until set.
     */
    public APDURequestDAO() {
    }

    /// <FUNC parameters="" return="" description="CAS" />
    public Number getCAS() {
        return this.CAS;
    }

    /// <FUNC parameters="" return="" description="CLA" />
    public Number getCLA() {
        return this.CLA;
    }

    /// <FUNC parameters="" return="" description="data" />
    public String getData() {
        return data;
    }

    /// <FUNC parameters="" return="" description="INS" />
    public Number getINS() {
        return this.INS;
    }

    /// <FUNC parameters="" return="" description="Nc" />
    public Number getNc() {
        return this.Nc;
    }

    /// <FUNC parameters="" return="" description="Ne" />
    public Number getNe() {
        return this.Ne;
    }

    /// <FUNC parameters="" return="" description="P1" />
    public Number getP1() {
        return this.P1;
    }

    public Number getP2() {
        return this.P2;
    }

    /// <proc parameters="" return="" description="CAS" />
    public void setCAS(Number CAS) {

        this.CAS = CAS;
    }

    /// <proc parameters="" return="" description="CLA" />
    public void setCLA(Number CLA) {

        this.CLA = CLA;
    }

    /// <proc parameters="" return="" description="data" />
    public void setData(String data) {

        this.data = data;
    }

    /// <proc parameters="" return="" description="INS" />
    public void setINS(Number INS) {

        this.INS = INS;
    }

    /// <proc parameters="" return="" description="Nc" />
    public void setNc(Number Nc) {

        this.Nc = Nc;
    }

    /// <proc parameters="" return="" description="Ne" />
    public void setNe(Number Ne) {

        this.Ne = Ne;
    }

    /// <proc parameters="" return="" description="P1" />
    public void setP1(Number P1) {

        this.P1 = P1;
    }

    public void setP2(Number p2) {
        this.P2 = p2;
    }
}
