/*
 * Three Material 3 buttons share the app's look. DotdotButton draws an outlined button with a 1 dp
 * border and content in the theme's secondary color. DotdotThemedButton draws a filled button
 * whose colors default to primary and onPrimary. DefaultButton wraps the filled one around a
 * single Text. Each passes onClick, modifier and enabled straight through to the Material button.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Outlined (secondary) button of the app; containerColor fills it when given.
 */
@Composable
fun DotdotButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    containerColor: Color = Color.Transparent,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Only containerColor and contentColor are set, so the disabled colors come from
    // outlinedButtonColors' defaults. The border stays secondary even when enabled is false.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.secondary),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = containerColor,
            contentColor = MaterialTheme.colorScheme.secondary
        ),
        content = content
    )
}

/**
 * Filled (primary) button of the app.
 */
@Composable
fun DotdotThemedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // The default colors are read from MaterialTheme where the button is composed, so a caller
    // inside a nested theme gets that theme's primary and onPrimary.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(containerColor = containerColor, contentColor = contentColor),
        content = content
    )
}

/**
 * Filled button showing one line of text.
 */
@Composable
fun DefaultButton(
    buttonText: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true
) {
    // The Text gets no line limit, so a long buttonText wraps inside the button rather than being
    // cut.
    DotdotThemedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Text(text = buttonText)
    }
}
