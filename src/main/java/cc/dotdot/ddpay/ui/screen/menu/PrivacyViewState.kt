/*
 * Holds the styled privacy text for a menu screen, empty by default.
 */
package cc.dotdot.ddpay.ui.screen.menu

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

/**
 * privacyText is a var, so it can be reassigned without copy().
 */
data class PrivacyViewState(
    var privacyText: AnnotatedString = buildAnnotatedString { },
)
