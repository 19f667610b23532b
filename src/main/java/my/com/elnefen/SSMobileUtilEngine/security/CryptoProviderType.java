/*
 * Provider kinds; SSDefault is the only one.
 */
package my.com.elnefen.SSMobileUtilEngine.security;

public enum CryptoProviderType {
    SSDefault
}
