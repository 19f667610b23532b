/*
 * Describes a named length rule: isValid accepts a value only inside lengthRange and only when
 * validator, which accepts everything by default, also agrees.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.validation

import com.talrolio.mpos.sdk.core.extensions.toJSONString

internal class FieldRule(
    val name: String,
    @JvmField val lengthRange: IntRange,
    @JvmField val format: String,
    private val validator: (length: Int) -> Boolean = { true }
) {
    fun isValid(value: Int): Boolean =
        value in lengthRange && validator(value)

    override fun toString(): String = toJSONString()
}
