/*
 * Builds the KernelFlowData for the kernel flow from three card TLVs in the processing data and
 * three values from the terminal side. The card TLVs are Application Usage Control, issuer country
 * code and card application version. The terminal side gives its application version and country
 * code, and the transaction data gives the type. Missing card values are passed on in different
 * forms: usage control is still decoded from a null TLV, the issuer country code becomes null, and
 * the card version becomes an empty string.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol;

import com.talrolio.mpos.sdk.cardreader.config.TerminalConfiguration;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.transaction.TransactionType;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

public final class KernelRequestFactory implements FlowAction {
  @Override
  public final Object create(TransactionNode node) {
    ProcessingData data = node.getProcessingData();
    TerminalConfiguration terminalConfiguration = node.getConfig().getTerminalConfiguration();
    Tlv usageControlTlv = data.getTlv(Tag.APPLICATION_USAGE_CONTROL.getTag());
    Tlv issuerCountryCodeTlv = data.getTlv(Tag.ISSUER_COUNTRY_CODE.getTag());
    String applicationVersionNumber = terminalConfiguration.getApplicationVersionNumber();
    Tlv cardVersionTlv = data.getTlv(Tag.APPLICATION_VERSION_NUMBER_CARD.getTag());
    // The usage control object is built even when the TLV is absent; the null TLV is handed to its
    // constructor.
    ApplicationUsageControl usageControl = new ApplicationUsageControl(usageControlTlv);
    byte[] issuerCountryCode = issuerCountryCodeTlv != null ? issuerCountryCodeTlv.getContent() : null;
    String countryCode = terminalConfiguration.getCountryCode();
    TransactionType type = node.getTransactionData().getType();
    byte[] content;
    String cardVersionNumber;
    // A missing card version number is passed on as an empty string
    if (cardVersionTlv == null || (content = cardVersionTlv.getContent()) == null
        || (cardVersionNumber = ByteArrayExtensionsKt.toHexString(content)) == null) {
      // Three cases reach this default: no TLV, a TLV with null content, or a hex conversion that
      // returns null. Otherwise, content bytes 00 02 would give "0002".
      cardVersionNumber = "";
    }
    // The card and terminal version numbers are passed side by side as strings, card first.
    return new KernelFlowData(usageControl, issuerCountryCode, countryCode, type, cardVersionNumber, applicationVersionNumber);
  }
}
