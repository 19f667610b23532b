package com.talrolio.mpos.sdk.card.connectors

/**
 * The link to the card (an NFC reader, or a software card in tests): [transceive] sends one
 * command APDU and returns the response APDU with its status word.
 */
interface CardConnector {
    fun setEnabled(enabled: Boolean)

    fun setOnConnectionEstablishedCallback(callback: OnConnectionEstablishedCallback?)

    fun transceive(command: ByteArray): ByteArray

    interface OnConnectionEstablishedCallback {
        fun onConnectionSet()
    }
}
