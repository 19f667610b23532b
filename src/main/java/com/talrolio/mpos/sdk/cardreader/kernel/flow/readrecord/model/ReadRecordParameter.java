/*
 * Immutable value holding one decoded AFL entry: the reference control parameter, the start and
 * end record numbers, the short file indicator and odaRecordsCount. equals and hashCode cover all
 * five fields, so entries decoded from identical AFL bytes compare equal in collections.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReadRecordParameter {
  public final int referenceControlParameter;
  public final int startRecord;
  public final int endRecord;
  public final int shortFileIndicator;
  public final int odaRecordsCount;

  /**
   * When built by ApplicationFileLocatorCheck, the record numbers and the count are unsigned byte
   * values in 0..255.
   */
  public ReadRecordParameter(int referenceControlParameter, int startRecord, int endRecord, int shortFileIndicator, int odaRecordsCount) {
    this.referenceControlParameter = referenceControlParameter;
    this.startRecord = startRecord;
    this.endRecord = endRecord;
    this.shortFileIndicator = shortFileIndicator;
    this.odaRecordsCount = odaRecordsCount;
  }


  @Override
  @NotNull
  public String toString() {
    return "ReadRecordParameter(referenceControlParameter=" + this.referenceControlParameter + ", startRecord=" + this.startRecord + ", endRecord=" + this.endRecord + ", shortFileIndicator=" + this.shortFileIndicator + ", odaRecordsCount=" + this.odaRecordsCount + ")";
  }

  @Override
  public int hashCode() {
    // The fields are combined with factor 31 in declaration order. For example, (1, 0, 0, 0, 0)
    // hashes to 31^4 = 923521.
    return (((Integer.hashCode(this.referenceControlParameter) * 31 + Integer.hashCode(this.startRecord)) * 31 + Integer.hashCode(this.endRecord)) * 31 + Integer.hashCode(this.shortFileIndicator)) * 31 + Integer.hashCode(this.odaRecordsCount);
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Identity short-circuits to true; any non-ReadRecordParameter, including null, returns false.
    if (this != other) {
      if (other instanceof ReadRecordParameter) {
        ReadRecordParameter parameter = (ReadRecordParameter)other;
        if (this.referenceControlParameter == parameter.referenceControlParameter && this.startRecord == parameter.startRecord && this.endRecord == parameter.endRecord && this.shortFileIndicator == parameter.shortFileIndicator && this.odaRecordsCount == parameter.odaRecordsCount) {
          return true;
        }

        return false;
      }

      return false;
    } else {
      return true;
    }
  }
}
