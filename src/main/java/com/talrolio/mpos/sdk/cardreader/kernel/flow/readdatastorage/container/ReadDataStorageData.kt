/*
 * Pairs the supported container IDs with a PdolUpdate as one immutable value.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.container

import com.talrolio.mpos.sdk.data.external.readdatarecord.PdolUpdate

internal data class ReadDataStorageData(
    val supportedContainerIds: SupportedContainerIds,
    val pdolUpdate: PdolUpdate
)
