package com.talrolio.mpos.sdk.core.emv.tlv

/**
 * EMV data element formats: b (BINARY), n (NUMERIC), an/ans (ALPHANUMERIC).
 */
enum class ValueFormat {
    UNKNOWN,
    UNDEFINED,
    BINARY,
    CODE,
    NUMERIC,
    ALPHANUMERIC,
    AUTO_DETERMINE_TO_UTF_8_OR_NUMERIC
}
