/*
 * Builds the app's Material 3 look: a fixed light color scheme mapped from DDPayColor values, and
 * a theme composable that applies it with shared typography and shapes. The composable also colors
 * the system status and navigation bars, then draws its content on a full-screen surface.
 */
package cc.dotdot.ddpay.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The theme always passes this scheme, so the system dark-mode setting does not change the app's
 * colors.
 */
private val colorScheme : ColorScheme = lightColorScheme(
	// Primary colors
	primary = DDPayColor.deepGreen,
	onPrimary = DDPayColor.snow,
	primaryContainer = DDPayColor.blushPink,
	onPrimaryContainer = DDPayColor.navy,

	// Secondary colors
	secondary = DDPayColor.blushPink,
	onSecondary = DDPayColor.navy,
	secondaryContainer = DDPayColor.blushPink,
	onSecondaryContainer = DDPayColor.navy,

	// Tertiary colors
	tertiary = DDPayColor.slate,
	onTertiary = DDPayColor.frost,
	tertiaryContainer = DDPayColor.slate,
	onTertiaryContainer = DDPayColor.frost,

	// Background colors
	background = DDPayColor.onPrimary,
	onBackground = DDPayColor.primaryContainer,

	// Error colors
	error = DDPayColor.ice,
	onError = DDPayColor.pureWhite,
	errorContainer = DDPayColor.ice,
	onErrorContainer = DDPayColor.pureWhite,
)

@Composable
fun DDPayTheme(
	surfaceColor : Color = DDPayColor.onPrimary,
	content : @Composable () -> Unit,
) {
	val systemUiController = rememberSystemUiController()
	// SideEffect reapplies both bar colors after every successful composition; darkIcons = false
	// asks for light icons on the primary color.
	SideEffect {
		systemUiController.setNavigationBarColor(color = DDPayColor.primary, darkIcons = false)
		systemUiController.setStatusBarColor(color = DDPayColor.primary, darkIcons = false)
	}
	MaterialTheme(
		colorScheme = colorScheme, typography = getTypography(), shapes = shapes
	) {
		// Without a caller override, surfaceColor is DDPayColor.onPrimary, the same color the
		// scheme uses as its background.
		Surface(
			modifier = Modifier.fillMaxSize(), color = surfaceColor, content = content
		)
	}
}
