/*
 * Draws a signature pad: a rounded board with a centred placeholder image, a full-size Canvas that
 * records touch strokes into one Path, and a slate bar along the bottom, with Clear and Submit
 * buttons laid out beneath it. The Canvas's onGloballyPositioned callback sets the inset limits
 * that the pointerInteropFilter handler checks, so touches are only drawn after the first layout
 * pass. The handler adds points to `path` and then assigns a copied Path back to the state, which
 * redraws the Canvas. Clear replaces the path with an empty one and disables Submit. Submit paints
 * the path onto a white bitmap the size of the Canvas and passes it to onBitmap.
 */
package cc.dotdot.ddpay.ui.component

import android.graphics.Bitmap
import android.graphics.Paint
import android.view.MotionEvent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.theme.DotdotColor
import cc.dotdot.ddpay.ui.theme.DotdotTheme
import cc.dotdot.ddpay.util.Logger
import kotlin.math.abs

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DotdotSignature(
    modifier: Modifier = Modifier,
    onBitmap: (Bitmap) -> Unit = {},
    onSizeChanged: (IntSize) -> Unit = {},
    onClear: () -> Unit = {},
) = run {
    // Holds every stroke drawn so far. Each edit builds a new Path that copies the old one and
    // assigns it here, so the state holds a different object and the Canvas redraws.
    var path by remember { mutableStateOf(Path()) }
    // Last accepted point as x, y and time in milliseconds. The value (0, 0, 0) means no stroke is
    // in progress. It is reset on every ACTION_UP.
    var signaturePoint by remember { mutableStateOf(Triple(0f, 0f, 0L)) }
    // A Boolean, despite its name. It flips to true on the first ACTION_DOWN and is never reset,
    // not even by Clear, so onClear fires at most once while this composable stays in the
    // composition.
    var startDrawTime by remember { mutableStateOf(false) }
    val paddingDp = dimensionResource(R.dimen.f)
    val paddingValue by rememberUpdatedState(paddingDp)
    // Inset in pixels, kept from the left and top edges and from the right edge of the drawing
    // area.
    val padding by rememberUpdatedState(with(LocalDensity.current) { paddingValue.value.dp.toPx() })
    val marginBottomDp = dimensionResource(R.dimen.i)
    val marginBottom by rememberUpdatedState(marginBottomDp)
    val marginEndDp = dimensionResource(R.dimen.g)
    val marginEnd by rememberUpdatedState(marginEndDp)
    val boxHeightDp = dimensionResource(R.dimen.c)
    val boxHeight by rememberUpdatedState(boxHeightDp)
    // Height of the slate bar in pixels, subtracted from the drawable height so strokes stay above
    // the bar.
    val boxHeightPadding by rememberUpdatedState(with(LocalDensity.current) { boxHeight.value.dp.toPx() })
    var size by remember { mutableStateOf(IntSize(0, 0)) }
    // paddingEnd and paddingMaxY are both 0 until the first layout. Until then any touch with x or
    // y above 0 counts as outside and is ignored.
    var paddingEnd by remember { mutableFloatStateOf(0f) }
    var paddingMaxY by remember { mutableFloatStateOf(0f) }
    var isTouching by remember { mutableStateOf(false) }
    // Enables Submit. Only an ACTION_MOVE inside the inset area sets it, so a single tap does not
    // enable Submit.
    var signatureEnable by remember { mutableStateOf(false) }
    ConstraintLayout(
        modifier = modifier,
    ) {
        val (box, boxClear, boxSubmit) = createRefs()
        // Draw idle box
        Box(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.onPrimary,
                    RoundedCornerShape(paddingValue)
                )
                .constrainAs(box) {
                    height = Dimension.fillToConstraints
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    // The board fills the space above the Clear button, with marginBottom as the
                    // gap between them.
                    bottom.linkTo(boxClear.top, margin = marginBottom)
                }
        ) {
            Box(
                modifier = Modifier.align(Alignment.Center)
            ) {
                Image(
                    painter = painterResource(R.drawable.l),
                    contentDescription = null
                )
            }

            // Draw signature area
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .onGloballyPositioned {
                        onSizeChanged(it.size)
                        size = it.size
                        // Worked example: with width 1000 px, height 600 px, padding 40 px and a
                        // 100 px bar, paddingEnd = 960 and paddingMaxY = 600 − 40 − 100 = 460.
                        // Touches are drawn only when x is in 40..960 and y is in 40..460.
                        paddingEnd =
                            it.size.width - padding
                        paddingMaxY = it.size.height - padding - boxHeightPadding
                    }
                    .pointerInteropFilter {
                        Logger.log("DotdotSignature", "signatureTempPoint:$signaturePoint motionEventSpy:$it")
                        // Events outside the inset area are consumed and not drawn; an ACTION_UP
                        // there still ends the stroke, so the next ACTION_MOVE inside starts a
                        // new subpath.
                        if ((it.x < padding || it.x > paddingEnd) || (it.y < padding || it.y > paddingMaxY)) {
                            if (it.action == MotionEvent.ACTION_UP) {
                                isTouching = false
                                signaturePoint = Triple(0f, 0f, 0L)
                            }
                            // Do not draw signature outside the board
                            return@pointerInteropFilter true
                        }
                        // Event actions other than DOWN, UP and MOVE, such as CANCEL, fall through
                        // the when and are still consumed.
                        when (it.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Notify the caller the first time drawing starts
                                if (startDrawTime.not()) {
                                    startDrawTime = true
                                    onClear()
                                }
                                isTouching = true
                                signaturePoint = Triple(it.x, it.y, System.currentTimeMillis())
                                // Starts a new subpath at the touch point, so this stroke is not
                                // joined to the previous one.
                                path.moveTo(it.x, it.y)
                                path.lineTo(it.x, it.y)
                                val newPath = Path()
                                newPath.addPath(path)
                                path = newPath
                            }

                            MotionEvent.ACTION_UP -> {
                                isTouching = false
                                signaturePoint = Triple(0f, 0f, 0L)
                            }

                            MotionEvent.ACTION_MOVE -> {
                                signatureEnable = true
                                val endCurrentTime = System.currentTimeMillis()
                                // Handles a MOVE that arrives while no stroke is active, for
                                // example after an ACTION_UP outside the area. The move starts a
                                // new subpath here instead of drawing a line from an old point.
                                if (isTouching.not()) {
                                    isTouching = true
                                    signaturePoint = Triple(it.x, it.y, endCurrentTime)
                                    path.moveTo(it.x, it.y)
                                    path.lineTo(it.x, it.y)
                                    val newPath = Path()
                                    newPath.addPath(path)
                                    path = newPath
                                } else {
                                    // Thinning rule: a point is added if more than 25 ms have
                                    // passed since the last accepted point, or if it moved more
                                    // than 25 px on both axes. From (100, 100) at t = 0, a move to
                                    // (130, 110) at t = 10 is skipped because diffY is 10 and
                                    // diffTime is 10. The same move at t = 30 is accepted.
                                    val diffTime = endCurrentTime - signaturePoint.third
                                    val diffX = abs(signaturePoint.first - it.x)
                                    val diffY = abs(signaturePoint.second - it.y)
                                    if ((diffTime > 25) || (diffX > 25f && diffY > 25f)) {
                                        signaturePoint =
                                            Triple(it.x, it.y, endCurrentTime)
                                        path.lineTo(it.x, it.y)
                                        val newPath = Path()
                                        newPath.addPath(path)
                                        path = newPath
                                    }
                                }
                            }
                        }
                        // Returning true consumes every event, including those outside the inset
                        // area.
                        true
                    }
                    .graphicsLayer()
            ) {
                // The stroke is 5 px black. Submit uses the same width so the bitmap matches the
                // screen.
                drawPath(
                    path = path,
                    color = Color.Black,
                    style = Stroke(width = 5f)
                )
                Logger.log("DotdotSignature", "drawPath end")
            }

            // Draw line option for signature
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(paddingValue)
                    .fillMaxWidth()
                    .height(boxHeight)
                    .background(
                        DotdotColor.slate,
                        RoundedCornerShape(paddingValue)
                    ),
            )
        }

        // Draw signature tool button
        DotdotThemedButton(
            onClick = {
                path = Path()
                signatureEnable = false
            },
            modifier = Modifier
                .constrainAs(boxClear) {
                    // Both buttons are 80 dp tall. fillToConstraints with the links to each
                    // other's edges splits the row between Clear and Submit, with marginEnd as the
                    // gap.
                    height = Dimension.value(80.dp)
                    width = Dimension.fillToConstraints
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(boxSubmit.start, margin = marginEnd)
                },
            containerColor = DotdotColor.steel,
            content = { Text(text = "Clear") }
        )
        // Submit renders the current path without its on-screen offset into an ARGB_8888 bitmap
        // whose size comes from the last onGloballyPositioned pass. The white background is drawn
        // first, then the path with an anti-aliased stroke.
        DotdotThemedButton(
            onClick = {
                val mPaint = Paint().apply {
                    isAntiAlias = true
                    color = android.graphics.Color.BLACK
                    style = Paint.Style.STROKE
                    // Round joins smooth the corners where the thinned points meet in the exported
                    // image.
                    strokeJoin = Paint.Join.ROUND
                    strokeWidth = 5f
                }
                val bitmap = android.graphics.Bitmap.createBitmap(
                    size.width,
                    size.height,
                    android.graphics.Bitmap.Config.ARGB_8888
                )
                val canvas = android.graphics.Canvas(bitmap)
                canvas.drawColor(android.graphics.Color.WHITE)
                canvas.drawPath(path.asAndroidPath(), mPaint)
                onBitmap(bitmap)
            },
            modifier = Modifier
                .constrainAs(boxSubmit) {
                    // Submit sits on the same bottom line as Clear and fills the space from
                    // Clear's end to the parent's end.
                    height = Dimension.value(80.dp)
                    width = Dimension.fillToConstraints
                    bottom.linkTo(boxClear.bottom)
                    start.linkTo(boxClear.end, margin = marginEnd)
                    end.linkTo(parent.end)
                },
            containerColor = DotdotColor.red,
            enabled = signatureEnable,
            content = { Text(text = "Submit") }
        )
    }
}

/**
 * Preview with the default no-op callbacks, wrapped in the app theme so the board and button
 * colours resolve.
 */
@Preview
@Composable
private fun DotdotSignaturePreview() {
    DotdotTheme {
        DotdotSignature()
    }
}
