/*
 * Hands record reading to a child flow run under the CardReadFlow held by this step. The child
 * runs three steps in a fixed order: it parses the AFL into read-record parameters, it reads the
 * records, and it rejects repeated tags. Each instance made through the public constructor gets
 * its own CardReadFlow.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks.ApplicationFileLocatorCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks.DuplicateTagCheck;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks.ReadRecordsStep;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.flow.FlowBuilder;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import org.jetbrains.annotations.NotNull;

public final class ReadRecordFlow implements TransactionStep {
  private final CardReadFlow cardReadFlow;

  public ReadRecordFlow() {
    this(new CardReadFlow());
  }

  @Override
  public final void run(FlowEngine engine, Object node) {
    execute((TransactionNode) node);
  }

  private ReadRecordFlow(@NotNull CardReadFlow cardReadFlow) {
    this.cardReadFlow = cardReadFlow;
  }

  @Override
  public final void execute(@NotNull TransactionNode node) {
    // The locator check is added first so that readRecordParameters is filled before
    // ReadRecordsStep. The duplicate check comes last so it sees recordTlvs after the records have
    // been read.
    node.startChild(this.cardReadFlow, new FlowBuilder().add(new ApplicationFileLocatorCheck()).add(new ReadRecordsStep()).add(new DuplicateTagCheck()));
  }
}
