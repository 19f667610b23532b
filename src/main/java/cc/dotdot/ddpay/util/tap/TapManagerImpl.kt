/*
 * Connects the app to a tap-payment SDK and to a bound tap service, and runs the SDK's commands
 * for sale, void, receipt, token refresh and settlement. Every command goes through addCommand,
 * which runs checkDeviceStatus first and hands the command to the shared TapCommand.Invoker only
 * when the checks pass; results arrive in a state flow that the caller reads. The observe methods
 * build a TapPair from the terminal selected in AppManager, may initialise the SDK through
 * tapHandler, and then bind one of two service classes whose callback reports success or failure.
 * Each bind records runningServiceClass, and clearState reads it to reach the same service and
 * stop it, so clearState does real work only after one of those bind paths has run.
 */
package cc.dotdot.ddpay.util.tap

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.IBinder

import androidx.compose.ui.graphics.Color

import cc.dotdot.ddpay.di.APPModule
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.ex.AppException
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.service.IDDTapCallback
import cc.dotdot.ddpay.service.IDDTapService
import cc.dotdot.ddpay.service.TapForegroundService
import cc.dotdot.ddpay.service.TapService
import cc.dotdot.ddpay.ui.activity.main.DebugTextManager
import cc.dotdot.ddpay.ui.activity.main.debugInfo
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.ElkLoggerUtil
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.OverlayUtils
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.UserAgreeUtils
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The command methods return flows backed by addCommand, while the observe methods return cold
 * callbackFlows, so no service is bound until a caller collects one of them.
 */
