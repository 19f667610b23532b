/*
 * Exception type for read-record failures. It extends MposException and takes an optional message.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.readrecord.error;

import com.talrolio.mpos.sdk.errors.MposException;

import org.jetbrains.annotations.Nullable;

public final class ReadRecordException extends MposException {
  public ReadRecordException() {
    super();
  }

  public ReadRecordException(@Nullable String message) {
    super(message);
  }
}
