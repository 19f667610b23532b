/*
 * Holds the terminal's identity and EMV parameters in one immutable data class, with the bit-level
 * capabilities kept in TerminalCapabilitiesQualifiers.
 */
package com.talrolio.mpos.sdk.cardreader.config

import com.talrolio.mpos.sdk.core.extensions.toJSONString

data class TerminalConfiguration(
    val countryCode: String,
    val capabilities: TerminalCapabilitiesQualifiers,
    val terminalType: TerminalType,
    val terminalId: String,
    val applicationVersionNumber: String,
    val exceptionFile: List<String> = emptyList(),
    val valueAddedTax1: String? = null,
    val valueAddedTax2: String? = null,
    val merchantCategoryCode: String? = null,
    val merchantNameAndLocation: String? = null

) {
    /**
     * Replaces the generated data-class toString with the output of the toJSONString helper.
     */
    override fun toString(): String = toJSONString(this)
}
