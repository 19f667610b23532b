package com.talrolio.mpos.sdk.errors

/** An error of the library. */
open class MposException @JvmOverloads constructor(message: String? = null) : Exception(message)
