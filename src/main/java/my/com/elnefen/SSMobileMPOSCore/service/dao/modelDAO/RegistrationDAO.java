/*
 * Carries one flag, isNewUser, on the ServiceDAO base, marked GsonExclusionDeserializer.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class RegistrationDAO extends ServiceDAO {

    /**
     * Calls initializeHeader rather than the setInitData used by the init models, so construction
     * goes through a different base method.
     */
    public RegistrationDAO() {
        super.initializeHeader();
    }

    // region [ DAO ]

    @GsonExclusionDeserializer
    private boolean isNewUser;

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    //endregion
}
