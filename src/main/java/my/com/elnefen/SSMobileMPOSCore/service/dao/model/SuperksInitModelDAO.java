/*
 * Holds the same pkXML and readerVersion pair as InitModelDAO, but on the SuperksServiceDAO base.
 * Construction calls that base's setInitData before either field can be set, and the accessors
 * only store and return the references they are given.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.model;

import my.com.elnefen.SSMobileMPOSCore.service.dao.SuperksServiceDAO;

public class SuperksInitModelDAO extends SuperksServiceDAO {

    public SuperksInitModelDAO() {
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
