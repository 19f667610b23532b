/*
 * Holds an AID with one crypto string for the request and one for the response, each read and
 * written through plain accessors with no encoding or checks.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment.apdu;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class APDUCryptoDAO {

    /**
     * Contains the value of <AID>.
     */
    private String aid;

    /**
     * Marked GsonExclusionDeserializer, while APDURSCryptoString below is marked
     * GsonExclusionSerializer and aid carries no marker.
     */
    @GsonExclusionDeserializer
    private String APDURQCryptoString;

    @GsonExclusionSerializer
    private String APDURSCryptoString;

    public APDUCryptoDAO() {
    }

    /// <FUNC parameters="" return="" description="APDURQCryptoString" />
    public String getAPDURQCryptoString() {
        return APDURQCryptoString;
    }

    /// <FUNC parameters="" return="" description="APDURSCryptoString" />
    public String getAPDURSCryptoString() {
        return APDURSCryptoString;
    }

    /// <FUNC parameters="" return="" description="aid" />
    public String getAid() {
        return aid;
    }

    public void setAPDURQCryptoString(String APDURQCryptoString) {
        // Overwrites the stored request string; null is accepted.
        this.APDURQCryptoString = APDURQCryptoString;
    }

    /// <proc parameters="" return="" description="APDURSCryptoString" />
    public void setAPDURSCryptoString(String APDURSCryptoString) {

        this.APDURSCryptoString = APDURSCryptoString;
    }

    /// <proc parameters="" return="" description="aid" />
    public void setAid(String aid) {

        // Stored as given; nothing here ties it to the two crypto strings.
        this.aid = aid;
    }
}
