package my.com.elnefen.SSMobileMPOSCore.service.dao;

/**
 * One merchant parameter of the login response: its code, name and value.
 */
public class ParameterDAO {

    private String paramCode;
    private String paramName;
    private String paramValue;

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
