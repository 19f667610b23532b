package com.talrolio.mpos.sdk.cardreader.entrypoint.ppse.select.filter

import com.talrolio.mpos.sdk.core.extensions.hexToByteArray

/**
 * The default kernel of a payment system, found by the RID (first five bytes) of the AID, as EMV
 * Book B gives it for directory entries without a usable kernel identifier. UNKNOWN has no kernel.
 */
enum class KnownKernel(private val rid: String, kernelIdHex: String) {
    KERNEL_2("A000000004", "02"),
    KERNEL_3("A000000003", "03"),
    KERNEL_4("A000000025", "04"),
    KERNEL_5("A000000065", "05"),
    KERNEL_6("A000000152", "06"),
    KERNEL_7("A000000333", "07"),
    UNKNOWN("", "");

    @JvmField
    val kernelId: ByteArray = kernelIdHex.hexToByteArray()

    companion object {
        fun fromAid(aid: String): KnownKernel =
            entries.firstOrNull { it != UNKNOWN && aid.uppercase().startsWith(it.rid) } ?: UNKNOWN
    }
}
