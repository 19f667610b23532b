package cc.dotdot.ddpay.ui.screen.menu

/**
 * Menu titles. The wording is not part of the app's sources, so each label is its own name.
 */
enum class MenuText {
    PRIVACY_POLICY;

    val label: String get() = name
}
