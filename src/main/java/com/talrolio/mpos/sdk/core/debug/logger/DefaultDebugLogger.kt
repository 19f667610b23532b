/*
 * Sends debug, info and error text to every registered Logger, but only while enabled is true.
 * Before sending, byte-like arguments are turned into hex strings and the text is filled in with
 * String.format. The logger list is shared by show, register, unregister and unregisterAll, and
 * each of them locks on it.
 */
package com.talrolio.mpos.sdk.core.debug.logger

import com.talrolio.mpos.sdk.core.emv.EmvData
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv
import com.talrolio.mpos.sdk.core.extensions.toHexString

class DefaultDebugLogger : DebugLogger {
    override var enabled: Boolean = false
    private val builder = DefaultDebugLogBuilder()
    private val stubBuilder = StubLogBuilder()

    private val loggers: MutableList<Logger> = mutableListOf()

    override fun logError(tag: String, content: String, vararg param: Any) {
        if(enabled) {
            val displayedContent = formatMessage(content, *param)
            show(Message(MessageType.ERROR, displayedContent, tag))
        }
    }

    override fun logInfo(tag: String, content: String, vararg param: Any) {
        if(enabled) {
            val displayedContent = formatMessage(content, *param)
            show(Message(MessageType.INFO, displayedContent, tag))
        }
    }

    override fun log(tag: String, content: String, vararg param: Any) {
        if(enabled) {
            val displayedContent = formatMessage(content, *param)
            show(Message(MessageType.DEBUG, displayedContent, tag))
        }
    }

    /**
     * Each call returns the same builder instance while enabled, so callers share its buffered
     * content.
     */
    override fun logBuilder(): LogBuilder {
        return if (enabled) builder else stubBuilder
    }

    /**
     * For example, a ByteArray parameter under "%s" is printed as its hex text, while a Tlv or any
     * other value is passed through unchanged to String.format.
     */
    private fun formatMessage(content: String, vararg param: Any): String {
        val params = param.map {
            when (it) {
                is ByteArray -> it.toHexString()
                is Byte -> it.toHexString()
                is Tlv -> it
                is EmvData -> it.toHexString()
                else -> it
            }
        }
        return String.format(content, *(params.toTypedArray()))
    }


    /**
     * Every logger runs while the lock is held, so a slow logger also holds up register and
     * unregister.
     */
    private fun show(message: Message) = synchronized(loggers) {
        loggers.forEach { logger ->
            logger.show(message)
        }
    }

    override fun register(logger: Logger): Unit = synchronized(loggers) {
        loggers.add(logger)
    }

    /**
     * Loggers are matched by class name rather than by identity, so only the first registered
     * logger of the argument's class is removed.
     */
    override fun unregister(logger: Logger): Unit = synchronized(loggers) {
        val iterator = loggers.iterator()
        while (iterator.hasNext()) {
            val tempLogger = iterator.next()
            if (tempLogger::class.java.name == logger::class.java.name) {
                iterator.remove()
                break
            }
        }
    }

    override fun unregisterAll()=synchronized(loggers) {
        loggers.clear()
    }

    inner class DefaultDebugLogBuilder: LogBuilder {
        private val messages: MutableList<String> = mutableListOf()
        private val builder: StringBuilder = StringBuilder()
        private val args: MutableList<Any> = mutableListOf()

        override fun append(content: String, vararg param: Any): LogBuilder {
            messages.add(content)
            args.addAll(param)
            return this
        }

        /**
         * Buffered messages are copied into the builder, then messages, args and builder are all
         * cleared so the next append starts empty; tag is not read.
         */
        override fun log(tag: String) {
            messages.forEach { s ->
                builder.append(s) //todo probably vararg params
            }
            messages.clear()
            args.clear()
            builder.clear()
        }
    }
}
