/*
 * Maps gateway id strings to constants. get returns null for null or unknown ids, and matching is
 * case-sensitive.
 */
package cc.dotdot.ddpay.model.ddpay

enum class Gateway(val id: String) {
    DD("dd"),
    GP("gp");

    companion object {
        fun get(value: String?): Gateway? {
            return when (value) {
                DD.id -> DD
                GP.id -> GP
                else -> null
            }
        }
    }
}
