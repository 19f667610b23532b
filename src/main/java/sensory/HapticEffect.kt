package sensory

import android.content.Context
import android.os.Handler
import android.os.Looper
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
        // When disabled, completion is invoked at once so callers never wait; when enabled, once
        // the pattern has played (its total length).
        if (!hapticEnabled) {
            completion?.invoke()
            return
        }
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        val pattern = longArrayOf(0, 102, 48, 114, 179, 84, 60, 90)
        vibrator?.vibrate(pattern, -1)
        Handler(Looper.getMainLooper()).postDelayed({ completion?.invoke() }, pattern.sum())
    }


    override fun stop() {

    }
}
