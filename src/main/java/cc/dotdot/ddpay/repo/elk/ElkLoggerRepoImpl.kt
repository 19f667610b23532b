/*
 * Builds a log entry with device, app and network details, sends it through ElkLoggerAPI and
 * returns the outcome as a Result instead of throwing. Bandwidth, device uuid and selected
 * terminal are read on each call; the device label and version stay fixed per instance.
 */
package cc.dotdot.ddpay.repo.elk

import android.os.Build
import cc.dotdot.ddpay.api.ElkLoggerAPI
import cc.dotdot.ddpay.model.elk.ElkLoggerBody
import cc.dotdot.ddpay.model.elk.ElkLoggerData
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import javax.inject.Inject
import retrofit2.await
import timber.log.Timber

class ElkLoggerRepoImpl @Inject constructor(
    private val deviceStatusUtil: DeviceStatusUtil,
    private val elkLoggerAPI: ElkLoggerAPI,
    private val appManager: AppManager
): ElkLoggerRepo {
    /**
     * Read once when the repo is created, joining brand and model with a hyphen.
     */
    private val deviceInfo = "${Build.BRAND}-${Build.MODEL}"
    private val appVersion = "0.5.3-TW"

    override suspend fun logger(tag: String, message: String, any: Any?): Result<ElkLoggerData> {
        return try {
            val bandwidthKbps = deviceStatusUtil.getLinkBandwidthKbps()
            val devId = deviceStatusUtil.device.uuid
            val selectedTerminal = appManager.selectedTerminal
            // The bandwidth pair's first value is downstream and its second upstream; a null any
            // is sent as an empty string.
            val body = ElkLoggerBody(
                tag = tag,
                message = message,
                uuid = devId,
                devices = deviceInfo,
                version = appVersion,
                terminal = selectedTerminal,
                downstreamKbps = bandwidthKbps.first,
                upstreamKbps = bandwidthKbps.second,
                any = any ?: ""
            )
            // Errors from reading inputs or awaiting the request are caught below and logged under
            // TAG.
            val result = elkLoggerAPI.sendLog(body).await()
            Result.success(result)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e)
            Result.failure(e)
        }
    }

    companion object {
        const val TAG = "ElkLoggerRepo"
    }
}
