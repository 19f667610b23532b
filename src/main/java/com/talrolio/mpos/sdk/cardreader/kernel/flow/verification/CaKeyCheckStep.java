/*
 * Decides whether offline data authentication can go on. On every path it first clears the eighth
 * flag bit and sets the eighth bit of the response byte. It then advances only when all five ODA
 * fields have content and a terminal CA public key is attached. Otherwise it sets the third and
 * sixth flag bits and finishes the node.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.verification;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.oda.data.OfflineDataAuthenticationData;
import com.talrolio.mpos.sdk.data.external.TerminalCAPublicKey;
import com.talrolio.mpos.sdk.pipeline.Emitter;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;
import com.talrolio.mpos.sdk.transaction.processing.response.ResponseData;

import org.jetbrains.annotations.NotNull;

public final class CaKeyCheckStep implements TransactionStep {

    @Override
    public void handle(Emitter emitter, Object value) {
        run((TransactionNode) value);
    }

    @Override public void run(@NotNull TransactionNode transactionNode) {
        ByteInfoFlags byteInfoFlags = transactionNode.getProcessingData().getByteInfoFlags();
        ResponseData responseData = transactionNode.getProcessingData().getResponseData();
        // These two updates happen before any check, so they stay set whether the node advances or
        // finishes.
        byteInfoFlags.setEighthBit(false);
        responseData.byteInfo.setBitValue(ByteInfo.BitIndex.EIGHTH,true);
        OfflineDataAuthenticationData oda = (OfflineDataAuthenticationData)transactionNode.getData();

        // A single null field, for example a missing ICC exponent, makes this false and goes
        // straight to the failure flags below.
        boolean allCaPublicKeyFieldsAreFilled = oda.caPkIndex.getContent() != null
                && oda.issuerPKCertificate.getContent() != null
                && oda.issuerPKExponent.getContent() != null
                && oda.iccPKCertificate.getContent() != null
                && oda.iccPKExponent.getContent() != null;
        oda.caPkIndex.getContent();
        oda.issuerPKCertificate.getContent();
        oda.issuerPKExponent.getContent();
        oda.iccPKCertificate.getContent();
        oda.iccPKExponent.getContent();

        if(allCaPublicKeyFieldsAreFilled) {
            OfflineDataAuthenticationData oda2 = (OfflineDataAuthenticationData)transactionNode.getData();
            TerminalCAPublicKey it = oda2.caPublicKey;
            // Returning here skips the failure flags; a null key with all fields present falls
            // through to them.
            if(it != null) {
                String rid = ((OfflineDataAuthenticationData) transactionNode.getData()).rid;
                ((OfflineDataAuthenticationData) transactionNode.getData()).caPkIndex.getContent();
                it.getPublicKeyModulus();
                it.getExponent();
                transactionNode.advance();
                return;
            }

            String rid = ((OfflineDataAuthenticationData) transactionNode.getData()).rid;
            ((OfflineDataAuthenticationData) transactionNode.getData()).caPkIndex.getContent();
        }
        // Reached when any field is missing or no CA key is attached.
        ByteInfoFlags flags = transactionNode.getProcessingData().getByteInfoFlags();
        flags.enableThirdBit();
        flags.enableSixthBit();
        transactionNode.finish();
    }

}
