/*
 * Transaction types the reader supports, each carrying its tag 9C value as bytes.
 */
package com.talrolio.mpos.sdk.transaction

import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

/** Transaction type (tag 9C). */
enum class TransactionType(hex: String) {
    PURCHASE("00"),
    PURCHASE_WITH_CASHBACK("09");

    val emvValue: ByteArray = hex.hexToByteArray()
}
