package com.talrolio.mpos.sdk.core.extensions

import java.math.BigDecimal

/** Upper-case hex, two digits per byte. */
fun ByteArray.toHexString(): String = joinToString("") { it.toHexString() }

/** Upper-case hex of one byte, always two digits. */
fun Byte.toHexString(): String = String.format("%02X", this.toInt() and 0xFF)

/**
 * Splits every byte into its two nibbles, high nibble first, so 0x12 0xD5 gives 01 02 0D 05.
 */
fun ByteArray.hexToByteArray(): ByteArray =
    ByteArray(size * 2) { i -> ((this[i / 2].toInt() shr (if (i % 2 == 0) 4 else 0)) and 0x0F).toByte() }

/**
 * Encodes the value, scaled by the fraction digits, as packed BCD of [length] bytes (EMV format n).
 */
fun BigDecimal.toByteArray(length: Int, fractionDigits: Int): ByteArray =
    movePointRight(fractionDigits).setScale(0, java.math.RoundingMode.HALF_UP).toBigInteger().toString()
        .padStart(length * 2, '0').takeLast(length * 2).hexToByteArray()

/** Decodes packed BCD and scales it down by the fraction digits. */
fun ByteArray.toDouble(fractionDigits: Int): Double =
    BigDecimal(toHexString().ifEmpty { "0" }).movePointLeft(fractionDigits).toDouble()

/** Encodes the value as packed BCD of [length] bytes, e.g. 840 with length 2 gives 08 40. */
fun Int.toNumByteArray(length: Int): ByteArray =
    toString().padStart(length * 2, '0').takeLast(length * 2).hexToByteArray()

/** Reads the decimal digits held one per byte from [from] to [to] (both included) as one number. */
fun secNumToInt(bytes: ByteArray, from: Int, to: Int): Int =
    (from..to).fold(0) { acc, i -> acc * 10 + bytes[i] }

/** Lazy without synchronisation, for values used by one thread. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
