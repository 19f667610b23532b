/*
 * Identifies a kernel ID and AID pair, with equality and hashing over both fields so that it
 * behaves as a value in maps and sets.
 */
package com.talrolio.mpos.sdk.cardreader.entrypoint.model

class Combination(
    val kernelId: String,
    val aid: String
) {
    companion object {
        private const val DEFAULT_KERNEL_ID = "06"
        private const val DEFAULT_AID = "A0000001523010"
        /**
         * A single shared instance built from the two private constants. Equality, not identity,
         * decides whether another Combination matches it, so a new Combination("06", DEFAULT_AID)
         * is equal to it.
         */
        val DEFAULT_COMBINATION = Combination(DEFAULT_KERNEL_ID, DEFAULT_AID)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass !== other.javaClass) return false

        other as Combination

        if (kernelId != other.kernelId) return false
        if (aid != other.aid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kernelId.hashCode()
        result = 31 * result + aid.hashCode()
        return result
    }

    override fun toString(): String {
        return "Combination(kernelID=$kernelId, aid=$aid)"
    }
}
