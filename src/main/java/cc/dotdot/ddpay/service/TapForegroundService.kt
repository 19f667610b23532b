/*
 * Runs a bound foreground service that passes tap results from TapServiceRepo to a remote client
 * over the IDDTapService binder. onCreate registers the channel that onStartCommand later posts
 * its foreground notification on, and each start rebuilds that notification with a close action
 * that sends a new start back into onStartCommand. startTap collects the repo flow on the injected
 * service scope and forwards each Result to the client's callback. stopTap and onDestroy both call
 * repo.dispose, the close action kills the process, and a boot-complete start also collects
 * repo.initial().
 */
package cc.dotdot.ddpay.service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.repo.tap.TapServiceRepo
import cc.dotdot.ddpay.util.Logger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
@AndroidEntryPoint
class TapForegroundService : Hilt_TapForegroundService() {

    // 1. 添加一个关闭App的 Action
    companion object {
        const val TAG = "TapForegroundService"
        const val CHANNEL_ID = "TapForegroundServiceChannel"
        const val NOTIFICATION_ID = 1
        private const val CLOSE_APP_ACTION = "CLOSE_APP_ACTION"
        const val ACTION_BOOT_COMPLETE = "ACTION_BOOT_COMPLETE"
    }

    @Inject
    lateinit var repo: TapServiceRepo

    @Inject
    @ScopeModule.ServiceScope
    lateinit var scope: CoroutineScope

    /**
     * startTap returns at once; results reach the client later from the launched coroutine, one
     * collector per call.
     */
    private val iBinder: IBinder = object : IDDTapService.Stub() {
        override fun stopTap() {
            Logger.log(TAG, "stopTap")
            repo.dispose()
            // NOTIFICATION_ID is 1, which as a flags value equals STOP_FOREGROUND_REMOVE, so the
            // notification is removed too. Because stopSelf leads to onDestroy, dispose runs twice
            // on this path.
            this@TapForegroundService.stopForeground(NOTIFICATION_ID)
            this@TapForegroundService.stopSelf()
        }

        override fun startTap(tapPair: TapPair, callback: IDDTapCallback) {
            scope.launch {
                repo.subscribe(tapPair).collect { result ->
                    when (result.isSuccess) {
                        true -> {
                            callback.onTapResult(true, "")
                        }

                        false -> {
                            // Success also sends an empty message, so a failure whose exception
                            // has no message can only be told apart by the boolean.
                            val msg = result.exceptionOrNull()?.message ?: ""
                            callback.onTapResult(false, msg)
                        }
                    }
                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder = iBinder

    override fun onCreate() {
        super.onCreate()
        // The channel has to exist before onStartCommand posts on CHANNEL_ID; creating it again
        // with the same id only updates it.
        val serviceChannel = NotificationChannel(
            CHANNEL_ID, "Service Channel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(serviceChannel)
    }


    override fun onDestroy() {
        super.onDestroy()
        repo.dispose()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 2.检查点击前台通知中的关闭按钮
        if (intent?.action == CLOSE_APP_ACTION) {
            this@TapForegroundService.stopForeground(NOTIFICATION_ID)
            this@TapForegroundService.stopSelf()
            // 关闭应用
            val manager = (getSystemService(ACTIVITY_SERVICE) as ActivityManager)
            // Kills the process named after the package, then this service's own process;
            // exitProcess only runs if neither kill has ended it yet.
            val taskList = manager.getRunningAppProcesses()
            taskList.forEach {
                if (it.processName == this.getPackageName()) {
                    android.os.Process.killProcess(it.pid)
                }
            }

            android.os.Process.killProcess(android.os.Process.myPid())
            exitProcess(0)
        }
        // Boot starts resume the saved subscriptions; other starts only refresh the notification
        // and wait for startTap.
        if (intent?.action == ACTION_BOOT_COMPLETE) {
            scope.launch {
                repo.initial().collect {
                    // 只需收集流，发出的值不做处理
                }
            }
        }
        // 3. 添加自定义操作
        val closeIntent = Intent(this, TapForegroundService::class.java).apply {
            action = CLOSE_APP_ACTION
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts instead
        // of piling up new ones.
        val closePendingIntent = PendingIntent.getService(
            this, 0, closeIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // 创建普通通知并添加自定义操作
        val regularNotification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.service_notification_title))
            .setSmallIcon(R.drawable.ic_service_notification)
            .addAction(
                R.drawable.ic_service_notification,
                getString(R.string.service_notification_close),
                closePendingIntent
            )
            .build()

        // The literal 1 equals NOTIFICATION_ID, so each start replaces the same notification
        // rather than adding another.
        startForeground(1, regularNotification)

        return START_STICKY // Return START_STICKY to ensure the service is restarted if it is killed
    }
}
