package com.talrolio.mpos.sdk.handler

/** The chain a step is handed when it runs as a handler. */
interface HandlerChain
