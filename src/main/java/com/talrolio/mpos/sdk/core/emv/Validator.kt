/*
 * A yes-or-no check of one value, such as the size of a byte layout.
 */
package com.talrolio.mpos.sdk.core.emv

interface Validator<T> {
    fun validate(value: T): Boolean
}
