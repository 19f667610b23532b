/*
 * Contract for a process-wide on/off flag that callers set and read.
 */
package cc.dotdot.ddpay.util

/**
 * 全域開關狀態
 * Singleton 應用程式層保存狀態
 */
interface GlobalStateManager {
    fun setEnabled(value: Boolean)
    fun isEnabled(): Boolean
}
