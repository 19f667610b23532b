/*
 * A vertical LinearLayout that shows a tick with an optional localized caption and then hides
 * itself. applyConfig must run before show, because show and the steps it posts read the lateinit
 * config. applyConfig tints the tick and the text, takes the caption and font from the language
 * table and sets the row weights. show runs from the view's message queue and announces the
 * caption. In NONE mode it hides at once; otherwise it makes the element visible, shows the tick,
 * hides everything again after 667 ms and then invokes the callback.
 */
package com.pelvinex.internal

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.pelvinex.CheckmarkMode
import com.pelvinex.R
import sensory.SensoryConfig
import sensory.SensoryEffect

class CheckmarkElement @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), SensoryEffect {
    /**
     * Set by applyConfig; if show runs first, reading this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: SensoryConfig
    /**
     * Keys are fontFamily names from the language data.
     */
    private val fontResources = mapOf(
        "noto_sans_arabic" to R.font.noto_sans_arabic,
        "noto_sans_georgian" to R.font.noto_sans_georgian,
        "noto_sans_hebrew" to R.font.noto_sans_hebrew,
        "noto_sans_japanese" to R.font.noto_sans_japanese,
        "noto_sans_khmer" to R.font.noto_sans_khmer,
        "noto_sans_korean" to R.font.noto_sans_korean,
        "noto_sans_simplified_chinese" to R.font.noto_sans_simplified_chinese,
        "noto_sans_thai" to R.font.noto_sans_thai,
        "noto_sans_traditional_chinese" to R.font.noto_sans_traditional_chinese,
        "visa_font" to R.font.visa_font
    )

    private val tickImage: ImageView
    private val spaceView: View
    private val textView: TextView
    private val topSpacer: Space
    private val bottomSpacer: Space

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.checkmark_element, this, true)
        tickImage = rootView.findViewById(R.id.checkmark_tick)!!
        spaceView = rootView.findViewById(R.id.checkmark_space)!!
        textView = rootView.findViewById(R.id.checkmark_text)!!
        topSpacer = rootView.findViewById(R.id.checkmark_top_spacer)!!
        bottomSpacer = rootView.findViewById(R.id.checkmark_bottom_spacer)!!

        // Auto-sizes the caption uniformly from 1 to 2048 in steps of 1, in unit 1, which is
        // TypedValue.COMPLEX_UNIT_DIP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            textView,
            1,
            2048,
            1,
            1
        )
        // 1 is LinearLayout.VERTICAL, so the children stack top to bottom.
        orientation = 1
        // Starts hidden; only animateThenHide makes the element visible.
        visibility = View.GONE
    }

    /**
     * The top and bottom spacers are left as they are; animateThenHide sets them again on the next
     * show.
     */
    override fun hide() {
        visibility = View.GONE
        tickImage.visibility = View.GONE
        spaceView.visibility = View.GONE
        textView.visibility = View.GONE
    }

    override fun applyConfig(config: SensoryConfig) {
        this.config = config

        val color = ColorStateList.valueOf(config.foregroundColor)
        tickImage.imageTintList = color
        textView.setTextColor(config.foregroundColor)

        // Fall back to English when the configured language is unknown
        val languageData = config.languages.languages[config.languageCode]
            ?: config.languages.languages["en"]!!
        // The option's property is read from the language's text data, so COMPLETE yields
        // data.complete; if neither the configured code nor "en" is present, the !! above throws
        // NullPointerException.
        textView.text = config.checkmarkText.mapValue.get(languageData.data)

        // A fontFamily that is not in fontResources leaves the text view on its current typeface.
        val resource = fontResources.get(languageData.fontFamily)
        if (resource == null) {
            StringBuilder().append("The font file ")
                .append(languageData.fontFamily)
                .append(" is not found by the SDK, fallback to system font instead.")
        } else {
            textView.typeface = ResourcesCompat.getFont(context, resource)
        }

        // Arabic text gets a larger share of the row than other languages
        var layoutParams: LinearLayout.LayoutParams
        // Both branches total 66, so the text gets 60/66 of the weighted room for Arabic and 46/66
        // otherwise. The params objects are changed in place and take effect at the next layout
        // pass.
        if (config.languageCode == "ar") {
            layoutParams = spaceView.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 6.0F
            layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 60.0F
        } else {
            layoutParams = spaceView.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 20.0F
            layoutParams = textView.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = 46.0F
        }

    }

    /**
     * Everything is posted, so it runs on the UI thread after the current frame's work.
     */
    override fun show(context: Context, callback: (() -> Unit)?) {
        post {
            // The announcement is made in every mode, including NONE.
            announceForAccessibility(textView.text)
            // Without a checkmark, hide at once and report completion
            if (config.checkmarkMode == CheckmarkMode.NONE) {
                hide()
                callback?.invoke()
            } else {
                animateThenHide(callback)
            }
        }
    }

    /**
     * Both runnables go to the same queue, so the visibility setup runs before the hide that comes
     * 667 ms later.
     */
    private fun animateThenHide(callback: (() -> Unit)?) {
        setVisibility(VISIBLE)
        val runnable = Runnable {
            // CHECKMARK shows the tick alone; any other mode that reaches here also shows the
            // caption and the spacers.
            if (config.checkmarkMode == CheckmarkMode.CHECKMARK) {
                spaceView.visibility = View.GONE
                textView.visibility = View.GONE
                topSpacer.visibility = View.GONE
                bottomSpacer.visibility = View.GONE
            } else {
                spaceView.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
                topSpacer.visibility = View.VISIBLE
                bottomSpacer.visibility = View.VISIBLE
            }
            tickImage.visibility = View.VISIBLE
        }
        post(runnable)
        val animateRunnable = Runnable {
            hide()
            callback?.invoke()
        }
        // Each show posts its own hide, so two shows within 667 ms invoke two callbacks.
        postDelayed(animateRunnable, 667)
    }
}
