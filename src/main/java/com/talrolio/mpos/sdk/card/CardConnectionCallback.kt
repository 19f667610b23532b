package com.talrolio.mpos.sdk.card

/** Told when a card is in the field, or when the wait for it was cancelled. */
interface CardConnectionCallback {
    fun onConnected() {}

    fun onCancelled() {}
}
