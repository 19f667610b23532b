/*
 * Closed set of view events held in MainViewState, whose default is None.
 */
package cc.dotdot.ddpay.ui.activity.main

import cc.dotdot.ddpay.ex.AppException
import cc.dotdot.ddpay.util.firebase.DDServiceEnv
import java.util.UUID

sealed interface MainViewEvent {
    data object None : MainViewEvent
    /**
     * A random UUID default makes each new instance unequal to earlier ones, so repeated events
     * compare as distinct values.
     */
    data class UnRegistered(
        val uuid: UUID = UUID.randomUUID()
    ): MainViewEvent
    data class SignedIn(
        val uuid: UUID = UUID.randomUUID()
    ): MainViewEvent
    data class SignedOut(
        val uuid: UUID = UUID.randomUUID()
    ): MainViewEvent
    /**
     * Both flags default to false; errorCode and errorMsg must be given.
     */
    data class InitFailure(
        val errorCode: AppException.ErrorCode,
        val errorMsg: String,
        val isOtherError: Boolean = false,
        val isNFCError: Boolean = false,
    ): MainViewEvent
    data class SelectEnv(
        val envs: List<DDServiceEnv> = emptyList()
    ): MainViewEvent
    data object NewUpdate: MainViewEvent
    data object ForceUpdate: MainViewEvent
    data object ConfigException: MainViewEvent
}
