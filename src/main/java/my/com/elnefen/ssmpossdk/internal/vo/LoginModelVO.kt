/*
 * Open ServiceVO of login inputs: nullable strings start null, both flags false and loginMode 0.
 * It also implements java.io.Serializable.
 */
package my.com.elnefen.ssmpossdk.internal.vo

import java.io.Serializable

open class LoginModelVO : ServiceVO(), Serializable{
    var userPIN: String? = null

    var newPIN: String? = null
    var activationCode: String? = null
    var isConfirmLogin: Boolean = false
    var isNormalActivation: Boolean = false

    var loginMode: Int = 0
    var notificationToken: String? = null
    var supportedCardSchemes: String? = null
}
