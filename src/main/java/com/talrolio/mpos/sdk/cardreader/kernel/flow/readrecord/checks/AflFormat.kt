package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks

/**
 * One AFL entry is 4 bytes: SFI in bits 8-4 of byte 1, first record, last record, number of
 * records for offline data authentication. READ RECORD takes P2 = SFI << 3 | 4.
 */
class AflFormat {
    @JvmField val entryLength = 4
    @JvmField val shortFileIndicatorShift = 3
    @JvmField val shortFileIndicatorMask = 0xF8
    @JvmField val referenceControlFlags = 0x04
    @JvmField val startRecordOffset = 1
    @JvmField val endRecordOffset = 2
    @JvmField val odaRecordsOffset = 3
}
