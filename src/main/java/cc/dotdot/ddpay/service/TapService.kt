package cc.dotdot.ddpay.service

import android.content.Intent
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.repo.tap.TapServiceRepo
import cc.dotdot.ddpay.util.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Non-foreground variant with the same binder contract as TapForegroundService but no notification
 * or boot handling.
 */
@StabilityInferred(parameters = 0)
@AndroidEntryPoint
class TapService : Hilt_TapService() {

    companion object {
        const val TAG = "TapService"
    }

    @Inject
    lateinit var repo: TapServiceRepo

    @Inject
    @ScopeModule.ServiceScope
    lateinit var scope: CoroutineScope

    private val iBinder: IBinder = object : IDDTapService.Stub() {
        override fun stopTap() {
            Logger.log(TAG, "stopTap")
            repo.dispose()
            this@TapService.stopSelf()
        }

        override fun startTap(tapPair: TapPair, callback: IDDTapCallback) {
            // Each startTap call starts its own collector; binding the same pair twice yields two
            // callbacks per result.
            scope.launch {
                repo.subscribe(tapPair).collect { result ->
                    when (result.isSuccess) {
                        true -> {
                            callback.onTapResult(true, "")
                        }

                        false -> {
                            // Failures without a message are reported as false with an empty
                            // string.
                            val msg = result.exceptionOrNull()?.message ?: ""
                            callback.onTapResult(false, msg)
                        }
                    }
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = iBinder


    override fun onDestroy() {
        super.onDestroy()
        // Ensures subscriptions are released even if the client never called stopTap.
        repo.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Nothing is done per start; work only begins when a client binds and calls startTap.
        return START_STICKY // Return START_STICKY to ensure the service is restarted if it is killed
    }
}
