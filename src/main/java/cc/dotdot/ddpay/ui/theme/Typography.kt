package cc.dotdot.ddpay.ui.theme

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Default font for the application
private val font = FontFamily.Default

// Default typography scale
private val typography = Typography(
    // Display styles; displaySmall keeps the Material default
    displayLarge = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 80.sp, lineHeight = 100.sp, letterSpacing = 0.sp), // Extra large display heading
    displayMedium = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 60.sp, lineHeight = 75.sp, letterSpacing = 0.sp), // Medium-large display text
    // Headline styles
    headlineLarge = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 48.sp, lineHeight = 60.sp, letterSpacing = 0.sp), // Large headline
    headlineMedium = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 36.sp, lineHeight = 48.sp, letterSpacing = 0.sp), // Medium headline
    headlineSmall = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 32.sp, lineHeight = 44.sp, letterSpacing = 0.sp), // Small headline
    // Title styles
    titleLarge = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 28.sp, lineHeight = 40.sp, letterSpacing = 0.sp), // Large title
    titleMedium = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 24.sp, lineHeight = 32.sp, letterSpacing = 0.sp), // Medium title
    titleSmall = TextStyle(fontFamily = font, fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 27.sp, letterSpacing = 0.sp), // Small title

    // Body styles
    bodyLarge = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 24.sp, lineHeight = 34.sp, letterSpacing = 0.5.sp), // Large body text
    bodyMedium = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 30.sp, letterSpacing = 0.5.sp), // Medium body text
    bodySmall = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 28.sp, letterSpacing = 0.5.sp), // Small body text
    // Label styles
    labelLarge = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 20.sp, lineHeight = 28.sp, letterSpacing = 0.5.sp), // Large label
    labelMedium = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 18.sp, lineHeight = 26.sp, letterSpacing = 0.5.sp), // Medium label
    labelSmall = TextStyle(fontFamily = font, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp, letterSpacing = 0.5.sp), // Small label
)

// Retrieves the configured typography scale
fun getTypography(): Typography = typography

// Text style with its size and colour taken from resources.
@Composable
fun buildTextStyle(@DimenRes sizeResId: Int, @ColorRes colorResId: Int, weight: FontWeight = FontWeight.Normal): TextStyle =
    TextStyle(
        fontSize = with(LocalDensity.current) { dimensionResource(sizeResId).toSp() },
        color = colorResource(colorResId),
        fontWeight = weight
    )
