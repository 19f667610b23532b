/*
 * Wraps one LogonModelDAO on the SuperksServiceDAO base and calls the base setInitData during
 * construction.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import com.google.gson.annotations.SerializedName;

import my.com.elnefen.SSMobileMPOSCore.service.dao.SuperksServiceDAO;

public class LogonServiceModelDAO extends SuperksServiceDAO {

    public LogonServiceModelDAO() {
        super.setInitData();
    }
    /**
     * Gson maps the JSON key couponDTO to this field, so the name logonModelDAO never appears in
     * the JSON.
     */
    @SerializedName("couponDTO")
    private LogonModelDAO logonModelDAO;

    public LogonModelDAO getLogonModelDAO() {
        return logonModelDAO;
    }

    public void setLogonModelDAO(LogonModelDAO logonModelDAO) {
        this.logonModelDAO = logonModelDAO;
    }
}
