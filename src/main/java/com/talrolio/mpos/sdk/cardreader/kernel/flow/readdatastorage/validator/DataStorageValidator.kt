package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.validator

import com.talrolio.mpos.sdk.core.emv.Validator

/**
 * Accepts a data storage directory laid out as ContainerRecord reads it: an 8-byte header, then
 * whole 10-byte container entries.
 */
class DataStorageValidator : Validator<ByteArray> {
    override fun validate(value: ByteArray): Boolean = value.size >= 8 && (value.size - 8) % 10 == 0
}
