package com.talrolio.mpos.sdk.core.debug.logger

/** One log line: its level, its text and the tag of its source. */
data class Message(val type: MessageType, val content: String, val tag: String)
