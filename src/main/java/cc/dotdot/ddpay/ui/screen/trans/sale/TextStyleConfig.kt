/*
 * Groups font size, line height and weight so a text style can be passed as one value.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

data class TextStyleConfig(
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
    val fontWeight: FontWeight
)
