/*
 * Registration request carrying a developer ID and whether the user is new.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class RegistrationVO : ServiceVO() {
    var developerID: String? = null
    var isNewUser = false
}
