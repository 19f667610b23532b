package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.exception

/** The card did not give a data container of its data storage. */
class DataStorageException(message: String) : Exception(message)
