/*
 * Holds fixed ARGB colour constants for Compose, split into base tones and others; DDPayTheme
 * reads several of them to build its Material colour scheme and to colour the system bars.
 */
package cc.dotdot.ddpay.ui.theme

import androidx.compose.ui.graphics.Color

object DDPayColor {
	// 基本色
	val black : Color = Color(0xFF000000)
	val navy : Color = Color(0xFF1C1C1E)
	val white : Color = Color(0xFFFFFFFF)
	val lightGray : Color = Color(0xFFF2F1F6)
	val primary : Color = Color(0xFF333333)
	val indigo : Color = Color(0xFF4F4F4F)
	val teal : Color = Color(0xFF828282)
	val paleBlue : Color = Color(0xFFBDBDBD)
	val silver : Color = Color(0xFFEB5757)

	// その他
	val onPrimary : Color = white
	/**
	 * This and onPrimary are aliases of primary and white, so editing those base values changes
	 * them too.
	 */
	val primaryContainer : Color = primary
	val mutedBlue : Color = Color(0xFF9B794C)
	val deepGreen : Color = Color(0xFF22798C)
	val lightPink : Color = Color(0xFFD3E4E8)
	val snow : Color = Color(0xFFFFFFFF)
	/**
	 * blushPink, rose and lightPink share one value, as do silver and ice, so theme slots built
	 * from them match.
	 */
	val blushPink : Color = Color(0xFFD3E4E8)
	val rose : Color = Color(0xFFD3E4E8)
	val ice : Color = Color(0xFFEB5757)
	val pureWhite : Color = Color(0xFFFFFFFF)
	val slate : Color = Color(0xFF96BE0B)
	val frost : Color = Color(0xFFFFFFFF)

	// Link text, and the strong blue of checked controls.
	val link : Color = Color(0xFF1A73E8)
	val deepBlue : Color = Color(0xFF0D47A1)
}
