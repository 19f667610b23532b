/*
 * Builds the void-processing screen: a logo view at the top, a spinning image stacked under a
 * still image of the same size just above a headline, an empty text below the headline, and an
 * image in the bottom-right corner. A frame-clock loop keeps writing a rotation angle into Compose
 * state. Each write recomposes the screen, and the rotating image's graphics layer draws at the
 * new angle.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider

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

@Preview
@Composable
private fun Preview() {
    DotdotTheme {
        VoidProcess(Modifier, TapEnum.Others)
    }
}

@Composable
fun VoidProcess(modifier: Modifier = Modifier, tapEnum: TapEnum) {
    // The same padding value is used for the outer padding, the logo's top offset and the gap
    // between the headline and the empty text.
    val padding = dimensionResource(id = R.dimen.i)
    // The angle is held in degrees, from 0 up to just under 360. Because of remember, it survives
    // recomposition.
    var angle by remember { mutableStateOf(0f) }
    // Spins the image one full turn every 1200 ms
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect starts once and loops until its coroutine is cancelled when
        // VoidProcess leaves the composition.
        while (true) {
            withFrameMillis {
                // For example, a frame time of 3000 ms gives 3000 % 1200 = 600, then 600 / 1200 =
                // 0.5, so the angle is 180.
                val t = (it % 1200) / 1200f
                angle = t * 360
            }
            // Pausing after each frame means the angle, and so the recomposition, changes at most
            // about every 20 ms plus a frame wait, not on every frame.
            delay(20)
        }
    }
    ConstraintLayout(modifier = modifier.fillMaxWidth().padding(padding)) {
        val (logo, imgT, imgX, txt, img, gap) = createRefs()
        createHorizontalChain(gap, chainStyle = ChainStyle.Packed)
        TransDDPayLogoView(Modifier.constrainAs(logo) {
            top.linkTo(parent.top, padding)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }, tapEnum)
        // graphicsLayer rotates only the drawing, so the 200 dp layout box stays fixed while the
        // image turns inside it.
        Image(
            modifier = Modifier.graphicsLayer(
                rotationZ = angle
            ).constrainAs(imgX) {
                bottom.linkTo(txt.top)
                linkTo(parent.start, parent.end)
                height = Dimension.value(200.dp)
                width = Dimension.value(200.dp)
            }, painter = painterResource(
                id = R.drawable.X
            ), contentDescription = null, contentScale = ContentScale.Inside
        )

        // This image has the same constraints as the spinning one and is declared after it, so it
        // is drawn on top in the same box.
        Image(
            modifier = Modifier.constrainAs(imgT) {
                bottom.linkTo(txt.top)
                linkTo(parent.start, parent.end)
                height = Dimension.value(200.dp)
                width = Dimension.value(200.dp)
            }, painter = painterResource(
                id = R.drawable.T
            ), contentDescription = null,contentScale = ContentScale.Inside)
        Text(stringResource(id = R.string.r5), modifier = Modifier.constrainAs(txt) {
            linkTo(parent.start, parent.end)
            // A vertical bias of 0.65 puts the headline below center. Both 200 dp images hang from
            // its top, so they move with it.
            linkTo(parent.top, parent.bottom, bias = 0.65f)
        }, style = MaterialTheme.typography.headlineMedium)
        Text("", modifier = Modifier.constrainAs(img) {
            top.linkTo(txt.bottom, padding)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }, style = MaterialTheme.typography.bodySmall)

        Image(
            painter = painterResource(id = R.drawable.Q),
            modifier = Modifier.constrainAs(gap) {
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
                // The start and end span the parent with a bias of 1, so this image sits on the far
                // right edge.
                linkTo(parent.start, parent.end, bias = 1f)
            },
            contentDescription = null
        )
    }
}
