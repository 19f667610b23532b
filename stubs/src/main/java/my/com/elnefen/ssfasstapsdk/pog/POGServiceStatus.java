// Stand-in for the attestation service status (my.com.elnefen.ssfasstapsdk.pog.POGServiceStatus), not served.
package my.com.elnefen.ssfasstapsdk.pog;

public class POGServiceStatus {
    private final String status;
    private final String msg;

    public POGServiceStatus(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() { return status; }
    public String getMsg() { return msg; }
}
