/*
 * Plays short raw audio clips, sometimes with a vibration, for each BeepManager event, and wraps
 * every clip in an audio-focus request. Each public method picks one or two raw resources and
 * hands them to playRawResource. That method requests focus, creates and starts a MediaPlayer, and
 * on completion or error releases the player and gives focus back. The vibrator and audio manager
 * are fetched once at construction and shared by every call. playQRDone chains two clips by
 * passing the second play as the completion callback, so they play one after the other instead of
 * overlapping.
 */
package cc.dotdot.ddpay.util

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RawRes
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.model.ddpay.DQRTrans
import cc.dotdot.ddpay.ui.activity.main.DebugTextManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import timber.log.Timber

class BeepManagerImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : BeepManager {

    companion object {
        private const val TAG = "BeepManagerImpl"
    }

    /**
     * On API 31 and above the vibrator comes from VibratorManager.defaultVibrator; older versions
     * use the VIBRATOR_SERVICE lookup.
     */
    private val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        with(context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager) {
            defaultVibrator
        }
    } else {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * One listener instance is used by both the request and the abandon builders.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { onAudioFocusChange(it) }

    // 釋放焦點
    private fun abandonAudioFocus() {
        // Called on every exit path of playRawResource once focus was granted: failed create,
        // completion, error and caught exception.
        audioManager.abandonAudioFocusRequest(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListener)
                .build()
        )
    }

    // 音頻焦點變化回調，只記錄日誌
    private fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Timber.d("音頻焦點恢復，嘗試恢復播放")
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Timber.d("臨時失去音頻焦點，暫停播放")
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                Timber.d("永久失去音頻焦點，停止播放")
            }
        }
    }

    /**
     * onCompleted runs only after a normal completion; on denied focus, failed create, player
     * error or exception it is never called, so a chained clip is skipped.
     */
    private fun playRawResource(@RawRes resId: Int, onCompleted: () -> Unit = { }) {
        // 1. 請求焦點
        val result = audioManager.requestAudioFocus(
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(focusListener)
                .build()
        )

        // Only resource R.raw.b suppresses the start, completion and error debug messages; every
        // other resource shows them.
        val showRemainingTime = resId != R.raw.b

        when (result) {
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                try {
                    // MediaPlayer.create returns null when the resource cannot be prepared; focus
                    // is then released before returning early.
                    val mediaPlayer = MediaPlayer.create(context, resId) ?: run {
                        DebugTextManager.showMessage("無法播放，MediaPlayer.create() 失敗")
                        Timber.e("MediaPlayer.create() 失敗，無法播放資源 ID: $resId")
                        abandonAudioFocus()
                        return
                    }

                    val resEntryName = context.resources.getResourceEntryName(resId)
                    // duration is in milliseconds, so 2350 shows as "2s (2350ms)" because integer
                    // division drops the remainder.
                    val remainingTime = mediaPlayer.duration

                    if (showRemainingTime) {
                        DebugTextManager.showMessage(
                            "播放 [$resEntryName], 時長: ${remainingTime/1000}s (${remainingTime}ms)"
                        )
                    }
                    mediaPlayer.start()

                    // Releases the player, then abandons focus, then runs onCompleted, so a
                    // chained clip requests focus only after this one has given it up.
                    mediaPlayer.setOnCompletionListener { player ->
                        player.release()
                        abandonAudioFocus()
                        onCompleted()
                        if (showRemainingTime) {
                            DebugTextManager.showMessage("[$resEntryName] 播放完畢")
                        }
                    }

                    // Returning true stops MediaPlayer from also calling the completion listener,
                    // so onCompleted never runs after an error.
                    mediaPlayer.setOnErrorListener { player, what, extra ->
                        if (showRemainingTime) {
                            DebugTextManager.showMessage("播放 [$resEntryName] 錯誤，釋放資源")
                        }
                        player.release()
                        abandonAudioFocus()
                        true // 返回 true 表示錯誤已處理
                    }
                } catch (e: Exception) {
                    // 處理播放異常
                    DebugTextManager.showMessage("播放錯誤: ${e.message}")
                    abandonAudioFocus() // 確保在異常時也釋放焦點
                }
            }
            else -> {
                // 未獲得焦點，不播放聲音
                DebugTextManager.showMessage("無法播放，因無法獲得音頻焦點")
            }
        }
    }

    private fun vibrate() {
        // A single 500 ms pulse at default strength; it starts alongside the clip rather than
        // after it.
        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
    }


    override fun playScanBeep() {
        playRawResource(R.raw.t)
    }

    override fun playErrorBeep() {
        playRawResource(R.raw.b)
        vibrate()
    }

    override fun playWarningBeep() {
        playRawResource(R.raw.s)
    }

    override fun playQRDone(paymentOptions: DQRTrans.PaymentOptions) {
        Logger.d(TAG, "playQRDone:${paymentOptions}")
        // Options without a mapped clip become -1, which is not a valid resource id and serves
        // only as a marker.
        val preVoice = when(paymentOptions) {
            DQRTrans.PaymentOptions.APPLE -> R.raw.i
            DQRTrans.PaymentOptions.GOOGLE -> R.raw.m
            DQRTrans.PaymentOptions.CREDIT -> R.raw.j
            DQRTrans.PaymentOptions.LINEPAY -> R.raw.p
            DQRTrans.PaymentOptions.JKO -> R.raw.o
            DQRTrans.PaymentOptions.ICASHPAY -> R.raw.n
            DQRTrans.PaymentOptions.EASYWALLET -> R.raw.l
            DQRTrans.PaymentOptions.TAIWANPAY -> R.raw.r
            else -> -1
        }

        // For example, APPLE plays R.raw.i and then R.raw.k from its completion callback, while an
        // unmapped option plays R.raw.k alone.
        if (preVoice == -1) {
            playRawResource(R.raw.k)
        } else {
            playRawResource(preVoice ) {
                playRawResource(R.raw.k)
            }
        }
    }

    override fun release() {
        playRawResource(R.raw.q)
    }

    /**
     * As in playErrorBeep, the sound and the vibration start together.
     */
    override fun stop() {
        playRawResource(R.raw.a)
        vibrate()
    }
}
