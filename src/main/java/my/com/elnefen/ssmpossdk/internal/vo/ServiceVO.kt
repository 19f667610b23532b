/*
 * Open, serializable base of device, user and token fields, extended by the status, signature and
 * void value objects.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import java.io.Serializable
import java.util.HashMap

open class ServiceVO: Serializable {
    var deviceID: String? = null
    var userID: String? = null
    var refundTrxID: String? = null
    var customField: HashMap<String, String>? = null
    var ssoToken: String? = null
    var authToken:String? = null
    var isAuthTokenMandatory:Boolean = false
    var keyInjectedDateTimeMilis : String? = null
    /**
     * Only field here that defaults to true.
     */
    var isSDK = true

}
