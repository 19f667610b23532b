/*
 * Turns internal payment API calls into Kotlin Result values. Each method builds any request body,
 * suspends on retrofit's await, which throws HttpException for a non-2xx response, and maps
 * success or failure into a Result. Only submitSignature catches every Exception; the terminal
 * methods catch just HttpException, so other errors still reach the caller.
 */
package cc.dotdot.ddpay.repo.ddpay

import cc.dotdot.ddpay.api.DDPayInternalAPI
import cc.dotdot.ddpay.model.ddpay.ApplyDiscountsBody
import cc.dotdot.ddpay.model.ddpay.RegTerminalBody
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddpay.UnRegTerminalBody
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.connect.DotDotHttpException

import javax.inject.Inject

import retrofit2.HttpException
import retrofit2.await

import timber.log.Timber

class DDPayInternalRepoImpl @Inject constructor(
    private val api: DDPayInternalAPI,
    private val deviceStatusUtil: DeviceStatusUtil
) : DDPayInternalRepo {

    override suspend fun submitSignature(signatureUrl: String, discounts: Any?, signBase64: String): Result<Any?> {
        return try {
            val body = ApplyDiscountsBody.create(discounts, signBase64)
            // The awaited response body is passed through untyped, and the resulting Result is
            // logged with the target URL before it is returned.
            return api.applyDiscounts(signatureUrl, body).await().let { Result.success(it) }.also {
                Timber.tag("DDPayInternalRepo").d("applyDiscount($signatureUrl)=> $it")
            }
        } catch (e: Exception) {
            Timber.e(e)
            Result.failure(e)
        }
    }

    override suspend fun updateTerminal(shopId: String, terminal: Terminal): Result<Any?> {
        return try {
            // The update is carried out by unregistering the terminal, sending its ddtapInfo muid,
            // or an empty string when ddtapInfo is null.
            return api.unregisterTerminal(
                shopId = shopId,
                terminalId = terminal.terminalId,
                body = UnRegTerminalBody(terminal.ddtapInfo?.muid ?: "")
            ).await().let {
                Result.success(it)
            }
        } catch (e: HttpException) {
            Result.failure(e)
        }
    }

    override suspend fun createTerminal(shopId: String, terminal: Terminal): Result<Terminal> {
        return try {
            api.registerTerminal(
                shopId = shopId,
                terminalId = terminal.terminalId,
                body = RegTerminalBody.create(deviceStatusUtil.device, "")
            ).await().let {
                // The server response is discarded; success hands back the same terminal object
                // that was passed in.
                Result.success(terminal)
            }
        } catch (e: HttpException) {
            // HTTP failures are rewrapped as a DotDotHttpException built from the error response.
            Result.failure(DotDotHttpException(e.response()!!))
        }
    }

    override suspend fun listTerminals(shopId: String): Result<List<Terminal>> {
        return try {
            // The list comes straight from the API with no filtering or mapping.
            val terminals = api.getTerminals(shopId).await()
            Result.success(terminals)
        } catch (e: HttpException) {
            Result.failure(e)
        }
    }

    override suspend fun getTerminal(shopId: String, terminalId: String): Result<Terminal> {
        return try {
            val terminal = api.getTerminal(shopId, terminalId).await()
            Result.success(terminal)
        } catch (e: HttpException) {
            Result.failure(e)
        }
    }
}
