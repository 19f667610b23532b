package com.talrolio.mpos.sdk.transaction.outcome

/** The CVM of the outcome (EMV Book A), with its JSON value. */
enum class CardholderVerificationMethod(val value: String) {
    NO_CVM("NO_CVM"),
    SIGNATURE("SIGNATURE"),
    ONLINE_PIN("ONLINE_PIN"),
    CONFIRMATION_CODE_VERIFIED("CONFIRMATION_CODE_VERIFIED"),
    N_A("N_A")
}
