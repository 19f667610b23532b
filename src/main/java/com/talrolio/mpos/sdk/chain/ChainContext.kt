package com.talrolio.mpos.sdk.chain

/** The context a step is handed when it runs inside a chain. */
interface ChainContext
