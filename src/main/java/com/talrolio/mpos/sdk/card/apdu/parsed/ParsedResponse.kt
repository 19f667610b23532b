/*
 * Holds answer bytes and hands clear() on to the bytes' clear extension.
 */
package com.talrolio.mpos.sdk.card.apdu.parsed

import com.talrolio.mpos.sdk.core.emv.Clearable
import com.talrolio.mpos.sdk.core.extensions.tlv.clear

class ParsedResponse(private val bytes: ByteArray) : Clearable {
    override fun clear() = bytes.clear()
}
