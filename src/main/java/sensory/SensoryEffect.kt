package sensory

import android.content.Context

/**
 * One part of the sensory branding: it takes its settings from a SensoryConfig, then plays (sound,
 * haptic) or shows (visual elements) and reports completion. A part that has nothing to play or
 * show completes at once; stop and hide do nothing unless overridden.
 */
interface SensoryEffect {
    fun applyConfig(config: SensoryConfig)

    fun play(context: Context, completion: (() -> Unit)?) {
        completion?.invoke()
    }

    fun stop() {
    }

    fun show(context: Context, callback: (() -> Unit)?) {
        callback?.invoke()
    }

    fun hide() {
    }
}
