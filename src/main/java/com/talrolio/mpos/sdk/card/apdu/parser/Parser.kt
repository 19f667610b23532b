/*
 * Single-method contract turning a byte array into a value of type T.
 */
package com.talrolio.mpos.sdk.card.apdu.parser

interface Parser<T> {
    fun parse(bs: ByteArray): T
}
