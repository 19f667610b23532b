/*
 * Wraps the SSMPOSSDK payment SDK behind the TapHandler interface: SDK setup from remote config,
 * token refresh, sale, void, receipt, signature upload, abort and settlement. Every asynchronous
 * operation follows one pattern. It creates a CompletableDeferred, finds the current Activity,
 * registers a callback on the shared TapHandlerGPTransactionEvents object, and then starts the SDK
 * call. The callback later turns the SDK result into a TapSDKOutcome and completes the deferred.
 * Because that events object holds one callback at a time, starting an operation replaces the
 * callback of any operation still running. toTapRequest must therefore succeed before the other
 * SDK calls are made.
 */
package cc.dotdot.ddpay.util.tap

import android.app.Activity
import android.graphics.Bitmap
import cc.dotdot.ddpay.di.ScopeModule
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepo
import cc.dotdot.ddpay.ui.activity.main.DebugTextManager
import cc.dotdot.ddpay.util.ActivityLifecycleManager
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.ElkLoggerUtil
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import javax.inject.Inject
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import my.com.elnefen.ssmpossdk.Environment
import my.com.elnefen.ssmpossdk.SSMPOSSDK
import my.com.elnefen.ssmpossdk.SSMPOSSDKConfiguration
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionOutcome
import my.com.elnefen.ssmpossdk.transaction.MPOSTransactionParams
import retrofit2.HttpException
import timber.log.Timber
import unnamed.toBase64

/**
 * The injected IO scope is never used directly; it only supplies the context for coroutineScope
 * below.
 */
