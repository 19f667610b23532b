/*
 * Empty final class with no fields, methods or declared constructor.
 */
package cc.dotdot.ddpay.util;

public final class UtilMarkerA {

}
