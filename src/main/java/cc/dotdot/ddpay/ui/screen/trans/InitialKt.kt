/*
 * Shows a transaction start screen in a ConstraintLayout: the logo view at the top, a heading and
 * body text a little below the middle, and two 200 dp images stacked above the heading. A
 * LaunchedEffect loop drives a rotation angle from the frame clock, and only the first image reads
 * it. Angle writes and reads go through the two private MutableState helpers.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

private fun MutableState<Float>.getAngle(): Float = value

private fun MutableState<Float>.setAngle(angle: Float) {
    value = angle
}

@Composable
fun Initial(
    modifier: Modifier = Modifier,
    tapEnum: TapEnum,
) {
    val margin = dimensionResource(id = R.dimen.i)
    // Holds the rotation angle in degrees, from 0 up to just under 360, and keeps it across
    // recompositions.
    val angle = remember { mutableStateOf(0f) }

    // Rotates the image one full turn every 1200 ms
    LaunchedEffect(Unit) {
        // Length of one turn in milliseconds.
        var step = 1200
        while (true) {
            // The lambda receives the frame time in milliseconds, and the angle is its position
            // within the current period; a frame time of 1500 gives 300 / 1200 * 360 = 90 degrees.
            withFrameMillis { min ->
                angle.setAngle((min % step).toFloat() / step * 360f)
            }

            // Keeps angle updates at least 20 ms apart.
            delay(20)
        }
    }
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .padding(margin)
    ) {
        val (logo, guCenter, t, x, txt1, txt2, guTop, guBottom) = createRefs()
        createHorizontalChain(guTop, guBottom, chainStyle = ChainStyle.Packed)
        TransDDPayLogoView(
            modifier = Modifier.constrainAs(logo) {
                top.linkTo(parent.top, margin = margin)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            tapEnum = tapEnum
        )

        // The angle is read here during composition, so each change to it recomposes this layout.
        Image(
            painter = painterResource(id = R.drawable.X),
            modifier = Modifier
                .graphicsLayer(rotationZ = angle.getAngle())
                .constrainAs(x) {
                    bottom.linkTo(txt1.top)
                    linkTo(start = parent.start, end = parent.end)
                    height = Dimension.value(200.dp)
                    width = Dimension.value(200.dp)
                },
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )

        // Has the same constraints and size as the rotating image, so the two overlap; this one is
        // drawn after it and does not rotate.
        Image(
            painter = painterResource(id = R.drawable.T),
            modifier = Modifier.constrainAs(t) {
                bottom.linkTo(txt1.top)
                linkTo(start = parent.start, end = parent.end)
                height = Dimension.value(200.dp)
                width = Dimension.value(200.dp)
            },
            contentDescription = null,
            contentScale = ContentScale.Inside,
        )
        Text(
            text = stringResource(id = R.string.X4),
            modifier = Modifier.constrainAs(txt1) {
                linkTo(start = parent.start, end = parent.end)
                // A bias of 0.65 puts the heading 65% of the way down the free vertical space, and
                // both images are anchored above it.
                linkTo(top = parent.top, bottom = parent.bottom, bias = 0.65f)
            },
            style = MaterialTheme.typography.headlineMedium,
        )
        Text(
            text = stringResource(id = R.string.Y4),
            modifier = Modifier.constrainAs(txt2) {
                linkTo(start = parent.start, end = parent.end)
                top.linkTo(txt1.bottom)
            },
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Preview
@Composable
private fun TransInitialPreview() {
    DotdotTheme {
        // TapEnum.Others is passed only to the logo view.
        Initial(tapEnum = TapEnum.Others)
    }
}
