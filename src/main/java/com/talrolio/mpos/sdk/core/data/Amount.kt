/*
 * Holds a money value as a BigDecimal with a currency that defaults to USD, and converts it to and
 * from a six-byte array, with the currency's fraction digits setting the decimal places.
 */
package com.talrolio.mpos.sdk.core.data

import com.talrolio.mpos.sdk.core.extensions.toByteArray
import com.talrolio.mpos.sdk.core.extensions.toDouble
import com.talrolio.mpos.sdk.core.extensions.toHexString

import java.math.BigDecimal
import java.util.Currency

data class Amount(val value: BigDecimal, val currency: Currency = defaultCurrency) {

  /**
   * BigDecimal.valueOf uses the double's shortest decimal string, so 1.1 stays 1.1 rather than its
   * long binary expansion.
   */
  constructor(value: Double = 0.0, currency: Currency = defaultCurrency) : this(BigDecimal
      .valueOf(value), currency)

  constructor(value: ByteArray?, currency: Currency = defaultCurrency) : this(
      toAmountValue(value, currency), defaultCurrency)

  fun getEmvFormattedAmount(currency: Currency = this.currency): ByteArray =
    value.toByteArray(6, currency.defaultFractionDigits)

  fun isEqualTo(value: Double): Boolean = this.value.toDouble() == value

  /**
   * Always encodes with USD's 2 fraction digits, whatever this amount's own currency is.
   */
  override fun toString(): String = getEmvFormattedAmount(defaultCurrency).toHexString()

  companion object {

    private val defaultCurrency: Currency = Currency.getInstance("USD")

    // A null array gives 0.0; the currency only sets how many fraction digits are read.
    private fun toAmountValue(value: ByteArray?, currency: Currency): Double =
      value?.toDouble(currency.defaultFractionDigits) ?: 0.0
  }
}
