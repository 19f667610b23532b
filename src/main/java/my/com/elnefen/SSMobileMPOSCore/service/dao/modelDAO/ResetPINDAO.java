package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

/**
 * Reset-PIN request and response: the user ID (from ServiceDAO) and the e-mail the new PIN goes to.
 */
public class ResetPINDAO extends ServiceDAO {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
