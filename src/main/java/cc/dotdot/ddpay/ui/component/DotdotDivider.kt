/*
 * Draws a decorative divider from a drawable resource, stretched to the width it is given, with no
 * content description so accessibility services treat it as decoration.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import cc.dotdot.ddpay.R

@Composable
fun DotdotDivider(modifier: Modifier = Modifier) = Image(
    painter = painterResource(R.drawable.m),
    contentDescription = null,
    modifier = modifier,
    contentScale = ContentScale.FillWidth
)
