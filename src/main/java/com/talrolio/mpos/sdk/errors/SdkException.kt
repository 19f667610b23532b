package com.talrolio.mpos.sdk.errors

/** A step of the kernel could not do its work (e.g. the card refused a command). */
class SdkException(message: String) : Exception(message)
