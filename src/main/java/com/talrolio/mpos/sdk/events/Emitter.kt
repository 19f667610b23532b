package com.talrolio.mpos.sdk.events

/** The emitter a step is handed when it runs inside an event chain. */
interface Emitter
