/*
 * Checks a length against an inclusive range, e.g. 0..4 accepts 4 but not 5.
 */
package com.talrolio.mpos.sdk.card.apdu.validation.rules

import com.talrolio.mpos.sdk.core.emv.Validator

/** Accepts a length inside [range]. */
class LengthRangeValidator(private val range: IntRange) : Validator<Int> {
    override fun validate(value: Int): Boolean = value in range
}
