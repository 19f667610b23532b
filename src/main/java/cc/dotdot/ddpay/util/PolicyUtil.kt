package cc.dotdot.ddpay.util

import android.app.Activity

/**
 * Controls Lock Task Mode through DevicePolicyManager, depending on this app being device owner.
 */
interface PolicyUtil {
    // 進入 Lock Task Mode（如果為 Device Owner）
    fun enterLockTask(activity: Activity)

    // 退出 Lock Task Mode
    fun exitLockTask(activity: Activity)

    /** 是否允許 lock task */
    fun isLockTaskPermitted(): Boolean

    /** 是否為 Device Owner */
    fun isDeviceOwner(): Boolean

}
