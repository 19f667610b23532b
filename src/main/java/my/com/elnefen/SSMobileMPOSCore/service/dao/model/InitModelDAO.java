/*
 * Carries two string values, pkXML and readerVersion, on the ServiceDAO base. The constructor runs
 * the base setInitData first, so every instance goes through it before any setter can be called.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.model;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;

public class InitModelDAO extends ServiceDAO {

    public InitModelDAO() {
        super.setInitData();
    }

    //region [ SET METHOD ]

    //data
    private String pkXML;
    private String readerVersion;


    public void setPkXML(String pkXML) {
        this.pkXML = pkXML;
    }

    public void setReaderVersion(String readerVersion) {
        this.readerVersion = readerVersion;
    }

    //endregion

    //region [ GET METHOD ]

    public String getPkXML() {
        return pkXML;
    }

    public String getReaderVersion() {
        return readerVersion;
    }

    //endregion

}
