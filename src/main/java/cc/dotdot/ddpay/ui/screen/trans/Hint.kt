/*
 * Shows a full-width transaction hint in a constraint layout: a logo at the top for the given tap
 * mode, two 200 dp images stacked in one spot above a headline set below centre, an empty caption
 * under the headline, and an arrow in the bottom-end corner. A coroutine, started when Hint enters
 * composition, writes an angle into remembered state on each frame. Only the first image reads
 * that angle, so it spins while the other image stays still.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum
import cc.dotdot.ddpay.ui.screen.trans.sale.TransDDPayLogoView
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import kotlinx.coroutines.delay

@Composable
fun Hint(modifier: Modifier = Modifier, tapEnum: TapEnum) {
    val margin = dimensionResource(R.dimen.i)
    // Angle in degrees, from 0 up to but not including 360.
    var progress by remember { mutableStateOf(0f) }

    // Rotates the image one full turn every 1200 ms
    LaunchedEffect(Unit) {
        val duration = 1200
        while (true) {
            withFrameMillis {
                // The frame time is taken modulo the period and scaled to degrees. At 3000 ms,
                // 3000 % 1200 = 600, and 600 / 1200 * 360 = 180 degrees, so the angle wraps to 0
                // every 1200 ms.
                progress = (it % duration).toFloat() / duration * 360
            }
            // Waits 20 ms before asking for the next frame, so on fast displays the angle changes
            // less often than the frames do. The loop ends only when the effect is cancelled as
            // Hint leaves composition.
            delay(20)
        }
    }

    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .padding(margin)
    ) {
        val (logo, t, x, image, text, arrow) = createRefs()
        createHorizontalChain(arrow, chainStyle = ChainStyle.Packed)

        TransDDPayLogoView(
            Modifier.constrainAs(logo) {
                top.linkTo(parent.top, margin = margin)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            tapEnum
        )

        // graphicsLayer rotates only the drawing, not the 200 dp box, so the layout stays put
        // while the image spins.
        Image(
            painterResource(R.drawable.X),
            null,
            modifier = Modifier
                .graphicsLayer(rotationZ = progress)
                .constrainAs(x) {
                    bottom.linkTo(image.top)
                    linkTo(parent.start, parent.end)

                    height = Dimension.value(200.dp)
                    width = Dimension.value(200.dp)
                },
            contentScale = ContentScale.Inside,
        )
        // This image has the same constraints and size as the one above, so the two overlap. It is
        // composed later, so it is drawn on top, and it is never rotated.
        Image(
            painterResource(R.drawable.T),
            null,
            modifier = Modifier
                .constrainAs(t) {
                    bottom.linkTo(image.top)
                    linkTo(parent.start, parent.end)

                    height = Dimension.value(200.dp)
                    width = Dimension.value(200.dp)
                },
            contentScale = ContentScale.Inside
        )
        Text(
            stringResource(R.string.U4),
            modifier = Modifier
                .constrainAs(image) {
                    linkTo(parent.start, parent.end)

                    // Bias 0.65 puts the headline 65 percent of the way down the free vertical
                    // space, and both images hang from its top edge.
                    linkTo(parent.top, parent.bottom, bias = 0.65f)
                },
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            "",
            modifier = Modifier.constrainAs(text) {
                top.linkTo(image.bottom, margin = margin)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            style = MaterialTheme.typography.bodySmall
        )

        Image(
            painterResource(R.drawable.Q),
            null,
            modifier = Modifier.constrainAs(arrow) {
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                // Linking both sides with bias 1 pushes the arrow flush against the end edge, and
                // the bottom link keeps it in the corner.
                linkTo(parent.start, parent.end, bias = 1f)
            },
        )
    }
}

@Preview
@Composable
private fun TransHintPreview() {
    DotdotTheme {
        Hint(tapEnum = TapEnum.Others)
    }
}
