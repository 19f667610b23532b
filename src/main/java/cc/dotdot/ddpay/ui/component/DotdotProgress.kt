/*
 * Wraps the Material 3 circular and linear progress indicators so that one float picks between the
 * determinate and indeterminate forms. Both wrappers default progress to -1, so a caller that
 * passes no progress gets the animated indeterminate indicator. Any value above -1 is passed on as
 * the fraction. The linear bar defaults to the theme's tertiary colour on a transparent track.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import cc.dotdot.ddpay.ui.theme.DotdotTheme

// A progress of -1 or less shows the indeterminate indicator.
@Composable
fun DotdotCircularProgress(
    modifier: Modifier = Modifier,
    progress: Float = -1f,
    color: Color = ProgressIndicatorDefaults.circularColor,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
    trackColor: Color = ProgressIndicatorDefaults.circularTrackColor,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
) {
    // The test is <= rather than ==, so -2 is indeterminate too, while -0.5 takes the determinate
    // branch and is passed on as is.
    if (progress <= -1f)
        CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap)
    else
        CircularProgressIndicator(progress, modifier, color, strokeWidth, trackColor, strokeCap)
}

// A progress of -1 or less shows the indeterminate indicator.
@Composable
fun DotdotProgress(
    modifier: Modifier = Modifier,
    progress: Float = -1f,
    color: Color = MaterialTheme.colorScheme.tertiary,
    trackColor: Color = Color.Transparent,
    strokeCap: StrokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
) {
    // With the default transparent track, the bar draws only its coloured segment.
    if (progress <= -1f)
        LinearProgressIndicator(modifier, color, trackColor, strokeCap)
    else
        LinearProgressIndicator(progress, modifier, color, trackColor, strokeCap)
}

@Preview
@Composable
private fun DotdotProgressPreview() {
    DotdotTheme {
        // Shows both forms of each indicator, with indeterminate first and a fixed fraction
        // second.
        Column(Modifier.systemBarsPadding(), Arrangement.SpaceBetween) {
            DotdotProgress(modifier = Modifier.fillMaxWidth())
            DotdotProgress(progress = 0.4f, modifier = Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.SpaceBetween) {
                DotdotCircularProgress()
                DotdotCircularProgress(progress = 0.6f)
            }
        }
    }
}
