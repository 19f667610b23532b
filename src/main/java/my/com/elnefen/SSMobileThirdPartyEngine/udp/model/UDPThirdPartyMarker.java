/*
 * Empty package-private interface with no members, visible only inside this package.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.udp.model;

interface UDPThirdPartyMarker {
}
