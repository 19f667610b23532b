/*
 * Each put turns its value into text before writing, so a later put under the same name replaces
 * the earlier value.
 */
package com.talrolio.mpos.sdk.core.debug

import com.talrolio.mpos.sdk.core.emv.EmvData
import com.talrolio.mpos.sdk.core.extensions.toHexString

/**
 * In-memory storage of debug values, kept as strings by name
 */
internal class DefaultDebugDataStorage(private val storage: MutableMap<String, String> = mutableMapOf()) : DebugDataStorage {

    override fun put(name: String, value: EmvData) {
        storage[name] = value.toHexString()
    }

    override fun put(name: String, value: Boolean) {
        storage[name] = value.toString()
    }

    override fun put(name: String, value: ByteArray?) {
        // A null array is stored as an empty string, which get cannot tell apart from a missing
        // name.
        storage[name] = value?.toHexString() ?: ""
    }

    override fun clear() {
        storage.clear()
    }

    override fun get(name: String): String {
        return storage[name] ?: ""
    }
}
