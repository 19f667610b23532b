package com.talrolio.mpos.sdk.transaction.outcome

/** Why the cardholder is asked to present the card again. */
enum class TryAgainOutcomeType {
    /** The card asks for consumer device cardholder verification (on the phone) first. */
    CD_CVM
}
