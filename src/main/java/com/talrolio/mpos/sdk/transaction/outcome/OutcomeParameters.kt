package com.talrolio.mpos.sdk.transaction.outcome

/** The parts of the outcome (EMV Book A outcome parameter set) the kernel sets: the CVM and the UI request on outcome. */
data class OutcomeParameters @JvmOverloads constructor(
    val cvm: CardholderVerificationMethod? = null,
    val uiRequestOnOutcome: UiRequest? = null
)
