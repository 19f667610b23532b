package com.talrolio.mpos.sdk.transaction.outcome

/**
 * A message for the cardholder (EMV Book A user interface request data); [holdTime] in units of
 * 100 ms.
 */
data class UiRequest @JvmOverloads constructor(
    val identifier: MessageIdentifier,
    val status: Status? = null,
    val holdTime: Int? = null,
    val languagePreference: String? = null,
    val valueQualifier: String? = null,
    val value: String? = null,
    val currencyCode: String? = null
) {
    enum class MessageIdentifier {
        APPROVED_PLEASE_SIGN,
        CARD_READ_OK_REMOVE_CARD,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        PRESENT_CARD,
        PROCESSING_ERROR
    }

    enum class Status {
        READY_TO_READ,
        CARD_READ_SUCCESSFULLY
    }
}
