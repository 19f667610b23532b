package com.talrolio.mpos.sdk.core.debug

import com.talrolio.mpos.sdk.core.emv.EmvData

/** Values kept by name for debugging, as text. */
interface DebugDataStorage {
    fun put(name: String, value: EmvData)

    fun put(name: String, value: Boolean)

    fun put(name: String, value: ByteArray?)

    fun clear()

    fun get(name: String): String
}
