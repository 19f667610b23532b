/*
 * Draws a transaction screen in a ConstraintLayout: a logo view at the top, two overlapping 200 dp
 * images above a title set 65% of the way down, body text under the title, and an image in the
 * bottom-right corner. The first of the overlapping images rotates without stopping. A
 * LaunchedEffect loop rewrites its angle, held in remembered state, from the frame clock. The
 * tapEnum argument is only passed on to the logo view.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.screen.trans.sale.TapEnum
import cc.dotdot.ddpay.ui.screen.trans.sale.TransDDPayLogoView
import cc.dotdot.ddpay.ui.theme.DotdotTheme

import kotlinx.coroutines.delay

@Composable
fun Authorising(
    modifier: Modifier = Modifier,
    tapEnum: TapEnum
) {
    // This one dimension value serves as the outer padding, the logo's top margin and the gap
    // between the title and the body.
    val padding = dimensionResource(R.dimen.i)

    // The remembered angle survives recomposition, and each write to it redraws the rotated image;
    // it starts at 0, so the first frame is unrotated.
    var rotation by remember { mutableStateOf(0f) }
    // Spin the icon one full turn every 1200 ms, sampling each frame
    LaunchedEffect(Unit) {
        while (true) {
            withFrameMillis { frame ->
                val animated = (frame % 1200) / 1200f
                rotation = animated * 360
            }
            // Between samples the coroutine suspends for 20 ms, so the angle changes at most about
            // 50 times a second.
            delay(20)
        }
    }

    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .padding(padding)
    ) {
        val (logo, tIcon, xIcon, title, body, qIcon) = createRefs()
        createHorizontalChain(qIcon, chainStyle = ChainStyle.Packed)

        TransDDPayLogoView(
            modifier = Modifier.constrainAs(logo) {
                top.linkTo(parent.top, margin = padding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            tapEnum = tapEnum
        )

        // The rotation is applied in the graphics layer, so only the drawing turns while the
        // layout bounds stay fixed. This image shares the next image's constraints and is declared
        // first, so it is drawn underneath.
        Image(
            painter = painterResource(R.drawable.X),
            modifier = Modifier
                .graphicsLayer(rotationZ = rotation)
                .constrainAs(xIcon) {
                    bottom.linkTo(title.top)
                    linkTo(parent.start, parent.end)
                    height = Dimension.value(200.dp)
                    width = Dimension.value(200.dp)
                },
            contentDescription = null,
            contentScale = androidx.compose.ui.layout.ContentScale.Inside
        )

        Image(
            painter = painterResource(R.drawable.T),
            modifier = Modifier
                .constrainAs(tIcon) {
                    bottom.linkTo(title.top)
                    linkTo(parent.start, parent.end)
                    height = Dimension.value(200.dp)
                    width = Dimension.value(200.dp)
                },
            contentDescription = null,
            contentScale = androidx.compose.ui.layout.ContentScale.Inside
        )

        Text(
            modifier = Modifier.constrainAs(title) {
                linkTo(parent.start, parent.end)
                // A bias of 0.65 sets the title lower than centre, and both 200 dp images hang
                // from its top edge.
                linkTo(parent.top, parent.bottom, bias = 0.65f)
            },
            text = stringResource(R.string.y4),
            style = MaterialTheme.typography.headlineMedium,
        )

        Text(
            modifier = Modifier.constrainAs(body) {
                top.linkTo(title.bottom, margin = padding)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            text = stringResource(R.string.z4),
            style = MaterialTheme.typography.bodySmall,
        )

        Image(
            painter = painterResource(R.drawable.Q),
            modifier = Modifier
                .constrainAs(qIcon) {
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    // The start and end span the parent with a bias of 1, so the icon sits against
                    // the bottom-right corner.
                    linkTo(parent.start, parent.end, bias = 1f)
                },
            contentDescription = null
        )
    }
}

@Composable
@Preview
private fun AuthorisingPreview() {
    DotdotTheme {
        // Only the tapEnum argument is required here; the modifier keeps its default.
        Authorising(tapEnum = TapEnum.Others)
    }
}
