/*
 * Declares suspend calls to list, create, read and update a shop's terminals and to submit a
 * base64 signature to a given URL, each wrapped in Result.
 */
package cc.dotdot.ddpay.repo.ddpay

import cc.dotdot.ddpay.model.ddpay.Terminal

interface DDPayInternalRepo {
    suspend fun listTerminals(shopId: String): Result<List<Terminal>>
    suspend fun createTerminal(shopId: String, terminal: Terminal): Result<Terminal>
    suspend fun updateTerminal(shopId: String, terminal: Terminal): Result<Any?>
    suspend fun getTerminal(shopId: String, terminalId: String): Result<Terminal>
    suspend fun submitSignature(signatureUrl: String, discounts: Any?, signBase64: String): Result<Any?>
}
