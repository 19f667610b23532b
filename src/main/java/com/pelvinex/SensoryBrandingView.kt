package com.pelvinex

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.pelvinex.internal.CheckmarkElement
import com.pelvinex.internal.LogoElement
import sensory.HapticEffect
import sensory.LanguageCatalog
import sensory.SensoryConfig
import sensory.SoundEffect

/**
 * The card-network success branding: the logo slides in, then the checkmark (with the approval
 * text in languageCode) shows, while the sound and the haptic pattern play. animate reports
 * completion once the checkmark is gone and sound and haptic have finished.
 */
class SensoryBrandingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /** Key into the language catalog; an unknown key shows the English text. */
    var languageCode: String = "en"

    private val languages = LanguageCatalog(context)
    private val logo = LogoElement(context, null)
    private val checkmark = CheckmarkElement(context, null)
    private val sound = SoundEffect()
    private val haptic = HapticEffect()

    init {
        setBackgroundColor(BACKDROP_COLOR)
        addView(logo, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(checkmark, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Plays the branding once; completion gets null when every part has finished. */
    fun animate(completion: (Error?) -> Unit) {
        val config = SensoryConfig(
            BACKDROP_COLOR, FOREGROUND_COLOR, soundEnabled = true, hapticEnabled = true,
            checkmarkMode = CheckmarkMode.CHECKMARK_WITH_TEXT, checkmarkText = CheckmarkTextOption.APPROVE,
            languageCode = languageCode, languages = languages
        )
        listOf(logo, checkmark, sound, haptic).forEach { it.applyConfig(config) }
        // Three parts run side by side: logo then checkmark, the sound, the haptic pattern.
        var pending = 3
        val partDone = {
            pending--
            if (pending == 0) completion(null)
        }
        logo.show(context) { checkmark.show(context, partDone) }
        sound.play(context, partDone)
        haptic.play(context, partDone)
    }

    private companion object {
        const val BACKDROP_COLOR = Color.WHITE
        const val FOREGROUND_COLOR = 0xFF1A1F71.toInt()
    }
}
