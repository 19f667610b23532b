// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// gives the library the terminal's configuration: BER-TLV templates E0 (terminal data), E1 (one per AID,
// with 9F06), E2 (optional), E3 (transaction profile).
package com.mastercard.terminalsdk.listeners;

public interface ResourceProvider {
    byte[] getConfiguration();
}
