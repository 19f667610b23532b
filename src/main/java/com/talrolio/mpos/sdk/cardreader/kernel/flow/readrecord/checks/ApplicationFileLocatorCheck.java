/*
 * Decodes the card's Application File Locator into a list of ReadRecordParameter objects stored on
 * ReadRecordData. lookup, onMissing and onChecked are the TlvCheckStep hooks. lookup supplies the
 * AFL held in node data. If the AFL is missing, onMissing ends the card read at once with a
 * remove-card prompt and no records are read. If it is present, onChecked splits the content into
 * fixed-length entries and decodes each one with the offsets, shift, mask and flags of the data's
 * AflFormat, then hands over to the base handling.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.checks;

import com.talrolio.mpos.sdk.cardreader.kernel.TlvCheckStep;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordData;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model.ReadRecordParameter;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;
import com.talrolio.mpos.sdk.transaction.outcome.UiRequest;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApplicationFileLocatorCheck extends TlvCheckStep<ReadRecordData> {
  /**
   * With no AFL there is nothing to read, so the read is marked complete and the success prompt is
   * shown before the node finishes.
   */
  @Override public final void onMissing(@NotNull Tlv tlv, @NotNull TransactionNode<ReadRecordData> node) {
    node.completeCardRead();
    node.getUiRequestHandler().handle(node, new UiRequest(UiRequest.MessageIdentifier.CARD_READ_OK_REMOVE_CARD, UiRequest.Status.CARD_READ_SUCCESSFULLY));

    node.finish();
  }

  @Override
  @NotNull
  public final Tlv lookup(@NotNull TransactionNode<ReadRecordData> node) {
    Tlv afl = node.getData().afl;
    // When no AFL is stored, an AFL-tagged TLV built from the tag alone stands in for null,
    // because lookup is declared to return a non-null value.
    return afl == null ? new Tlv(Tag.APPLICATION_FILE_LOCATOR_AFL.getTag()) : afl;
  }

  @Override
  @NotNull
  public final String describe() {
    return "ApplicationFileLocatorCheck";
  }

  @Override
  public final void onChecked(@Nullable Tlv tlv, @NotNull TransactionNode<ReadRecordData> node) {
    ReadRecordData data = node.getData();
    AflFormat format = data.aflFormat;
    byte[] content = tlv.getContent();
    List parameters;
    if (content != null) {
      // The capacity is one slot per entry. For example, 12 bytes with an entry length of 4 gives
      // 3.
      ArrayList entries = new ArrayList<>(content.length / format.entryLength);
      parameters = entries;
      // Each AFL entry of the given length yields one read-record parameter set
      IntProgression progression = RangesKt.step(ArraysKt.getIndices(content), format.entryLength);
      int offset = progression.getFirst();
      int last = progression.getLast();
      int step = progression.getStep();
      // Empty content gives the range 0..-1, so no entry is decoded and the list stays empty.
      if (step >= 0 ? offset <= last : offset >= last) {
        while (true) {
          // toUnsignedInt reads the byte as 0..255 rather than sign-extending it, so a byte such
          // as 0x90 becomes 144 instead of -112 before the shift.
          int shortFileIndicator = HexExtensionsKt.toUnsignedInt(content[offset]) >> format.shortFileIndicatorShift;
          // & binds tighter than |, so this computes (byte & mask) | flags.
          int referenceControlParameter = HexExtensionsKt.toUnsignedInt(content[offset]) & format.shortFileIndicatorMask | format.referenceControlFlags;
          // The start, end and count offsets are relative to the current entry's first byte.
          int startRecord = HexExtensionsKt.toUnsignedInt(content[format.startRecordOffset + offset]);
          int endRecord = HexExtensionsKt.toUnsignedInt(content[format.endRecordOffset + offset]);
          int odaRecordsCount = HexExtensionsKt.toUnsignedInt(content[format.odaRecordsOffset + offset]);
          entries.add(new ReadRecordParameter(referenceControlParameter, startRecord, endRecord, shortFileIndicator, odaRecordsCount));
          // The end is tested before stepping, so offset never moves past the last entry start.
          if (offset == last) {
            break;
          }
          offset += step;
        }
      }
    } else {
      parameters = CollectionsKt.emptyList();
    }

    // This replaces any earlier list. The entries stay in the order they appear in the AFL.
    data.readRecordParameters = parameters;
    super.onChecked(tlv, node);
  }

  public ApplicationFileLocatorCheck() {
    super();
  }
}
