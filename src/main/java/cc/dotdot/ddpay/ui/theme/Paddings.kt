/*
 * Defines a fixed spacing scale in dp, from 2 up to 40.
 */
package cc.dotdot.ddpay.ui.theme

import androidx.compose.ui.unit.dp

object Paddings {
    val extraSmall = 2.dp
    val small = 4.dp
    val medium = 8.dp
    val large = 16.dp
    val xLarge = 24.dp
    val xxLarge = 32.dp
    val xxxLarge = 40.dp
}
