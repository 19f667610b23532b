package com.talrolio.mpos.sdk.core.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The date as EMV n6 YYMMDD, e.g. 14 Dec 2026 gives 26 12 14. */
fun getFormattedDate(date: Date): ByteArray =
    SimpleDateFormat("yyMMdd", Locale.US).format(date).hexToByteArray()

/** Moves the calendar to the last day of [month] (1-12) of [year] (two digits, as EMV dates give it: 30 is 2030). */
fun Calendar.lastDayOfMonth(month: Int, year: Int): Calendar = apply {
    clear()
    set(2000 + year, month - 1, 1)
    set(Calendar.DATE, getActualMaximum(Calendar.DATE))
}
