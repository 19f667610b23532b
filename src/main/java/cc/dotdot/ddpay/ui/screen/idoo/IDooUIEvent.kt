/*
 * Closed set of UI events: singleton objects for conditions that carry no data, and a data class
 * that carries the message when a token refresh fails.
 */
package cc.dotdot.ddpay.ui.screen.idoo

sealed interface IDooUIEvent {

    object None : IDooUIEvent

    /**
     * 网络错误
     */
    object NetworkError : IDooUIEvent

    /**
     * 签署隐私协议
     */
    object RequestPrivatePolicy : IDooUIEvent

    /**
     * 请求权限
     */
    object RequestPermission : IDooUIEvent

    /**
     * Tap 配置没有初始化
     */
    object TapConfigInitError : IDooUIEvent

    data class RefreshTokenFail(
        val message: String
    ) : IDooUIEvent
}
