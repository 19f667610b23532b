/*
 * Outcomes the splash screen can report, held in SplashUIState.stateEvent; None is the default
 * there.
 */
package cc.dotdot.ddpay.ui.screen.splash

import cc.dotdot.ddpay.util.firebase.DDServiceEnv

/** Events of the splash screen. */
sealed interface SplashUIEvent {
    data object None : SplashUIEvent

    data object NewUpdate : SplashUIEvent

    data object ForceUpdate : SplashUIEvent

    data class InitialCompleted(val signedIn: Boolean) : SplashUIEvent

    /**
     * Carries the environments to pick from; empty by default.
     */
    data class SelectEnv(
        val envs: List<DDServiceEnv> = emptyList(),
    ) : SplashUIEvent

    data object UserCompleted : SplashUIEvent
}
