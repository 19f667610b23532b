/*
 * Gathers the tag of every TLV, taking the read records first and then the processing data's TLV
 * list. The node advances only if every tag is distinct. If any tag repeats, the node finishes
 * with CARD_DATA_ERROR.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks;

import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordData;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.engine.FlowEngine;
import com.talrolio.mpos.sdk.transaction.flow.ResultCodes;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.flow.TransactionStep;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DuplicateTagCheck implements TransactionStep {
  @Override
  public final void run(FlowEngine engine, Object node) {
    execute((TransactionNode) node);
  }

  @Override
  public final void execute(@NotNull TransactionNode node) {
    // plus builds a new combined list and leaves both sources unchanged.
    Iterable tlvs = (Iterable) CollectionsKt.plus((Collection) ((ReadRecordData) node.getData()).recordTlvs, (Iterable) node.getProcessingData().getTlvList());
    ArrayList tags = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(tlvs, 10));

    for (Tlv tlv : (Iterable<Tlv>) tlvs) {
      tags.add(tlv.getTag());
    }

    // Set.add returns false for a tag already present, so the set ends up holding one copy of each
    // tag.
    Set uniqueTags = new LinkedHashSet<>();
    List duplicates = new ArrayList<>();

    for (String tag : (ArrayList<String>) tags) {
      if (!uniqueTags.add(tag)) {
        duplicates.add(tag);
      }
    }

    // Any tag seen twice across records and processing data is a card data error
    if (tags.size() == uniqueTags.size()) {
      // For example, tags "5A", "57", "5A" give a list size of 3 and a set size of 2, so the node
      // finishes with an error.
      node.advance();
      return;
    }
    node.finish(ResultCodes.CARD_DATA_ERROR);
  }
}
