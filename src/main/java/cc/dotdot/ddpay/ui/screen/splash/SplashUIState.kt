package cc.dotdot.ddpay.ui.screen.splash

/** Splash screen state. */
data class SplashUIState(
    val stateEvent: SplashUIEvent = SplashUIEvent.None,
)
