/*
 * Two composable theme wrappers that apply one Material 3 light scheme, shared shapes and
 * typography, then fill the screen with a Surface of the given color. Each sets the system bar
 * colors once, in a LaunchedEffect, when it enters composition. The second wrapper also watches a
 * view model's error state and shows an error handler until the model clears it.
 */
package cc.dotdot.ddpay.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import cc.dotdot.ddpay.ui.component.DotdotThrowHandler
import cc.dotdot.ddpay.util.DotdotViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The status and navigation bars always get DotdotColor.primary with light icons, whatever color
 * is passed; color only tints the Surface.
 */
@Composable
fun DotdotTheme(
    color: Color = DotdotColor.primary,
    content: @Composable () -> Unit
) {
    val systemUiController = rememberSystemUiController()
    // Keyed on Unit, so this runs once per composition entry; a later change of color or darkIcons
    // does not recolor the bars.
    LaunchedEffect(Unit) {
        systemUiController.setNavigationBarColor(DotdotColor.primary, darkIcons = false)
        systemUiController.setStatusBarColor(DotdotColor.primary, darkIcons = false)
    }
    MaterialTheme(
        colorScheme = lightColorScheme,
        shapes = shapes,
        typography = getTypography()
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color,
            content = content
        )
    }
}

/**
 * Unlike the first overload, the bars follow color. The view model comes from Hilt by default, so
 * callers outside a Hilt-scoped screen should pass one.
 */
@Composable
fun DotdotTheme(
    color: Color = DotdotColor.rose,
    model: DotdotViewModel = hiltViewModel(),
    darkIcons: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Each new value of errors recomposes this theme; null means there is no error to show.
    val throwable by model.errors.collectAsState()
    val systemUiController = rememberSystemUiController()
    LaunchedEffect(Unit) {
        // When darkIcons is true both bars use color with dark icons; only the false branch lets
        // the library pick icon contrast itself.
        if (darkIcons) {
            systemUiController.setNavigationBarColor(color, darkIcons = true)
            systemUiController.setStatusBarColor(color, darkIcons = true)
        } else {
            systemUiController.setNavigationBarColor(color)
            systemUiController.setStatusBarColor(color)
        }
    }
    MaterialTheme(
        colorScheme = lightColorScheme,
        shapes = shapes,
        typography = getTypography()
    ) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color,
            content = content
        )
        // The handler is composed only while throwable is non-null. Its callback asks the model to
        // clear the error, and the handler goes away once errors emits null.
        throwable?.let { DotdotThrowHandler(it) { model.clearError() } }
    }
}

private val RedPrimaryDark = Color(0xFFFFDCBD)
private val RedPrimaryDarkVariant = Color(0xFF2C1600)
private val BluePrimaryLight = Color(0xFFFEDCBE)
private val BluePrimaryLightVariant = Color(0xFF291806)
private val PurplePrimaryLight = Color(0xFFC7F249)
private val PurplePrimaryLightVariant = Color(0xFF161F00)
private val ErrorContainer = Color(0xFFFFDAD6)
private val OnErrorContainer = Color(0xFF410002)

/**
 * Any role not set here keeps the defaults of Material's lightColorScheme. Background uses
 * DotdotColor.primary with white content on it.
 */
private val lightColorScheme: ColorScheme = lightColorScheme(
    primary = DotdotColor.red,
    onPrimary = DotdotColor.pureWhite,
    primaryContainer = RedPrimaryDark,
    onPrimaryContainer = RedPrimaryDarkVariant,
    secondary = DotdotColor.steel,
    onSecondary = Color.White,
    secondaryContainer = BluePrimaryLight,
    onSecondaryContainer = BluePrimaryLightVariant,
    tertiary = DotdotColor.grayBlue,
    onTertiary = DotdotColor.snow,
    tertiaryContainer = PurplePrimaryLight,
    onTertiaryContainer = PurplePrimaryLightVariant,
    background = DotdotColor.primary,
    onBackground = DotdotColor.white,
    error = DotdotColor.error,
    onError = DotdotColor.white,
    errorContainer = ErrorContainer,
    onErrorContainer = OnErrorContainer
)
