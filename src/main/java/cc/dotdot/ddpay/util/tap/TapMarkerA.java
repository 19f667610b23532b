/*
 * Final class with an empty body and no members of its own.
 */
package cc.dotdot.ddpay.util.tap;

public final class TapMarkerA {

}
