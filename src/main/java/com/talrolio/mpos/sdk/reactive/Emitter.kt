package com.talrolio.mpos.sdk.reactive

/** The emitter a step is handed when it runs inside an event chain. */
interface Emitter
