/*
 * Holds app-wide constant strings and the token refresh interval.
 */
package cc.dotdot.ddpay.util

class AppConstants {
    companion object {
        const val APP_NAME = "ddpay"
        const val BASE_URL = "https://vendor.example"
        const val FLAG_ONE = "1"
        const val FLAG_TWO = "2"
        const val REFRESH_TOKEN_TIME_KEY = "SSRefreshTokenSuccessTime"
        
        /**
         * 28,800,000 ms is 8 hours.
         */
        const val TOKEN_REFRESH_INTERVAL_MS = 28_800_000
    }
}
