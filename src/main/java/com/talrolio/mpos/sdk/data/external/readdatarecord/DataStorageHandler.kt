package com.talrolio.mpos.sdk.data.external.readdatarecord

/** The host's part in data storage: it answers the kernel's [DataStorageRequest] with its update. */
fun interface DataStorageHandler {
    fun requestDataStorage(request: DataStorageRequest, onResponse: (DataStorageResponse) -> Unit)
}
