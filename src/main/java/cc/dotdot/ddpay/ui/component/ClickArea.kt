/*
 * Draws nothing visible and calls onThresholdReached on each tap inside a 50 dp square near the
 * bottom-end corner of the space it is given.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Invisible tap target in the bottom-end corner of the screen.
@Composable
fun ClickArea(
    onThresholdReached: () -> Unit,
) {
    // Modifier order matters: padding insets the full area by 5 dp, then the square is pinned
    // bottom-end, and clickable comes last so only that square takes taps, not the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(5.dp)
            .wrapContentSize(Alignment.BottomEnd)
            .size(50.dp)
            .clickable(onClick = onThresholdReached),
        contentAlignment = Alignment.Center,
    ) {
    }
}
