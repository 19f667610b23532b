/*
 * Signs in to a separately named Firebase app with a custom token fetched from the backend, then
 * watches one terminal's Firestore document and filters each transaction update before passing it
 * to MainActivity.k.a. sendTap builds the terminal path, requests the token and signs in, and
 * onSignInComplete swaps in a new snapshot listener and reports the outcome into the returned
 * flow. handleSnapshot runs for every later update. The single listener registration is shared
 * state, replaced on each successful sign-in and cleared by dispose.
 */
package cc.dotdot.ddpay.repo.tap

import android.content.Context
import androidx.compose.ui.graphics.Color
import cc.dotdot.ddpay.api.DDPayAuthAPI
import cc.dotdot.ddpay.model.ddpay.DDPayTrans
import cc.dotdot.ddpay.model.ddpay.Gateway
import cc.dotdot.ddpay.model.ddpay.SignInFirebaseBody
import cc.dotdot.ddpay.model.ddtap.TapPair
import cc.dotdot.ddpay.ui.activity.main.DebugTextManager
import cc.dotdot.ddpay.ui.activity.main.MainActivity
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.ElkLoggerUtil
import cc.dotdot.ddpay.util.GlobalStateManager
import cc.dotdot.ddpay.util.Logger
import cc.dotdot.ddpay.util.firebase.DDServiceEnv
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.await
import timber.log.Timber

/**
 * @param context
 * ApplicationContext for Firebase initialise
 */
