package com.talrolio.mpos.sdk.core.emv

/**
 * Data whose sensitive content can be wiped in place.
 */
interface Clearable {
    fun clear()
}
