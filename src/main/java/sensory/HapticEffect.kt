package sensory

import android.content.Context
import android.os.Vibrator

internal class HapticEffect : SensoryEffect {
    var hapticEnabled = false

    override fun applyConfig(config: SensoryConfig) {
        hapticEnabled = config.hapticEnabled
    }

    override fun play(
        context: Context,
        completion: (() -> Unit)?
    ) {
        // When disabled, completion is invoked at once so callers never wait; when enabled,
        // completion is never invoked here.
        if (!hapticEnabled) {
            completion?.invoke()
            return
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(longArrayOf(0, 102, 48, 114, 179, 84, 60, 90), -1)
    }


    override fun stop() {

    }
}
