/*
 * Splits a container's raw bytes into an 8-byte header and consecutive 10-byte entries, each
 * wrapped as a ContainerEntry. Both are parsed lazily on first access, and entryValues is built
 * from entries, so reading it parses the entries too. clear() reads every lazy property, which
 * forces parsing first if it has not run yet.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container

import com.talrolio.mpos.sdk.core.data.SafeIndexBasedExtractor
import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy

/*
* Reads records from a container
 */
internal class ContainerRecord(
    val rawData: ByteArray,
    val containerId: ByteArray,
    private val extractor: SafeIndexBasedExtractor
) : ClearableEmvData {

    private val headerLength = 8
    private val entryLength = 10

    val header: ByteArray by unsafeLazy {
        if (rawData.isNotEmpty()) {
            return@unsafeLazy extractor.extractDataSafely(rawData, 0, headerLength)
        }
        return@unsafeLazy ByteArray(0)
    }

    val entries: List<ContainerEntry> by unsafeLazy {
        val result = mutableListOf<ContainerEntry>()
        if (rawData.isNotEmpty()) {
            // Entry data begins right after the header and runs to the end of rawData.
            val entriesRawData = extractor.extractDataSafely(rawData, headerLength, rawData.size)
            // For 25 entry bytes, entries start at 0, 10 and 20; copyOfRange zero-pads the last
            // entry to 10 bytes.
            for (entryPos in entriesRawData.indices step entryLength) {
                val entryRawData = java.util.Arrays.copyOfRange(entriesRawData, entryPos, entryPos + entryLength)

                result.add(ContainerEntry(entryRawData))
            }
        }
        return@unsafeLazy result
    }

    val entryValues: List<ByteArray> by unsafeLazy {
        entries.map { entry -> entry.prefix }
    }

    /**
     * Returns a copy, so callers cannot change rawData through it.
     */
    fun copyRawData(): ByteArray = rawData.copyOf()

    override fun toByteArray(): ByteArray = rawData.copyOf()

    override fun clear() {
        rawData.clear()
        containerId.clear()
        header.clear()
        entries.forEach { entry -> entry.clear() }
        entryValues.forEach { it.clear() }
    }
}
