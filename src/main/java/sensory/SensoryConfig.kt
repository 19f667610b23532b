/*
 * Groups the settings passed to applyConfig: colors, sound and haptic switches, checkmark options
 * and language choice.
 */
package sensory

import com.pelvinex.CheckmarkMode
import com.pelvinex.CheckmarkTextOption

data class SensoryConfig(
    val backdropColor: Int,
    val foregroundColor: Int,
    val soundEnabled: Boolean,
    val hapticEnabled: Boolean,
    val checkmarkMode: CheckmarkMode,
    val checkmarkText: CheckmarkTextOption,
    val languageCode: String,
    val languages: LanguageCatalog
)