class TapHandlerGPImpl @Inject constructor(
    @ScopeModule.IOScope scope: CoroutineScope,
    private val repo: TapHandlerGPRepo,
    private val remoteConfigUtil: RemoteConfigUtil,
    private val elkLoggerUtil: ElkLoggerUtil,
    private val appManager: AppManager,
    private val activityLifecycleManager: ActivityLifecycleManager,
    private val preferencesUtil: PreferencesUtil
) :
    TapHandler {

    companion object {
        private const val TAG = "TapHandlerGPImpl"
        private const val TOKEN_REFRESH_INTERVAL_MS = 43_200_000 // 12小時
    }

    /**
     * Set to true only after SSMPOSSDK.init returns without throwing in toTapRequest, and reported
     * by isReady.
     */
    private var sdkInitialized = false
    private var tokenTimestamp = 0L
    private var currentTapPair: TapPair? = null

    /**
     * Keeps the injected scope's context but adds a handler, so an uncaught exception in a
     * launched block is sent to the ELK logger instead of being rethrown.
     */
    private val coroutineScope =
        CoroutineScope(scope.coroutineContext + CoroutineExceptionHandler { _, exception ->
            elkLoggerUtil.logger(TAG, "CoroutineExceptionHandler ${exception.message}", exception)
        })

    /**
     * 檢查並獲取 Activity，如果為 null 則記錄 log
     */
    private fun requireActivity(): Activity? {
        // Returns the activity unchanged; the null case is only logged, and callers bail out with
        // an elvis return.
        return getTopActivity().also { activity ->
            if (activity == null) {
                elkLoggerUtil.logger(TAG, "Activity is null, cannot proceed with transaction")
            }
        }
    }

    private fun getTopActivity(): Activity? {
        return activityLifecycleManager.currentActivity
    }

    /**
     * 判斷錯誤是否應該重試
     */
    private fun isRetryableError(outcome: TapSDKOutcome): Boolean {
        // A numeric status code decides the case on its own; the message and result code are
        // consulted only when the status code is null.
        val code = outcome.statusCodeValue
        return when (code) {
            // 可重試的狀態碼
            "-1",
            "2002",
            "9984",
            "9994",
            "14012",
            "19001"
            -> true

            null -> {
                // 檢查是否包含 refresh token 相關錯誤
                val message = outcome.statusMessageValue
                // With a null status code, a message containing "refresh token" is retryable. So
                // is the case with no message, resultCode 7005 and a transaction ID without "-9".
                // For example, ID "A123" gives true and "A-9123" gives false.
                message?.contains("refresh token") == true ||
                        (outcome.statusMessageValue == null && outcome.resultCodeValue == 7005 && !outcome.transactionIdValue
                            .contains("-9"))
            }

            else -> false
        }
    }

    /**
     * 執行 Token 刷新
     */
    private fun requestTokenRefresh(): CompletableDeferred<TapSDKOutcome> {
        val refreshDeferred = CompletableDeferred<TapSDKOutcome>()
        // With no activity this returns a new deferred, not refreshDeferred, and no code in this
        // class completes it.
        val activity = requireActivity() ?: return CompletableDeferred()
        elkLoggerUtil.logger(TAG, "refresh start")
        val transaction = SSMPOSSDK.getInstance().getTransaction()

        // This overwrites whatever callback a sale or void had registered, so a refresh started
        // from their result handlers takes over the shared events object.
        TapHandlerGPTransactionEvents.setCallback(object : TapHandlerGPTransactionEvents.Callback {
            override fun onTransactionResult(resultCode: Int, mposOutcome: MPOSTransactionOutcome?) {
                val outcome = TapSDKOutcome.fromTransactionOutcome(
                    resultCode = resultCode,
                    outcome = mposOutcome,
                    canRetry = false,
                    orderId = null,
                )

                elkLoggerUtil.logger(TAG, "refresh end", outcome)

                // Only an approved refresh records the success time. A failed preference write is
                // just logged, so the deferred below is still completed.
                if (outcome.isApproved) {
                    try {
                        val newSuccessTime = System.currentTimeMillis()
                        preferencesUtil.putLong("SSRefreshTokenSuccessTime", newSuccessTime)
                        Timber.d("KEY_SS_REFRESH_TOKEN_SUCCESS_TIME=> $newSuccessTime")
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                // The deferred is completed first and then the callback is cleared, so later SDK
                // events are not delivered to this refresh.
                refreshDeferred.complete(outcome)
                TapHandlerGPTransactionEvents.setCallback(null)
            }

            override fun onTransactionUIEvent(uiEventCode: Int) {
                // Refresh token 不需要處理 UI 事件
            }
        })

        transaction.refreshToken(activity, TapHandlerGPTransactionEvents)
        return refreshDeferred
    }

    override fun showBitmap(bitmap: Bitmap) {
        // The bitmap is sent Base64-encoded as the signature of the SDK's current transaction; no
        // callback is registered and nothing is awaited.
        val uploadSignatureParams = MPOSTransactionParams.Builder
            .create()
            .setSignature(bitmap.toBase64())
            .build()

        SSMPOSSDK.getInstance().getTransaction().uploadSignature(uploadSignatureParams)
        elkLoggerUtil.logger(TAG, "uploadSignature")
    }

    override fun cancelTransaction() {
        // Any exception from the abort is caught and logged, so callers never see a failure from
        // this method.
        try {
            SSMPOSSDK.getInstance().getTransaction().abortTransaction()
            elkLoggerUtil.logger(TAG, "call sdk transactionAbort success")
        } catch (e: Exception) {
            elkLoggerUtil.logger(TAG, "call sdk transactionAbort failed ${e.message}")
        }
    }

    override suspend fun startTransaction(
        transactionId: String,
        mail: String,
        phoneNumber: String
    ): Deferred<TapSDKOutcome> {
        elkLoggerUtil.logger(TAG, "sendReceipt start")
        val paramsBuilder = MPOSTransactionParams.Builder.create()
        paramsBuilder.setMPOSTransactionID(transactionId)
        // Email takes precedence: when both are given, only the email is set. When both are empty,
        // IllegalArgumentException is thrown before any SDK call.
        when {
            mail.isNotEmpty() -> {
                paramsBuilder.setEmail(mail)
            }

            phoneNumber.isNotEmpty() -> {
                paramsBuilder.setMobileNumber(phoneNumber)
            }

            else -> throw IllegalArgumentException("mail and phoneNumber can't be empty")
        }
        val params = paramsBuilder.build()

        val deferred = CompletableDeferred<TapSDKOutcome>()
        // With no activity, the deferred is returned uncompleted.
        val activity = requireActivity() ?: return deferred

        val transaction = SSMPOSSDK.getInstance().getTransaction()
        // Unlike the other handlers, this callback does not clear itself after the result, so it
        // stays registered until another operation replaces it.
        TapHandlerGPTransactionEvents.setCallback(object : TapHandlerGPTransactionEvents.Callback {
            override fun onTransactionResult(resultCode: Int, mposOutcome: MPOSTransactionOutcome?) {
                val outcome = TapSDKOutcome.fromTransactionOutcome(
                    resultCode = resultCode,
                    outcome = mposOutcome,
                    canRetry = false,
                    orderId = null
                )
                elkLoggerUtil.logger(TAG, "sendReceipt result", outcome)
                deferred.complete(outcome)
                return
            }

            override fun onTransactionUIEvent(uiEventCode: Int) {
                // sendReceipt不需要監聽
                return
            }
        })

        transaction.sendReceipt(activity, params, TapHandlerGPTransactionEvents)
        return deferred
    }

    override fun isReady() = sdkInitialized

    override val timeout get() = tokenTimestamp

    override suspend fun startPayment(ddPayTrans: DDPayTrans): Deferred<TapSDKOutcome> {
        elkLoggerUtil.logger(TAG, "void start,order id:${ddPayTrans.ddpayOrderId}")
        val deferred = CompletableDeferred<TapSDKOutcome>()
        // A trans without ddtap data voids with an empty transaction ID.
        val params =
            MPOSTransactionParams.Builder.create()
                .setMPOSTransactionID(ddPayTrans.ddtap?.transactionId ?: "").build()
        val activity = requireActivity() ?: return deferred
        val transaction = SSMPOSSDK.getInstance().getTransaction()
        TapHandlerGPTransactionEvents.setCallback(object : TapHandlerGPTransactionEvents.Callback {
            override fun onTransactionResult(resultCode: Int, mposOutcome: MPOSTransactionOutcome?) {
                var outcome = TapSDKOutcome.fromTransactionOutcome(
                    resultCode,
                    mposOutcome,
                    false,
                    ddPayTrans.ddpayOrderId
                )
                // An approved void has its status forced to "100" and its transaction ID replaced
                // by the original sale's ID, before any retry or repository check reads it.
                if (outcome.isApproved) {
                    outcome.statusCodeValue = "100"
                    outcome.transactionIdValue = ddPayTrans.ddtap?.transactionId ?: ""
                }

                // The deferred is completed only at the end of this coroutine, so callers receive
                // the outcome after the optional token refresh, the repository lookup and the
                // finalize call.
                coroutineScope.launch {
                    if (isRetryableError(outcome)) {
                        val refreshCost = measureTimeMillis {
                            requestTokenRefresh().await()
                        }
                        DebugTextManager.showMessage("refreshToken 執行了 $refreshCost 毫秒")
                    }
                    try {
                        // For status "14017" the repository's stored outcome for the sale's
                        // transaction ID replaces the SDK outcome; if the lookup returns null, the
                        // SDK outcome is kept.
                        if (outcome.statusCodeValue == "14017") {
                            val tid = ddPayTrans.ddtap?.transactionId ?: ""
                            outcome = repo.getOutcome(tid) ?: outcome
                        }
                        // The terminal ID comes from the selected terminal first, then from the
                        // outcome, then falls back to an empty string.
                        repo.finalizeOutcome(
                            appManager.selectedTerminal?.terminalId ?: outcome.terminalId
                            ?: "", ddPayTrans, outcome
                        )
                    } catch (e: Exception) {
                        // HTTP failures are reported by their status code; any other exception is
                        // reported by its class name. Either way the outcome is still logged and
                        // delivered below.
                        val errorData: Map<String, Any> = when (e) {
                            is HttpException -> {
                                mapOf(
                                    "code" to e.code().toString(),
                                    "detailMessage" to (e.message ?: "No detail message")
                                )
                            }

                            else -> {
                                mapOf(
                                    "code" to (e::class.simpleName ?: "UnknownError"),
                                    "detailMessage" to (e.message ?: "Empty message")
                                )
                            }
                        }

                        elkLoggerUtil.logger(
                            TAG,
                            "Upi notify exception",
                            errorData
                        )
                        Logger.log(TAG, e.stackTraceToString())
                    }
                    elkLoggerUtil.loggerCall(
                        TAG,
                        "void result,order id:${ddPayTrans.ddpayOrderId}",
                        outcome
                    )
                    // This runs whether or not finalizeOutcome threw, so the caller always gets an
                    // outcome once the coroutine reaches here.
                    deferred.complete(outcome)
                }
                // This executes right after launch, without waiting for the coroutine, so the void
                // callback is cleared before any token refresh registers its own.
                TapHandlerGPTransactionEvents.setCallback(null)
            }

            override fun onTransactionUIEvent(uiEventCode: Int) {
                // void 不需要監聽
            }
        })
        transaction.voidTransaction(activity, params, TapHandlerGPTransactionEvents)
        return deferred
    }


    override fun toTapRequest(tapPair: TapPair): Result<Unit> {
        currentTapPair = tapPair

        val ddTapConfig = remoteConfigUtil.getConfig().ddTapConfig

        // An enabled sandbox entry in remote config overrides both IDs from the pair. Otherwise
        // the pair's muId and developerId are used.
        val (actualUniqueID, actualDeveloperID) = ddTapConfig.sandbox?.takeIf { it.enable }
            ?.let { it.uniqueID to it.developerID }
            ?: (tapPair.muId to tapPair.developerId)

        // The file name is built from the lowercased environment and the gateway. Environment
        // "SANDBOX" with gateway "dd" gives "config_dotdot_sandbox", and any other gateway gives
        // "config_gptw_sandbox".
        val env = ddTapConfig.environment.lowercase()
        // config_gptw_sandbox config_dotdot_sandbox
        val name = if (tapPair.gateway == "dd") "config_dotdot_$env" else "config_gptw_$env"

        // Environment.valueOf receives the raw environment string, which must match an enum
        // constant name exactly. This builder chain runs before the try block.
        val config = SSMPOSSDKConfiguration.Builder.create()
            .setLibGooglePlayProjNum(ddTapConfig.playProjectNumber)   //play project number
            .setLibAccessKey(ddTapConfig.accessKey)   //access key
            .setLibSecretKey(ddTapConfig.secretKey)   //secret key
            .setAttestationHost(ddTapConfig.attestationHost)  //attestation host
            .setAttestationHostCertPinning(ddTapConfig.attestationHostCertPinning)
            .setAttestationStrictHttp(ddTapConfig.attestationStrictHttp)
            .setAttestationRefreshInterval(ddTapConfig.attestationRefreshInterval)
            .setAttestationConnectionTimeout(ddTapConfig.attestationConnectionTimeout)
            .setEnvironment(Environment.valueOf(ddTapConfig.environment))
            .setUniqueID(actualUniqueID)
            .setDeveloperID(actualDeveloperID)
            .setConfigFileName(name) // 指定設定檔案名稱
            .build()
        // Access and secret keys are masked in this log line; the IDs and file name are logged in
        // full.
        Logger.log(TAG, "initial environment: ${ddTapConfig.environment}, uniqueID: ${actualUniqueID}, developerID: ${actualDeveloperID}, accessKey: ***, secretKey: ***, configFileName: ${config.configFileName}, gateway: ${tapPair.gateway}")
        // A missing top activity makes the !! throw a NullPointerException, which is caught and becomes a failure, leaving
        // sdkInitialized false.
        return try {
            SSMPOSSDK.init(getTopActivity()!!, config)
            sdkInitialized = true
            elkLoggerUtil.logger(
                TAG,
                "ElneFen SDK (${SSMPOSSDK.getInstance().getSdkVersion()}) initial success"
            )
            Result.success(Unit)
        } catch (e: Exception) {
            elkLoggerUtil.logger(TAG, "ElneFen SDK initial exception", e)
            Result.failure<Unit>(e)
        }
    }

    /**
     * 刷新 Token，遇到可重試的錯誤時再試一次
     */
    override suspend fun startReading(): Deferred<TapSDKOutcome> {
        val deferred = CompletableDeferred<TapSDKOutcome>()

        lateinit var refreshOutcome: TapSDKOutcome
        // At most two refreshes run. The first non-retryable outcome is returned at once. For
        // example, "9984" then "0" returns the second, and two "9984" results fall through and
        // return the last one.
        repeat(2) {
            refreshOutcome = requestTokenRefresh().await()
            if (!isRetryableError(refreshOutcome)) {
                deferred.complete(refreshOutcome)
                return deferred
            }
        }
        // 重試後仍失敗，回傳最後一次的結果
        deferred.complete(refreshOutcome)

        return deferred
    }

    /**
     * 啟動交易（支援 Flow 事件）
     */
    override suspend fun startPaymentWithEvents(
        ddPayTrans: DDPayTrans,
        uiEvent: FlowCollector<TapSDKUIEvent>
    ): Deferred<TapSDKOutcome> {
        elkLoggerUtil.logger(TAG, "sale start", ddPayTrans)
        val deferred = CompletableDeferred<TapSDKOutcome>()
        val params = MPOSTransactionParams.Builder.create()
            .setAmount(ddPayTrans.ddtap?.amount.toString())
            .setReferenceNumber(ddPayTrans.ddpayOrderId)
            .build()

        // Without an activity the collector is told Unknown, and the deferred is returned
        // uncompleted.
        val activity = requireActivity() ?: run {
            coroutineScope.launch {
                uiEvent.emit(TapSDKUIEvent.Unknown)
            }
            return deferred
        }

        val transaction = SSMPOSSDK.getInstance().getTransaction()

        // 設定 callback
        TapHandlerGPTransactionEvents.setCallback(object : TapHandlerGPTransactionEvents.Callback {
            // Records every UI event code seen for this sale, so the result handler can tell
            // whether authorisation (73) was reached.
            private val uiEventSeen = mutableSetOf<Int>()

            override fun onTransactionResult(resultCode: Int, mposOutcome: MPOSTransactionOutcome?) {
                val outcome = TapSDKOutcome.fromTransactionOutcome(
                    resultCode = resultCode,
                    outcome = mposOutcome,
                    canRetry = !uiEventSeen.contains(73) && resultCode != 7024,
                    orderId = ddPayTrans.ddpayOrderId
                )

                elkLoggerUtil.logger(TAG, "sale result", outcome)

                // 核准但授權碼為空時直接返回
                if (outcome.isApproved && outcome.approvalCodeValue.isNullOrEmpty()) {
                    // The deferred stays pending and the callback stays registered, so a later
                    // result delivered to this same callback can complete the sale.
                    return
                }

                // Unlike the void flow, the deferred is completed right after this launch. Token
                // refresh and recordOutcome continue in the background, and their failures reach
                // only the scope's exception handler.
                coroutineScope.launch {
                    if (isRetryableError(outcome)) {
                        val refreshCost = measureTimeMillis {
                            requestTokenRefresh().await()
                        }
                        DebugTextManager.showMessage("refreshToken 執行了 $refreshCost 毫秒")
                    }
                    repo.recordOutcome(outcome.terminalId ?: "", ddPayTrans, outcome)
                }
                deferred.complete(outcome)
                TapHandlerGPTransactionEvents.setCallback(null)
            }

            override fun onTransactionUIEvent(uiEventCode: Int) {
                elkLoggerUtil.logger(
                    TAG,
                    "sale uiEvent,order id:${ddPayTrans.ddpayOrderId}",
                    uiEventCode
                )

                // 記錄已收到的 UI 事件
                uiEventSeen.add(uiEventCode)
                coroutineScope.launch {
                    // Codes not listed here, for example 75, are emitted as Unknown. Emission
                    // happens in a separate coroutine per event, so the order in which the
                    // collector sees events is not guaranteed.
                    val event = when (uiEventCode) {
                        71 -> TapSDKUIEvent.PresentCard
                        72 -> TapSDKUIEvent.CardPresented
                        74 -> TapSDKUIEvent.PresentCardTimeout
                        25 -> TapSDKUIEvent.CardReadRetry
                        24 -> TapSDKUIEvent.CardReadError
                        70 -> TapSDKUIEvent.RequestSignature
                        73 -> TapSDKUIEvent.Authorising
                        23 -> TapSDKUIEvent.CardReadOk
                        else -> TapSDKUIEvent.Unknown
                    }
                    uiEvent.emit(event)
                }
            }
        })

        // 啟動交易
        transaction.startTransaction(activity, params, TapHandlerGPTransactionEvents)
        return deferred
    }

    /**
     * 執行對帳
     */
    override suspend fun startSettlement(): Deferred<TapSDKOutcome> {
        elkLoggerUtil.logger(TAG, "settlement start")
        val deferred = CompletableDeferred<TapSDKOutcome>()
        // Settlement is started with empty parameters and reports no UI events.
        val params = MPOSTransactionParams.Builder.create().build()
        val activity = requireActivity() ?: return deferred
        val transaction = SSMPOSSDK.getInstance().getTransaction()
        TapHandlerGPTransactionEvents.setCallback(object : TapHandlerGPTransactionEvents.Callback {
            override fun onTransactionResult(resultCode: Int, mposOutcome: MPOSTransactionOutcome?) {
                val outcome = TapSDKOutcome.fromTransactionOutcome(
                    resultCode = resultCode,
                    outcome = mposOutcome,
                    canRetry = false,
                    orderId = null
                )
                elkLoggerUtil.logger(TAG, "settlement result", outcome)
                deferred.complete(outcome)
                TapHandlerGPTransactionEvents.setCallback(null)
            }

            override fun onTransactionUIEvent(uiEventCode: Int) {
                // settlement 不需要監聽
            }
        })

        // The result arrives through the callback registered above, which completes the deferred
        // and then clears itself.
        transaction.performSettlement(activity, params, TapHandlerGPTransactionEvents)
        return deferred
    }

}
