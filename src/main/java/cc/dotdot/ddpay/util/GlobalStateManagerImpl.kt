/*
 * Keeps the on/off flag in an AtomicBoolean, so reads and writes from any thread see a single
 * value, and seeds it from the overlay permission.
 */
package cc.dotdot.ddpay.util

import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 記憶體層全域開關狀態（僅存 Process）
 * Singleton 應用程式層保存狀態
 */
@Singleton
class GlobalStateManagerImpl @Inject constructor(
    private val overlayUtils: OverlayUtils
) : GlobalStateManager {

    /**
     * Read once when the singleton is built, so later permission changes show up only through
     * setEnabled.
     */
    private val enabled = AtomicBoolean(overlayUtils.canDrawOverlays())

    override fun setEnabled(value: Boolean) = enabled.set(value)

    override fun isEnabled(): Boolean = enabled.get()
}
