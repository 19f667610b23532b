package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

/**
 * Carries only the MD5 hash, which is both sent and received because it has no exclusion
 * annotation.
 */
public class LogoutModelDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    private String MD5Hash;

    public void setMD5Hash(String MD5Hash) {
        this.MD5Hash = MD5Hash;
    }

    //endregion

    //region [ GET METHOD ]

    public String getMD5Hash() {
        return MD5Hash;
    }

    //endregion
}
