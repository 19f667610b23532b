package cc.dotdot.ddpay.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * A separate palette from DDPayColor; several entries match DDPayColor values, but the two objects
 * are not linked, so editing one leaves the other unchanged.
 */
object DotdotColor {
	val primary = Color(0xFF333333)

	val white = Color(0xFFFFFFFF)
	val black = Color(0xFF000000)
	val navy = Color(0xFF1C1C1E)
	val steel = Color(0xFF4F4F4F)
	val slate = Color(0xFF828282)
	val ash = Color(0xFFBDBDBD)
	val rose = Color(0xFFF2F1F6)
	val red = Color(0xFFFF9900)
	val pureWhite = Color(0xFFFFFFFF)
	val pink = Color(0xFFEB5757)
	val deepNavy = Color(0xFF27AE60)
	val offWhite = Color(0xFFFFFFFF)
	val grayBlue = Color(0xFF96BE0B)
	val snow = Color(0xFFFFFFFF)
	// Text and icons drawn on rose, and the error colour of the theme.
	val onRose = Color(0xFF1C1C1E)
	val error = Color(0xFFEB5757)
}