class TapManagerImpl @Inject constructor(
    @APPModule.TAPGlobalPayment private val tapHandler: TapHandler,
    @ScopeModule.IOScope private val ioScope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val appManager: AppManager,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val deviceStatusUtil: DeviceStatusUtil,
    private val elkLoggerUtil: ElkLoggerUtil,
    private val overlayUtils: OverlayUtils,
    private val preferencesUtil: PreferencesUtil
) : TapManager {
    companion object {
        private const val TAG = "TapManagerImpl"
    }

    /**
     * Holds whichever service class the last bind path chose. It stays null until a bind happens,
     * and in that case clearState only logs and closes.
     */
    private var runningServiceClass: Class<*>? = null
    /**
     * Holds the terminal that was selected at the last service bind. Each bind path overwrites it.
     */
    private var currentTerminal: Terminal? = null
    /**
     * A single invoker is shared by every addCommand call, and cancelAllCommands works through
     * this same instance.
     */
    private val commandInvoker = TapCommand.Invoker(elkLoggerUtil, ioScope)

    /**
     * Returns (result code, status code, message). A result of 10 with two empty strings means
     * every check passed; any failure gives 4005 with a status code and a message for the user.
     * Checks run in a fixed order and the first failure wins, so with checkDeveloper on, a rooted
     * device that also has NFC off yields dd4003, not dd4007. The remote config switches groups
     * off: checkDeveloper gates the four integrity checks, checkNFC gates the NFC check, and
     * checkPlayService gates the Play services and location checks.
     */
    private suspend fun checkDeviceStatus(): Triple<Int, String, String> {
        val checkDeveloper = remoteConfigUtil.getConfig().ddTapConfig.checkDeveloper
        val checkPlayService = remoteConfigUtil.getConfig().ddTapConfig.checkPlayService
        val checkNFC = remoteConfigUtil.getConfig().ddTapConfig.checkNFC
        Logger.d(TAG, "checkDeveloper:$checkDeveloper,checkPlayService:$checkPlayService,checkNFC:$checkNFC")
        return when {
            checkDeveloper && deviceStatusUtil.isUsbDebuggingEnabled() -> {
                elkLoggerUtil.logger(TAG, "usbDebuggingEnabled")
                Triple(4005, "dd4001", "請關閉手機的USB偵錯模式後重試。")
            }
            checkDeveloper && deviceStatusUtil.isDeveloperOptionsEnabled() -> {
                elkLoggerUtil.logger(TAG, "developerOptionsEnabled")
                Triple(4005, "dd4002", "請關閉手機的開發者模式後重試。")
            }
            checkDeveloper && deviceStatusUtil.isDeviceRooted() -> {
                elkLoggerUtil.logger(TAG, "deviceRooted")
                Triple(4005, "dd4003", "裝置已root，請使用未root的裝置進行交易。")
            }
            checkDeveloper && deviceStatusUtil.isEmulator() -> {
                elkLoggerUtil.logger(TAG, "deviceEmulator")
                Triple(4005, "dd4004", "交易無法在虛擬裝置上進行，請使用實體裝置完成交易。")
            }
            // The NFC failure uses status dd4007, which observeState turns into the NFC error
            // type.
            checkNFC && !deviceStatusUtil.isNfcEnabled() -> {
                elkLoggerUtil.logger(TAG, "no NFC")
                Triple(4005, "dd4007", "請開啟 NFC 功能，若持續異常，請聯絡客服。")
            }
            // The SDK readiness and network checks are not gated by config. Readiness is tested
            // before the network, so an uninitialised SDK on an offline device reports dd4006.
            !tapHandler.isReady() -> {
                elkLoggerUtil.logger(TAG, "sdkNotInitial")
                Triple(4005, "dd4006", "系統初始化失敗，請聯繫客服協助處理。")
            }
            // This case returns its code without writing a remote log entry, unlike the other
            // failures.
            !deviceStatusUtil.isNetworkAvailable() -> {
                Triple(4005, "dd4005", "無網路環境")
            }
            checkPlayService && !deviceStatusUtil.isGooglePlayServicesAvailable() -> {
                elkLoggerUtil.logger(TAG, "no Google Service")
                Triple(4005, "dd4009", "因設備安全驗證未通過，請更新 Google Play 服務或聯繫客服協助處理。")
            }
            // This check is reached only when Play services are available, and it suspends while
            // the location check's deferred result is awaited.
            checkPlayService && !deviceStatusUtil.isLocationAvailableAsync().await() -> {
                elkLoggerUtil.logger(TAG, "no Google Service Location")
                Triple(4005, "dd4010", "請開啟Google定位功能，若持續異常，請聯絡客服。")
            }
            else -> {
                // 10 is the pass value that addCommand compares against before queuing a command.
                Triple(10, "", "")
            }
        }
    }

    /**
     * Binds and starts the tap service, then emits the service callback's verdict:
     * Result.success(Unit), or a failure wrapping an AppException with SERVICE_INIT and the
     * service's message. Nothing is emitted until the service connects and calls back. The flow
     * stays open until its collector cancels, and only then does awaitClose unbind.
     */
    private fun initService(terminal: Terminal?, request: TapPair): Flow<Result<Unit>> = callbackFlow {
        Timber.tag(TAG).d("initService start.")

        var service: IDDTapService? = null
        // The service invokes this binder stub from outside the collecting coroutine, so it uses
        // the non-suspending trySend.
        val callback = object : IDDTapCallback.Stub() {
            override fun onTapResult(success: Boolean, message: String) {
                if (success) {
                    elkLoggerUtil.logger(TAG, "TapService & ElneFen SDK initial success", message)
                    DebugTextManager.showMessage("SSSDK initial Success. ${debugInfo()}")
                    trySend(Result.success(Unit))
                } else {
                    elkLoggerUtil.logger(TAG, "TapService initial failure", message)
                    DebugTextManager.updateStatusMessage("SSSDK initial Fail. ${debugInfo()}", Color.Red)
                    trySend(Result.failure(AppException(AppException.ErrorCode.SERVICE_INIT, message)))
                }
            }
        }

        val conn = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
                // startTap is sent with the request and callback each time a connection is made.
                service = IDDTapService.Stub.asInterface(iBinder)
                service?.startTap(request, callback)
            }

            // Clearing the reference after a disconnect makes awaitClose skip unbinding.
            override fun onServiceDisconnected(className: ComponentName?) { service = null }
        }

        currentTerminal = terminal?.copy()
        // If the overlay permission is allowed, the foreground variant is bound and started with
        // startForegroundService; otherwise the plain service is bound and started with
        // startService. runningServiceClass records the choice so that clearState can bind the
        // same class later.
        if (overlayUtils.getStatus() == UserAgreeUtils.Status.Allow) {
            runningServiceClass = TapForegroundService::class.java
            val intent = Intent(context, TapForegroundService::class.java)
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            context.startForegroundService(intent)
        } else {
            runningServiceClass = TapService::class.java
            val intent = Intent(context, TapService::class.java)
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            context.startService(intent)
        }

        Timber.tag(TAG).d("initService end.")

        // 阻塞流，直到流的消费者取消流或流所在的 CoroutineScope 取消为止。
        awaitClose {
            Timber.tag(TAG).d("initService awaitClose")
            // Unbinding happens only after a connection was made; stopping the tap itself is left
            // to clearState, which sends stopTap.
            if (service != null) { context.unbindService(conn) }
        }
    }

    /**
     * Every command passes the device checks first. On any non-10 code the command is never
     * queued, and the returned flow carries only the failure outcome. A command that throws ends
     * the returned flow with its exception.
     */
    private suspend fun addCommand(command: TapCommand): Flow<TapSDKOutcome> {
        // The flow starts with a default outcome. As a StateFlow it hands each collector only its
        // current value, so when a check fails, the failure replaces this default before the flow
        // is returned.
        val outputFlow = MutableStateFlow(Result.success(TapSDKOutcome()))

        val (code, status, message) = checkDeviceStatus()
        if (code == 10) {
            commandInvoker.addCommand(command, outputFlow)
        } else {
            val outcome = TapSDKOutcome(
                resultCodeValue = code,
                statusCodeValue = status,
                statusMessageValue = message
            )
            // Emitting into a MutableStateFlow does not wait for collectors, so this step
            // completes even though nothing is collecting yet.
            outputFlow.emit(Result.success(outcome))
        }

        return outputFlow.map { it.getOrThrow() }
    }

    /** 卡片圖片顯示 */
    override fun showCardImage(bitmap: Bitmap) {
        tapHandler.showBitmap(bitmap)
    }

    /** 取消交易 */
    override fun stop() {
        tapHandler.cancelTransaction()
    }

    /**
     * 發送電子發票
     * @param transactionId 交易編號
     */
    override suspend fun sendReceipt(transactionId: String, mail: String, phoneNumber: String): Flow<TapSDKOutcome> {
        return addCommand(SendReceiptCommand(tapHandler, transactionId, mail, phoneNumber))
    }

    /** SS Tap SDK是否可用 */
    override fun isActive() = tapHandler.isReady()

    override suspend fun cancelAllCommands(): Boolean = commandInvoker.cancelAll()

    /** 初始化 ElneFen Tap SDK 服務 */
    override fun observeState(): Flow<Result<Unit>> = callbackFlow {
        Timber.tag(TAG).d("initDDPayService start")

        // 輸入資料
        val terminal = appManager.selectedTerminal
        val accessToken = appManager.accessToken
        val shopId = appManager.shopId
        // A missing terminal or missing ddtap info turns into empty strings, and empty IDs send
        // the request down the direct-bind path below.
        val terminalId = terminal?.terminalId.orEmpty()
        val developerId = terminal?.ddtapInfo?.developerId.orEmpty()
        val muId = terminal?.ddtapInfo?.muid.orEmpty()
        val gateway = terminal?.ddtapInfo?.gateway.orEmpty()
        val request = TapPair(
            userId = accessToken,
            shopId = shopId,
            terminalId = terminalId,
            developerId = developerId,
            muId = muId,
            gateway = gateway
        )

        // isBlank treats whitespace-only IDs as missing, whereas observeErrors tests them with
        // isEmpty.
        if (request.developerId.isBlank() || request.muId.isBlank()) {
            // DeveloperID 或 MUID 為空時，直接啟動服務，不發 Token
            initService(terminal, request).collect {
                trySend(it)
                // Closing right after the first result ends the returned flow, so later results
                // from the callback are not delivered.
                close()
            }

            Timber.tag(TAG).d("initDDPayService end")
        } else {
            // DeveloperID 與 MUID 皆有值時，先初始化 SDK 並發 Token
            Timber.tag(TAG).d("initSSSDK start")

            // Initialises the SDK with the pairing request, and the returned Result decides which
            // branch follows.
            val result = tapHandler.toTapRequest(request)
            elkLoggerUtil.logger(TAG, "ElneFen SDK initial success", result)

            if (result.isFailure) {
                trySend(
                    Result.failure(
                        AppException(
                            AppException.ErrorCode.SSSDK_INIT,
                            "SS SDK init failed. $result"
                        )
                    )
                )
                close()
            } else {
                // startSettlement queues a RefreshTokenCommand through addCommand, so it passes
                // the same device checks first, and a failed check arrives here as code 4005.
                startSettlement().collect { outcome ->
                    Timber.tag(TAG).d("SS SDK refreshToken=> $outcome")
                    // An outcome of -99 is skipped and collection waits for the next one; every
                    // other code leads to one forwarded result and close().
                    when (outcome.resultCodeValue) {
                        -99 -> { /* 不執行任何動作 */ }
                        // Only a 0 outcome binds the service; the first service result is
                        // forwarded and then the flow closes.
                        0 -> {
                            initService(terminal, request).collect {
                                trySend(it)
                                close()
                            }
                        }

                        // 4005 comes from checkDeviceStatus. For NFC off, the message reads "[4005
                        // - dd4007]", then a newline and the user text, and the error type is set
                        // to NFC.
                        4005 -> {
                            trySend(
                                Result.failure(
                                    AppException(
                                        errorCode = AppException.ErrorCode.STATUS_CHECK,
                                        message = "[${outcome.resultCodeValue} - ${outcome.statusCodeValue}]\n${outcome.statusMessageValue}",
                                        errorType = if (outcome.statusCodeValue == "dd4007") AppException.ErrorType.NFC else AppException.ErrorType.Default
                                    )
                                )
                            )
                            close()
                        }

                        else -> {
                            // Any other code is reported as a token refresh failure, with the
                            // result code, status code and message joined by slashes.
                            trySend(
                                Result.failure(
                                    AppException(
                                        AppException.ErrorCode.SSSDK_REFRESH_TOKEN,
                                        "SSSDK RefreshToken failed. ${outcome.resultCodeValue}/${outcome.statusCodeValue}/${outcome.statusMessageValue}"
                                    )
                                )
                            )
                            close()
                        }
                    }
                }
            }

            Timber.tag(TAG).d("initDDPayService end")
        }
    }

    /**
     * Runs the same direct bind as initService, without SDK initialisation or a token refresh.
     * Failures arrive as RuntimeException rather than AppException. Because close() is never
     * called, every callback result is forwarded until the collector cancels.
     */
    override suspend fun observeStatus(): Flow<Result<Unit>> = callbackFlow {
        val terminal = appManager.selectedTerminal
        val accessToken = appManager.accessToken
        val shopId = appManager.shopId
        val terminalId = terminal?.terminalId.orEmpty()
        val developerId = terminal?.ddtapInfo?.developerId.orEmpty()
        val muId = terminal?.ddtapInfo?.muid.orEmpty()
        val gateway = terminal?.ddtapInfo?.gateway.orEmpty()
        val request = TapPair(
            userId = accessToken,
            shopId = shopId,
            terminalId = terminalId,
            developerId = developerId,
            muId = muId,
            gateway = gateway
        )
        var service: IDDTapService? = null

        val callback = object : IDDTapCallback.Stub() {
            override fun onTapResult(success: Boolean, message: String) {
                if (success) {
                    elkLoggerUtil.logger(TAG, "TapService & ElneFen SDK initial success", message)
                    DebugTextManager.showMessage("DDService initial Success. ${debugInfo()}")
                    trySend(Result.success(Unit))
                } else {
                    elkLoggerUtil.logger(TAG, "TapService initial failure", message)
                    DebugTextManager.updateStatusMessage("DDService initial Fail. ${debugInfo()}", Color.Red)
                    trySend(Result.failure(RuntimeException(message)))
                }
            }
        }

        val conn = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
                service = IDDTapService.Stub.asInterface(iBinder)
                service?.startTap(request, callback)
            }

            override fun onServiceDisconnected(className: ComponentName?) { service = null }
        }

        // Records the terminal and the service class just as initService does, which lets
        // clearState find this service afterwards.
        currentTerminal = terminal?.copy()
        if (overlayUtils.getStatus() == UserAgreeUtils.Status.Allow) {
            runningServiceClass = TapForegroundService::class.java
            val intent = Intent(context, TapForegroundService::class.java)
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            context.startForegroundService(intent)
        } else {
            runningServiceClass = TapService::class.java
            val intent = Intent(context, TapService::class.java)
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
            context.startService(intent)
        }

        // 阻塞流，直到流的消費者取消流或流所在的 CoroutineScope 取消為止。
        awaitClose {
            // Unbinding happens only when a connection was actually made.
            if (service != null) { context.unbindService(conn) }
        }
    }

    /**
     * 啟動取消交易流程
     * @param ddPayTrans 交易資訊
     */
    override suspend fun startVoid(ddPayTrans: DDPayTrans): Flow<TapSDKOutcome> {
        return addCommand(VoidCommand(tapHandler, ddPayTrans))
    }

    /** 釋放 SDK 與服務資源 */
    override suspend fun clearState() {
        // Suspends until this inner flow closes: at once when no service class is recorded, or
        // once the new binding connects and stopTap has been sent.
        callbackFlow<Unit> {
            // Any in-progress SDK transaction is cancelled first; an exception from that step is
            // only logged, so the service stop still goes ahead.
            try {
                if (tapHandler.isReady()) { tapHandler.cancelTransaction() }
            } catch (ioe: Exception) {
                Timber.tag(TAG).e(ioe)
            }

            var service: IDDTapService? = null
            // A new connection is made solely to reach the running service. BIND_AUTO_CREATE
            // creates the service if it is no longer running.
            val conn = object : ServiceConnection {
                override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
                    Timber.tag(TAG).d("onServiceConnected=> $className")
                    service = IDDTapService.Stub.asInterface(iBinder)
                    service?.stopTap()
                    // Closing here ends the flow so that awaitClose unbinds this temporary
                    // connection and clearState returns.
                    close()
                }

                override fun onServiceDisconnected(className: ComponentName?) {
                    Timber.tag(TAG).d("onServiceDisconnected=> $className")
                    service = null
                }
            }

            // Picks the class recorded by the last bind. runningServiceClass is not reset here, so
            // a later clearState binds to the same class again.
            when (runningServiceClass) {
                TapForegroundService::class.java -> {
                    val intent = Intent(context, TapForegroundService::class.java)
                    context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                }
                TapService::class.java -> {
                    val intent = Intent(context, TapService::class.java)
                    context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                }
                else -> {
                    Timber.tag(TAG).d("runningService=> $runningServiceClass")
                    // With no recorded class nothing is bound, and closing lets the collect below
                    // finish at once.
                    close()
                }
            }

            // callbackFlow 必須要有此方法，內含釋放資源的操作程式碼
            awaitClose {
                Timber.tag(TAG).d("awaitClose=> $service")
                // service is set only in onServiceConnected, so unbinding and the done message
                // happen only after a successful connect.
                if (service != null) {
                    context.unbindService(conn)
                    DebugTextManager.showMessage("SDK Dispose Done")
                }
            }
        }.collect()
    }

    /**
     * 啟動銷售流程
     * @param ddPayTrans 交易資訊
     */
    override suspend fun startPaymentWithEvents(
        ddPayTrans: DDPayTrans,
        uiEvent: FlowCollector<TapSDKUIEvent>
    ): Flow<TapSDKOutcome> {
        // uiEvent is handed to the SaleCommand together with the transaction, while outcomes come
        // back through the flow that addCommand returns.
        return addCommand(SaleCommand(tapHandler, ddPayTrans, uiEvent))
    }

    /** 啟動 RefreshToken 流程 */
    override suspend fun startSettlement() = addCommand(RefreshTokenCommand(tapHandler))

    /** 啟動結帳流程 */
    override suspend fun startReversal(): Flow<TapSDKOutcome> {
        // Queues a SettlementCommand, which passes the same device checks as every other command.
        return addCommand(SettlementCommand(tapHandler))
    }

    /**
     * Binds the service in both branches and, with no close() call, forwards every callback result
     * until the collector cancels. When developerId and muId are present, the SDK is initialised
     * first. If that succeeds, the service is bound and a token refresh is collected in a child
     * coroutine. If it fails, its cause is emitted and no service is bound.
     */
    override suspend fun observeErrors(): Flow<Result<Unit>> = callbackFlow {
        val terminal = appManager.selectedTerminal
        val accessToken = appManager.accessToken
        val shopId = appManager.shopId
        val terminalId = terminal?.terminalId.orEmpty()
        val developerId = terminal?.ddtapInfo?.developerId.orEmpty()
        val muId = terminal?.ddtapInfo?.muid.orEmpty()
        val gateway = terminal?.ddtapInfo?.gateway.orEmpty()
        val request = TapPair(
            userId = accessToken,
            shopId = shopId,
            terminalId = terminalId,
            developerId = developerId,
            muId = muId,
            gateway = gateway
        )
        var service: IDDTapService? = null

        val callback = object : IDDTapCallback.Stub() {
            override fun onTapResult(success: Boolean, message: String) {
                if (success) {
                    elkLoggerUtil.logger(TAG, "TapService & ElneFen SDK initial success", message)
                    DebugTextManager.showMessage("SSSDK initial Success. ${debugInfo()}")
                    trySend(Result.success(Unit))
                } else {
                    elkLoggerUtil.logger(TAG, "TapService initial failure", message)
                    DebugTextManager.updateStatusMessage("SSSDK initial Fail. ${debugInfo()}", Color.Red)
                    trySend(Result.failure(RuntimeException(message)))
                }
            }
        }

        val conn = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, iBinder: IBinder?) {
                service = IDDTapService.Stub.asInterface(iBinder)
                service?.startTap(request, callback)
            }

            override fun onServiceDisconnected(className: ComponentName?) { service = null }
        }

        // DeveloperID 或 MUID 為空時，直接啟動服務
        if (request.developerId.isEmpty() || request.muId.isEmpty()) {
            currentTerminal = terminal?.copy()
            if (overlayUtils.getStatus() == UserAgreeUtils.Status.Allow) {
                runningServiceClass = TapForegroundService::class.java
                val intent = Intent(context, TapForegroundService::class.java)
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                context.startForegroundService(intent)
            } else {
                runningServiceClass = TapService::class.java
                val intent = Intent(context, TapService::class.java)
                context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                context.startService(intent)
            }
        } else {
            // DeveloperID 與 MUID 皆有值時，先初始化 SDK
            val result = tapHandler.toTapRequest(request)
            if (result.isFailure) {
                val cause = result.exceptionOrNull() ?: RuntimeException("ElneFen SDK initial failure")
                elkLoggerUtil.logger(TAG, "ElneFen SDK initial failure", cause)
                trySend(Result.failure(cause))
                awaitClose()
            } else {
                currentTerminal = terminal?.copy()
                if (overlayUtils.getStatus() == UserAgreeUtils.Status.Allow) {
                    runningServiceClass = TapForegroundService::class.java
                    val intent = Intent(context, TapForegroundService::class.java)
                    context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                    context.startForegroundService(intent)
                } else {
                    runningServiceClass = TapService::class.java
                    val intent = Intent(context, TapService::class.java)
                    context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
                    context.startService(intent)
                }

                // 初始化成功後，會有第一次 RefreshToken; collected beside the flow, so the unbinding
                // below is registered while it runs and the refresh stops with the flow.
                launch { startSettlement().collect() }
            }
        }

        // callbackFlow 必須要有此方法，內含釋放資源的操作程式碼
        awaitClose {
            // Unbinding happens only when a connection was made; the child refresh coroutine is
            // cancelled along with the flow.
            if (service != null) { context.unbindService(conn) }
        }
    }

    /** 判斷 SS Token 是否已過期 */
    override fun isRunning(): Boolean {
        // Returns true when the stored refresh-success time is missing or non-positive, older than
        // 8 hours, or cannot be read. For example, a time stored 9 hours ago gives a diffMillis of
        // 32,400,000, which exceeds the 28,800,000 limit, so the result is true.
        return try {
            // The default of 0 makes a missing key count the same as an expired token.
            val tokenSuccessTime = preferencesUtil.getLong("SSRefreshTokenSuccessTime", 0)
            if (tokenSuccessTime <= 0) {
                true
            } else {
                val diffMillis = System.currentTimeMillis() - tokenSuccessTime  // 已過的時間長度
                Timber.d("isSSTokenExpired/diffMillis=> $diffMillis")
                diffMillis > 8 * 60 * 60 * 1000L  // 判斷是否已經超過 8 小時
            }
        } catch (ex: Exception) {
            // Any failure while reading the preference or comparing times is also reported as
            // expired.
            Timber.e(ex)
            true
        }
    }
}
