/*
 * Holds one parameter's code, name and value, copied from a ParameterDAO when one is given.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import my.com.elnefen.SSMobileMPOSCore.service.dao.ParameterDAO

class ParameterVO {
    var paramCode: String? = null
    var paramName: String? = null
    var paramValue: String? = null
    constructor(paramDAO: ParameterDAO?) {
        // A null DAO leaves all three fields null.
        if (paramDAO != null) {
            paramCode = paramDAO.paramCode
            paramName = paramDAO.paramName
            paramValue = paramDAO.paramValue
        }
    }
}
