package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container

/** The data containers the reader reads for the selected application (its data container read list). */
internal class SupportedContainerIds(val ids: List<ContainerId>) {
    class ContainerId(val id: ByteArray)
}
