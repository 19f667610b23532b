/*
 * Closed set of three modes; Client draws a random code unless given one.
 */
package cc.dotdot.ddpay.ui.activity.main

import kotlin.random.Random

sealed interface MainTapMode {
    object Local: MainTapMode
    data class Client(val code: Int = Random.nextInt()): MainTapMode
    object Remote: MainTapMode
}
