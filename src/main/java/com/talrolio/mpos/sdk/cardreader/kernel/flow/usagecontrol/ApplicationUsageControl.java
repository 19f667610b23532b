/*
 * Decodes a usage control value into boolean flags, all read once in the constructor from the byte
 * list built by the superclass. The first byte's eight bits say which kinds of cash, goods and
 * services use are allowed and whether ATMs or other terminals may be used. The second byte's top
 * two bits give domestic and international cashback permission.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.usagecontrol;

import com.talrolio.mpos.sdk.core.data.ByteInfo;
import com.talrolio.mpos.sdk.core.emv.EmvByteInfoList;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;

import org.jetbrains.annotations.Nullable;

public final class ApplicationUsageControl extends EmvByteInfoList {
  /**
   * Never assigned, so it keeps Java's default of 0 and every usage flag comes from the first
   * byte.
   */
  private int usageByteIndex;
  private final int cashbackByteIndex;
  private final boolean validForDomesticCash;
  private final boolean validForInternationalCash;
  public final boolean validForDomesticGoods;
  public final boolean validForInternationalGoods;
  public final boolean validForInternationalServices;
  public final boolean validForDomesticServices;
  private final boolean validAtAtms;
  public final boolean validForNonAtmTerminals;
  public final boolean domesticCashback;
  public final boolean internationalCashback;

  /**
   * Passes on the TLV's content bytes, or null when there is no TLV.
   */
  public ApplicationUsageControl(@Nullable Tlv tlv) {
    this(tlv != null ? tlv.getContent() : null);
  }

  private ApplicationUsageControl(@Nullable byte[] content) {
    super(content, 2);
    this.cashbackByteIndex = 1;
    // First-byte bits run from the eighth down to the first; the services flags are crossed, with
    // domestic services on the fourth bit and international services on the third.
    this.validForDomesticCash = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.EIGHTH);
    this.validForInternationalCash = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.SEVENTH);
    this.validForDomesticGoods = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.SIXTH);
    this.validForInternationalGoods = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.FIFTH);
    this.validForInternationalServices = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.THIRD);
    this.validForDomesticServices = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.FOURTH);
    this.validAtAtms = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.SECOND);
    this.validForNonAtmTerminals = ((ByteInfo)this.getByteInfoList().get(this.usageByteIndex)).getBitValue(ByteInfo.BitIndex.FIRST);
    // Only the eighth and seventh bits of the second byte are read; its lower six bits are
    // ignored.
    this.domesticCashback = ((ByteInfo)this.getByteInfoList().get(this.cashbackByteIndex)).getBitValue(ByteInfo.BitIndex.EIGHTH);
    this.internationalCashback = ((ByteInfo)this.getByteInfoList().get(this.cashbackByteIndex)).getBitValue(ByteInfo.BitIndex.SEVENTH);
  }
}
