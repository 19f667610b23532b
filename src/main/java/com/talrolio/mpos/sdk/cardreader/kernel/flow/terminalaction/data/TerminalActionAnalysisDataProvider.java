/*
 * Builds the TerminalActionAnalysisData for a node. It reads the CTQ flags, ByteInfoFlags and
 * ByteInfoData from the node's kernel context and maps single bits to the fourteen constructor
 * arguments by position.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.terminalaction.data;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.bytedata.ByteInfoData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.ctq.CtqFlags;
import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.transaction.flow.FlowAction;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.processing.bitflags.ByteInfoFlags;

public final class TerminalActionAnalysisDataProvider implements FlowAction<TerminalActionAnalysisData> {
    @Override
    public final TerminalActionAnalysisData provide(TransactionNode node) {
        CtqFlags ctqFlags = node.getKernelContext().getCtqFlags();
        ByteInfoFlags byteInfoFlags = node.getKernelContext().getByteInfoFlags();
        ByteInfoData byteInfoData = node.getKernelContext().getByteInfoData();
        // Arguments follow the constructor order. The two CTQ results become isAAC and isTC, and
        // the rest are single bits. For example, the eighth bit of the first byte of byteInfoFlags
        // becomes offlineDataAuthenticationWasNotPerformed, and its third bit becomes cdaFailed.
        // Some flags come from ByteInfoFlags and others from ByteInfoData, so keep the source
        // object when moving an argument.
        return new TerminalActionAnalysisData(ctqFlags.neitherSet, byteInfoData.isSecondByteBit8Set(),
                byteInfoFlags.firstByte.getBitValue(ByteInfo.BitIndex.EIGHTH),
                byteInfoFlags.firstByte.getBitValue(ByteInfo.BitIndex.THIRD), ctqFlags.onlySeventhSet,
                byteInfoData.secondByte.getBitValue(ByteInfo.BitIndex.SIXTH),
                byteInfoData.secondByte.getBitValue(ByteInfo.BitIndex.SEVENTH),
                byteInfoFlags.secondByte.getBitValue(ByteInfo.BitIndex.FIFTH),
                byteInfoFlags.isFifthBit(),
                byteInfoFlags.firstByte.getBitValue(ByteInfo.BitIndex.SIXTH),
                byteInfoFlags.secondByte.getBitValue(ByteInfo.BitIndex.SEVENTH),
                byteInfoData.secondByte.getBitValue(ByteInfo.BitIndex.THIRD),
                byteInfoData.secondByte.getBitValue(ByteInfo.BitIndex.FOURTH),
                byteInfoFlags.secondByte.getBitValue(ByteInfo.BitIndex.SIXTH));
    }
}
