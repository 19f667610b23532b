package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model

import com.talrolio.mpos.sdk.card.apdu.read.ReadRecordResponse

/** One AFL entry and the answers to its READ RECORD commands, in record order. */
class ReadRecordEntry(val aflEntry: ReadRecordParameter, val responses: List<ReadRecordResponse>)
