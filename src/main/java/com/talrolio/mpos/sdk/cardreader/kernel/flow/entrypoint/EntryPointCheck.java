package com.talrolio.mpos.sdk.cardreader.kernel.flow.entrypoint;

import com.talrolio.mpos.sdk.cardreader.entrypoint.model.Candidate;
import com.talrolio.mpos.sdk.data.ReaderState;
import com.talrolio.mpos.sdk.data.TearingRecoveryLogMatchingData;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;
import com.talrolio.mpos.sdk.transaction.processing.ProcessingData;

import org.jetbrains.annotations.NotNull;

/**
 * Before the kernel proceeds, decides whether data from a torn transaction can be restored from
 * the reader log.
 */
public final class EntryPointCheck implements TransactionStep {
  @Override
  public final void run(FlowEngine engine, Object node) {
    execute((TransactionNode) node);
  }

  @Override
  public final void execute(@NotNull TransactionNode node) {
    // Reset each run so a stale flag from a previous transaction never claims recovery.
    node.getProcessingData().tearingFromLog = false;
    // Recover from a torn transaction when the log holds a matching entry
    if (node.getProcessingData().isTearingRecoverySupported() && node.getProcessingData().detectedTearing) {
      ReaderState state = node.getReaderState();
      // An empty log has nothing to match, so no recovery and no clearing happen.
      if (!state.isEmpty()) {
        ProcessingData data = node.getProcessingData();
        Candidate candidate;
        // The log entry must match the candidate AID, card feature descriptor and card feature
        // version number; a missing candidate passes a null AID.
        if (state.matches(new TearingRecoveryLogMatchingData((candidate = data.selection.candidate) != null ? candidate.getAid() : null, data.getKernelInfoData(), data.getContentTlv()))) {
          state.restoreInto(data.getTlvDatabase());
          data.tearingFromLog = true;
          // The resumed transaction must be with the same card: its card id is checked.
          data.cardIdCheckRequired = true;
        } else {
          // A log entry from a different card is discarded so it cannot be restored later.
          state.clear();
        }
      }
    }

    // Advances in every case; recovery only changes the data, never the path.
    node.advance();
  }
}
