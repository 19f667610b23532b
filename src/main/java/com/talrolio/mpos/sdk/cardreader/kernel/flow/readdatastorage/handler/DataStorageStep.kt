package com.talrolio.mpos.sdk.cardreader.kernel.flow.readdatastorage.handler

import com.talrolio.mpos.sdk.transaction.flow.TransactionStep

/** A step of the read data storage flow. */
internal interface DataStorageStep : TransactionStep
