package com.talrolio.mpos.sdk.data

import com.talrolio.mpos.sdk.core.emv.ClearableEmvData
import com.talrolio.mpos.sdk.core.extensions.hexToByteArray
import com.talrolio.mpos.sdk.core.extensions.toHexString
import com.talrolio.mpos.sdk.core.extensions.tlv.clear
import com.talrolio.mpos.sdk.core.extensions.unsafeLazy
import java.util.Calendar
import java.util.Date

/**
 * The expiration date of a card
 */
class ExpiryDate(private val bytes: ByteArray?) : ClearableEmvData {

    companion object {
        internal const val dayIndex = 2
        private const val monthIndex = 1
        private const val yearIndex = 0
        internal const val lengthWithDay = 3
        internal const val lengthWithoutDay = 2
        private const val baseYear = 2000
        private const val monthOffset = 1
    }

    /**
     * @param year - last two digits of card expiry date year
     * @param month - card expiry date month value
     */
    constructor(year: Int, month: Int) : this(String.format("%02d%02d", year, month).hexToByteArray())

    /**
     * builds a [Calendar] object with set year and month
     * but may not have day number set, e.g when tag length is equal to [lengthWithoutDay]
     *
     * @return a [Calendar] object with set year and month
     */
    private fun buildCalendar(): Calendar =
            Calendar.getInstance().apply {
                // Each byte is read as two decimal digits through its hex form, so byte 0x25 gives
                // year 2025.
                this[Calendar.YEAR] = baseYear + bytes!![yearIndex].toHexString().toInt()
                // Calendar months are zero-based, so byte 0x12 (December) becomes 11.
                this[Calendar.MONTH] = bytes!![monthIndex].toHexString().toInt() - monthOffset
            }

    /**
     * Computed once on first use; a null array or any other length gives a null date.
     */
    private val expiryDateLazy = unsafeLazy {
        when (bytes?.size) {
            // Three bytes carry year, month and day; two bytes carry year and month only.
            lengthWithDay -> {
                buildCalendar().apply {
                    set(Calendar.DATE, bytes!![dayIndex].toHexString().toInt())
                }
            }
            lengthWithoutDay -> {
                // Without a day byte the date falls on the last day of that month, e.g. 0x2402
                // gives 29 February 2024.
                buildCalendar().apply {
                    set(Calendar.DATE, 1)
                    set(Calendar.DATE, this.getActualMaximum(Calendar.DATE))
                }
            }
            else -> null
        }?.time
    }

    val expiryDate: Date?
        get() = expiryDateLazy.value

    /**
     * @see ClearableEmvData
     */
    override fun toByteArray(): ByteArray = bytes?.copyOf() ?: byteArrayOf()

    /**
     * Zeroes the cached date and the bytes in place; the date is built first if it has not been
     * read yet.
     */
    override fun clear() {
        expiryDate?.let {
            it.time = 0
        }
        bytes?.clear()
    }
}
