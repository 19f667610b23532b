package com.talrolio.mpos.sdk.transaction.processing.event

import com.talrolio.mpos.sdk.transaction.processing.record.TlvRequest

/** The data objects a transaction sent to the card, each under its tag ([Record.key]). */
class ProcessingEvent(records: List<Record>?) {
    /** [request]: what the card asked for under [key] (its length, where the value comes from). */
    data class Record @JvmOverloads constructor(
        val key: String,
        var data: ByteArray?,
        @JvmField val request: TlvRequest = TlvRequest(key)
    )

    val records: MutableList<Record> = records.orEmpty().toMutableList()

    fun forEachRecord(action: (Record) -> Unit) = records.forEach(action)

    fun find(key: String): Record? = records.firstOrNull { it.key == key }

    fun clear() {
        records.forEach { it.data?.fill(0) }
        records.clear()
    }

    override fun equals(other: Any?): Boolean = other is ProcessingEvent &&
        other.records.size == records.size &&
        records.indices.all { records[it].key == other.records[it].key && records[it].data.contentEquals(other.records[it].data) }

    override fun hashCode(): Int = records.map { it.key }.hashCode()
}
