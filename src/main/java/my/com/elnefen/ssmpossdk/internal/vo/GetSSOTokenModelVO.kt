/*
 * ServiceVO with three nullable strings, all null until set: PIN, developer ID and notification
 * token.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class GetSSOTokenModelVO : ServiceVO() {
    var userPIN: String? = null
    var developerID: String? = null
    var notificationToken: String? = null
}
