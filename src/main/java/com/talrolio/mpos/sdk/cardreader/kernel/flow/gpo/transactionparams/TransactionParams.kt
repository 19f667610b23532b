package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.transactionparams

/** The data of the GET PROCESSING OPTIONS flow. */
class TransactionParams