class TapFirestoreImpl @Inject constructor(
    @ApplicationContext val context: Context,
    // api
    private val api: DDPayAuthAPI,

    private val elkLoggerUtil: ElkLoggerUtil,

    remoteConfigUtil: RemoteConfigUtil,

    private val appManager: AppManager,

    private val deviceStatusUtil: DeviceStatusUtil,
    private val globalStateManager: GlobalStateManager
) : TapFirestore {
    companion object {
        private const val TAG = "FirebaseHelper"

        private const val SHORT_TIMEOUT_MS = 30_000L // 30 seconds
        private const val LONG_TIMEOUT_MS = 10 * 60 * 1000L // 10 minutes
    }

    /**
     * Holds at most one live listener, so there is only one per instance.
     */
    private var registration: ListenerRegistration? = null

    /**
     * Although lazy, this is first read while firebaseApp is initialised, so remote config is read
     * during construction.
     */
    private val env: DDServiceEnv by lazy { remoteConfigUtil.env }

    /**
     * The app is named by the project id, and FirebaseApp rejects a second app with the same name,
     * so only one instance per project id can be built in a process.
     */
    private val firebaseApp: FirebaseApp = FirebaseApp.initializeApp(
        context, FirebaseOptions.Builder()
            .setProjectId(env.firestore.projectId)
            .setApplicationId("cc.dotdot.ddpay")
            .setApiKey(env.firestore.apiKey)
            .build(), env.firestore.projectId
    )

    private fun handleSnapshot(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        // On a listener error, the snapshot is logged and dropped.
        error?.run {
            Timber.tag(TAG).e(this, "snapshot listener error")
            Logger.log("FirebaseHelper", "snapshot error:" + this)
            DebugTextManager.updateStatusMessage("FireStore listener error.", Color.Red)
            return
        }

        if (snapshot != null && snapshot.exists()) {
            // Only server-confirmed data goes on; snapshots served from the local cache are
            // skipped.
            if (snapshot.metadata.isFromCache) {
                // local cache, ignore
                return
            }
            try {
                val item = snapshot.toObject(DDPayTrans::class.java)
                item ?: return

                val localRegisterTerminalTime = appManager.selectedTerminal?.localRegisterTime
                // True when the transaction belongs to another device; it is also passed on with
                // accepted items.
                val discard = item.device.uuid != deviceStatusUtil.device.uuid

                Timber.tag(TAG).d("localRegisterTerminalTime=> ${appManager.selectedTerminal}")

                // A foreign-device item is rejected only when no local register time exists or the
                // item was created no later than it; a foreign item created afterwards still goes
                // on.
                if ((localRegisterTerminalTime == null || item.createdAt <= localRegisterTerminalTime)
                    && discard
                ) {
                    elkLoggerUtil.logger(TAG, "app reject, invalid device(${deviceStatusUtil.device.uuid}) / localRegisterTerminalTime(${localRegisterTerminalTime})", item)
                    return
                }

                if (!globalStateManager.isEnabled()) {
                    elkLoggerUtil.logger(TAG, "app reject, no overlay permission", item)
                    return
                }

                val now = System.currentTimeMillis()

                DebugTextManager.showMessage("FireStore NewMsg\n${item.ddpayOrderId}/${item.status.name}")
                // DD Notification 判断TTL
                val timeout =
                    when (Gateway.get(appManager.selectedTerminal?.ddtapInfo?.gateway)) {
                        // The DD gateway allows 10 minutes; every other result of Gateway.get
                        // allows 30 seconds.
                        Gateway.DD -> LONG_TIMEOUT_MS
                        else -> SHORT_TIMEOUT_MS
                    }

                // 如果 createdAt 和 updatedAt 都超过 timeout，则 app reject
                if ((now - item.createdAt * 1000 >= timeout) && (now - item.updateAt * 1000 >= timeout)) {
                    // Stale cancellations are still passed on.
                    if (item.action == DDPayTrans.Action.cancelled) {
                        MainActivity.k.a(context, item, discard)
                    }
                    elkLoggerUtil.logger(TAG, "app reject", item)
                } else {
                    MainActivity.k.a(context, item, discard)
                    elkLoggerUtil.logger(TAG, "app accept", item)
                }
            } catch (ex: Exception) {
                Timber.tag(TAG).e(ex, "snapshot handling failed")
                Logger.log("FirebaseHelper", "snapshot handling failed:" + ex)
            }
        }
    }

    private fun ProducerScope<Result<Unit>>.onSignInComplete(
        endpoint: String, task: Task<*>
    ) {
        if (task.isSuccessful) {
            // The old listener is removed first, so repeated sendTap calls don't stack listeners.
            registration?.remove()
            registration =
                FirebaseFirestore.getInstance(firebaseApp).document(endpoint).addSnapshotListener { snapshot, exception ->
                    handleSnapshot(snapshot, exception)
                }

            trySend(Result.success(Unit))
            DebugTextManager.showMessage("FireStore initial Success.")
            Logger.log("FirebaseHelper", "initial:" + endpoint)
        } else {
            task.exception!!.run { trySend(Result.failure(this)) }
            DebugTextManager.updateStatusMessage("FireStore initial Fail.", Color.Red)
            Logger.log("FirebaseHelper", "initial:" + task.exception)
        }
    }

    /**
     * Emits one Result for each call: failure if the token request or sign-in fails, success once
     * the listener is attached.
     */
    override fun sendTap(tapPair: TapPair): Flow<Result<Unit>> = callbackFlow {
        try {
            val endpoint = "/shops/${tapPair.shopId}/terminals/${tapPair.terminalId}"
            val url = "${env.host.ddPayUrl}/apis$endpoint/create-token"

            // Suspends until the backend answers; HTTP or network errors land in the catch and are
            // sent as a failure.
            val data = api.signInFirebase(url, SignInFirebaseBody(tapPair.userId)).await()

            val auth = FirebaseAuth.getInstance(firebaseApp)

            // The callback runs after sign-in, so the result is sent from onSignInComplete, not
            // here.
            auth.signInWithCustomToken(data.token).addOnCompleteListener {
                onSignInComplete(endpoint, it)
            }
        } catch (ex: Exception) {
            trySend(Result.failure(ex))
        }
        // With an empty block, the flow stays open until the collector cancels. Cancelling leaves
        // the listener in place; only dispose or the next successful sign-in removes it.
        awaitClose { }
    }

    /**
     * Stops updates. It is safe to call repeatedly or before any sign-in.
     */
    override fun dispose() {
        registration?.remove()
        registration = null
    }
}
