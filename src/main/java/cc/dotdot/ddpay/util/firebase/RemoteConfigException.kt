/*
 * Turns any Throwable, or null, into one Firebase Remote Config client exception type, keeping the
 * message and cause and keeping the Firebase error code where one exists.
 */
package cc.dotdot.ddpay.util.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException

/**
 * The private constructor means instances come only from fromThrowable, and a null message reaches
 * the superclass as an empty string.
 */
class RemoteConfigException private constructor(
    detailMessage: String?,
    cause: Throwable?,
    code: FirebaseRemoteConfigException.Code,
) : FirebaseRemoteConfigClientException(detailMessage ?: "", cause, code) {
    companion object {
        /**
         * Example: a plain IOException becomes an instance with its message, its cause and
         * Code.UNKNOWN, and null becomes an empty message with no cause.
         */
        fun fromThrowable(t: Throwable?): RemoteConfigException {
            return when (t) {
                is FirebaseRemoteConfigClientException -> RemoteConfigException(t.message, t.cause, t.code)
                null -> RemoteConfigException(null, null, FirebaseRemoteConfigException.Code.UNKNOWN)
                else -> RemoteConfigException(t.message, t.cause, FirebaseRemoteConfigException.Code.UNKNOWN)
            }
        }
    }
}
