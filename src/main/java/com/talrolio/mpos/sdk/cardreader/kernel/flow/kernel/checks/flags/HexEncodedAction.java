/*
 * Serves as the handler of the child flow that TransactionTypeDispatch starts, turning the
 * captured KernelFlowData into the FlagsState that CvmFlagsCheck and PaymentFlagCheck read; the
 * node argument is not used.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.kernel.checks.flags;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol.KernelFlowData;
import com.talrolio.mpos.sdk.core.extensions.ByteArrayExtensionsKt;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the flag state by comparing the hex form of the card's country code
 * with the terminal's, ignoring case.
 */
public final class HexEncodedAction implements FlowAction<FlagsState> {
    @NotNull private final KernelFlowData kernelData;

    @Override
    public FlagsState execute(TransactionNode node) {
        KernelFlowData data = kernelData;
        // Kotlin's equals with ignoreCase treats two nulls as equal and one null as unequal, so a
        // null issuer code counts as domestic only when the terminal code is also null.
        return new FlagsState(
                StringsKt.equals(data.issuerCountryCode!=null? ByteArrayExtensionsKt.toHexString(data.issuerCountryCode):null, data.terminalCountryCode, true),
                data.usageControl
        );
    }

    public HexEncodedAction(@NotNull KernelFlowData kernelData) {
        this.kernelData = kernelData;
    }
}
