/*
 * Declares two card reads, each with a boolean result; only the first takes input, as a string.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

/**
 * Reading of non-payment cards.
 */
public interface OthersCardMethod {
    boolean readJapanDrivingLicense(String data);
    boolean readKuronekoMemberCard();
}
