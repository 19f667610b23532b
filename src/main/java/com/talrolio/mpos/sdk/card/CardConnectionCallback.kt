package com.talrolio.mpos.sdk.card

/** Told when a card is in the field, or when the wait for it was cancelled. */
interface CardConnectionCallback {
    /** A card in the field ends (cancels) the wait for it: by default [onCancelled] is told. */
    fun onConnected() = onCancelled()

    fun onCancelled() {}
}
