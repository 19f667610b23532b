package cc.dotdot.ddpay.ui.screen.idoo

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object PrivacyPolicyDivider : (DrawScope) -> Unit {
    override fun invoke(drawBehind: DrawScope) {
        // The stroke is one density-independent pixel, so on a 3x screen it is 3 physical pixels
        // thick.
        val px = with(drawBehind) { 1.dp.toPx() }
        // The line sits 2sp above the bottom edge, so it scales with the font setting rather than
        // the density alone.
        val lineY = drawBehind.size.height - with(drawBehind) { 2.sp.toPx() }
        // The line starts at 28.5% of the width, e.g. at 102.6px on a 360px-wide box, and runs to
        // the right edge.
        drawBehind.drawLine(
            color = Color(0xFF828282),
            start = Offset(drawBehind.size.width * 0.285f, lineY),
            end = Offset(drawBehind.size.width, lineY),
            strokeWidth = px
        )
    }
}
