package com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data

/** Bytes one step of a pipeline sets for a later one. */
class DataHolder {
    var value: ByteArray = byteArrayOf()
}
