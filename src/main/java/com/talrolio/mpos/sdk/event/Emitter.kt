package com.talrolio.mpos.sdk.event

/** The emitter a step is handed when it runs inside an event chain. */
interface Emitter
