/*
 * Holds the entry point state read by the steps. It carries the selected candidate, primary and
 * secondary UI requests that can be reassigned in place, an active flag, and a timeout in
 * milliseconds that defaults to 30000.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.state

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate
import com.talrolio.mpos.sdk.core.extensions.toJSONString
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest

data class EntryPointState(
    val candidate: Candidate?,
    var primaryRequest: UiRequest?,
    var secondaryRequest: UiRequest?,
    val active: Boolean,
    val timeoutMillis: Long = 30000
) {
    override fun toString(): String {
        return this.toJSONString()
    }
}
