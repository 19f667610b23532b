package com.talrolio.mpos.sdk.card.apdu.model

/**
 * Class and instruction bytes of the commands; [withParams] adds P1 and P2 (0 when not given).
 */
enum class ApduInstruction(private val cla: Int, private val ins: Int) {
    SELECT(0x00, 0xA4),
    GET_PROCESSING_OPTIONS(0x80, 0xA8),
    DATA_GET_PROCESSING_OPTIONS(0x80, 0xA8),
    RESUME_GET_PROCESSING_OPTIONS(0x80, 0xA8),
    READ_RECORD(0x00, 0xB2),
    GET_DATA(0x80, 0xCA),
    PUT_DATA(0x80, 0xDA);

    fun withParams(vararg params: Int): ApduParams =
        ApduParams(cla, ins, params.getOrElse(0) { 0 }, params.getOrElse(1) { 0 })
}
