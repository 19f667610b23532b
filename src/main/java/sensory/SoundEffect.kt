/*
 * Plays a bundled sound as a sensory effect when config enables it, calling the optional
 * completion when playback ends, or at once when sound is off.
 */
package sensory

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.pelvinex.R

internal class SoundEffect : SensoryEffect {
    var soundEnabled = false

    override fun applyConfig(config: SensoryConfig) {
        soundEnabled = config.soundEnabled
    }

    override fun play(
        context: Context,
        completion: (() -> Unit)?
    ) {
        // When disabled, completion runs immediately; when enabled, once playback has finished.
        if (!soundEnabled) {
            completion?.invoke()
            return
        }
        val mediaPlayer: MediaPlayer = MediaPlayer.create(
            context, R.raw.visa_sound
        )
        // Set before the delayed start so it is in place before playback can end; it resets and
        // releases the player, so each play creates a fresh one.
        mediaPlayer.setOnCompletionListener {
            releasePlayer(it)
            completion?.invoke()
        }
        val handler = Handler(Looper.getMainLooper())
        // Playback begins 220 ms after play returns, on the main thread.
        handler.postDelayed({
            startPlayer(mediaPlayer)
        }, 220)
    }

    override fun stop() {

    }

    companion object {
        private fun startPlayer(mediaPlayer: MediaPlayer) {
            mediaPlayer.start()
        }

        private fun releasePlayer(mediaPlayer: MediaPlayer) {
            mediaPlayer.reset()
            mediaPlayer.release()
        }
    }
}
