/*
 * Maps the Material 3 shape slots to rounded corners growing from 10dp to 100dp; DotdotTheme
 * passes this as its shapes.
 */
package cc.dotdot.ddpay.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val shapes = Shapes(
    extraSmall = RoundedCornerShape(10.dp),
    small = RoundedCornerShape(20.dp),
    medium = RoundedCornerShape(30.dp),
    large = RoundedCornerShape(50.dp),
    extraLarge = RoundedCornerShape(100.dp)
)
