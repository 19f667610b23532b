/*
 * Adds a single otp string, tagged GsonExclusionSerializer, to the ServiceDAO base; it stays null
 * until setOtp is called.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class OTPDAO extends ServiceDAO {
    @GsonExclusionSerializer
    private String otp;

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
