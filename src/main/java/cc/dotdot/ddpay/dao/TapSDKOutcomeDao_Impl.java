/*
 * Stores payment outcome records in the tap_sdk_outcomes table and reads single records back by
 * matching one text column. The constructor builds one insert adapter on the shared database;
 * insertOutcomes pushes an array through it inside one transaction, while the two find methods
 * bind a single string to a SELECT, open a cursor, and map only the first row into a
 * TapSDKOutcome, or null. Card type travels as its enum name text through the two private switch
 * helpers, and canRetry as 0 or 1. The column order in the INSERT text, the bind indexes, and the
 * constructor argument order on the read side must all stay aligned.
 */
package cc.dotdot.ddpay.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cc.dotdot.ddpay.util.tap.TapSDKOutcome;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import my.com.elnefen.ssmpossdk.transaction.CardType;

/**
 * Implements the TapSDKOutcomeDao interface; every method reaches SQLite only through the database
 * handed to the constructor, so one instance is tied to one database for its whole life.
 */
public final class TapSDKOutcomeDao_Impl implements TapSDKOutcomeDao {
  /**
   * Shared by the insert adapter and both queries; all work is dispatched through it by
   * CoroutinesRoom.execute, and it supplies the transaction calls used in insertOutcomes.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertOutcomes call, so the insert text and
   * bind logic live in one place for all writes.
   */
  private final EntityInsertionAdapter<TapSDKOutcome> __insertionAdapterOfTapSDKOutcome;

  /**
   * Creates the adapter eagerly here; nothing is written until insertOutcomes runs, so
   * constructing the DAO has no effect on the table.
   */
  public TapSDKOutcomeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTapSDKOutcome = new EntityInsertionAdapter<TapSDKOutcome>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 32 columns and 32 placeholders; placeholder n takes the nth listed column, so
        // cardType is 8th and is bound at index 8 below. OR REPLACE means a row that collides on a
        // unique or primary key replaces the stored row instead of aborting the insert.
        return "INSERT OR REPLACE INTO `tap_sdk_outcomes` (`resultCode`,`statusCode`,`statusMessage`,`amountAuthorized`,`approvalCode`,`transactionID`,`cardNo`,`cardType`,`cardHolderName`,`referenceNo`,`invoiceNo`,`acquirerID`,`aid`,`applicationCryptogram`,`terminalVerificationResults`,`transactionStatusInfo`,`transactionCert`,`merchantIdentifier`,`terminalIdentifier`,`contactlessCVMType`,`rrefNo`,`traceNo`,`transactionDate`,`transactionTime`,`posEntryType`,`batchNo`,`applicationLabel`,`merchantCategoryCode`,`cardExpiry`,`receiptUrl`,`canRetry`,`orderId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per outcome by the adapter; each index written here must match the position of
      // its column in the INSERT text, since binding is by position, not by name.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final TapSDKOutcome value) {
        // Bound with no null branch because the getter yields a primitive number, so this column
        // is never written as NULL.
        stmt.bindLong(1, value.getResultCodeValue());
        // Each nullable text field follows this pattern: a null value becomes SQL NULL, which the
        // find methods turn back into Java null through their isNull checks, so null survives the
        // round trip instead of becoming some placeholder text.
        if (value.getStatusCodeValue() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatusCodeValue());
        }
        if (value.getStatusMessageValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatusMessageValue());
        }
        // Getter names and column names differ in several places (authorized amount goes to
        // amountAuthorized, cryptogram to applicationCryptogram, receipt link to receiptUrl);
        // renaming a column means editing the INSERT text, this index and the read-side name
        // string together.
        if (value.getAuthorizedAmount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthorizedAmount());
        }
        if (value.getApprovalCodeValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getApprovalCodeValue());
        }
        // The transaction ID is bound with no null branch, so this code treats it as always
        // present; it is also the value findByTransactionId later matches on.
        stmt.bindString(6, value.getTransactionIdValue());
        if (value.getCardNoValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCardNoValue());
        }
        // Card type is stored as text, not as an ordinal, so reordering the enum constants does
        // not change what existing rows mean.
        if (value.getCardTypeValue() == null) {
          stmt.bindNull(8);
        } else {
          // The enum is turned into its exact constant name through the private helper; a constant
          // missing from that helper throws here and aborts the whole insert batch.
          stmt.bindString(8, __CardType_enumToString(value.getCardTypeValue()));
        }
        if (value.getCardHolderName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCardHolderName());
        }
        if (value.getReferenceNumber() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReferenceNumber());
        }
        if (value.getInvoiceNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInvoiceNumber());
        }
        if (value.getAcquirerIdValue() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAcquirerIdValue());
        }
        if (value.getAidValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAidValue());
        }
        if (value.getCryptogram() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCryptogram());
        }
        if (value.getTerminalVerificationResults() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTerminalVerificationResults());
        }
        if (value.getStatusInfo() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStatusInfo());
        }
        if (value.getCertificate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCertificate());
        }
        if (value.getMerchantId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMerchantId());
        }
        if (value.getTerminalId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getTerminalId());
        }
        if (value.getCvmType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCvmType());
        }
        if (value.getRrefNumber() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRrefNumber());
        }
        if (value.getTraceNumber() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTraceNumber());
        }
        if (value.getTransactionDateValue() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTransactionDateValue());
        }
        if (value.getTransactionTimeValue() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTransactionTimeValue());
        }
        if (value.getPosEntry() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPosEntry());
        }
        if (value.getBatchNumber() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getBatchNumber());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLabel());
        }
        if (value.getMerchantCategory() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getMerchantCategory());
        }
        if (value.getExpiry() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getExpiry());
        }
        if (value.getReceiptLink() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getReceiptLink());
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1, false
        // becomes 0, and the read side treats any nonzero value as true.
        final int _tmp = value.isCanRetry() ? 1 : 0;
        stmt.bindLong(31, _tmp);
        // The order ID is the last of the 32 placeholders; adding a column means appending it to
        // the INSERT text and binding it at index 33.
        if (value.getOrderIdValue() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getOrderIdValue());
        }
      }
    };
  }

  /**
   * Suspend-style entry point: the Object return type and the trailing Continuation are how a
   * Kotlin suspend function appears to Java, so the caller resumes once the write finishes or
   * fails.
   */
  @Override
  public Object insertOutcomes(final TapSDKOutcome[] outcomes,
      final Continuation<? super Unit> $completion) {
    // The second argument true asks for the write to be run as a transactional database operation;
    // the callable below still opens and closes its own transaction explicitly.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Opening the transaction before the insert makes the whole array one unit: either every
        // outcome lands or none does.
        __db.beginTransaction();
        try {
          // Writes every element of the array in order through the shared adapter; an empty array
          // writes nothing and the transaction simply commits with no change.
          __insertionAdapterOfTapSDKOutcome.insert(outcomes);
          // Reached only if the insert did not throw; if an exception escapes, this is skipped and
          // endTransaction rolls back every row written so far in this call.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and failure alike, so the transaction is never left open; it commits
          // only when the success mark above was set.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Despite taking an orderId argument, the query below matches it against the referenceNo column,
   * so the caller must pass the value stored there; the result is the first matching row or null.
   */
  @Override
  public Object findByOrderId(final String orderId,
      final Continuation<? super TapSDKOutcome> $completion) {
    // Single placeholder bound below; SELECT * lets the mapping code look up every column by name
    // rather than relying on column position.
    final String _sql = "SELECT * FROM tap_sdk_outcomes WHERE referenceNo = ?";
    // Takes a query object with one argument slot from a shared pool; it must be released after
    // use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the lookup string to the only placeholder, index 1; the string is bound directly, with
    // no null branch.
    _statement.bindString(_argIndex, orderId);
    // Created so the read can be cancelled along with the calling coroutine instead of running to
    // completion after the caller has gone.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read does not run inside a transaction; the callable produces the nullable
    // result that resumes the caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TapSDKOutcome>() {
      @Override
      @Nullable
      public TapSDKOutcome call() throws Exception {
        // Opens the cursor over the bound statement; everything after this sits inside try so the
        // cursor and the pooled statement are always freed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is resolved by column name once, before reading; a column missing from the
          // table throws at once instead of reading the wrong slot.
          final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "resultCode");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
          final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMessage");
          final int _cursorIndexOfAuthorizedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amountAuthorized");
          final int _cursorIndexOfApprovalCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalCode");
          final int _cursorIndexOfTransactionIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
          final int _cursorIndexOfCardNoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNo");
          final int _cursorIndexOfCardTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfCardHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardHolderName");
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceNo");
          final int _cursorIndexOfInvoiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNo");
          final int _cursorIndexOfAcquirerIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "acquirerID");
          final int _cursorIndexOfAidValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfCryptogram = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationCryptogram");
          final int _cursorIndexOfTerminalVerificationResults = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalVerificationResults");
          final int _cursorIndexOfStatusInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionStatusInfo");
          final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionCert");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantIdentifier");
          final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalIdentifier");
          final int _cursorIndexOfCvmType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactlessCVMType");
          final int _cursorIndexOfRrefNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rrefNo");
          final int _cursorIndexOfTraceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "traceNo");
          final int _cursorIndexOfTransactionDateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionDate");
          final int _cursorIndexOfTransactionTimeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTime");
          final int _cursorIndexOfPosEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "posEntryType");
          final int _cursorIndexOfBatchNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "batchNo");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationLabel");
          final int _cursorIndexOfMerchantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCategoryCode");
          final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "cardExpiry");
          final int _cursorIndexOfReceiptLink = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptUrl");
          final int _cursorIndexOfCanRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "canRetry");
          final int _cursorIndexOfOrderIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          // Declared final and assigned on both branches below, so the method always returns
          // either a fully built outcome or null.
          final TapSDKOutcome _result;
          // Only the first row is used; with no ORDER BY, which row comes first when several share
          // the same referenceNo is not fixed by the query, and the others are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpResultCode;
            // Read without an isNull check because the field is a primitive int, matching the
            // unconditional bind on the write side.
            _tmpResultCode = _cursor.getInt(_cursorIndexOfResultCode);
            final String _tmpStatusCode;
            // Every nullable text column is read through this check so SQL NULL becomes Java null
            // rather than whatever getString would yield for a missing value.
            if (_cursor.isNull(_cursorIndexOfStatusCode)) {
              _tmpStatusCode = null;
            } else {
              _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
            }
            final String _tmpStatusMessage;
            if (_cursor.isNull(_cursorIndexOfStatusMessage)) {
              _tmpStatusMessage = null;
            } else {
              _tmpStatusMessage = _cursor.getString(_cursorIndexOfStatusMessage);
            }
            final String _tmpAuthorizedAmount;
            if (_cursor.isNull(_cursorIndexOfAuthorizedAmount)) {
              _tmpAuthorizedAmount = null;
            } else {
              _tmpAuthorizedAmount = _cursor.getString(_cursorIndexOfAuthorizedAmount);
            }
            final String _tmpApprovalCodeValue;
            if (_cursor.isNull(_cursorIndexOfApprovalCodeValue)) {
              _tmpApprovalCodeValue = null;
            } else {
              _tmpApprovalCodeValue = _cursor.getString(_cursorIndexOfApprovalCodeValue);
            }
            final String _tmpTransactionIdValue;
            // Read without an isNull check, mirroring the unconditional bind of the transaction ID
            // on insert.
            _tmpTransactionIdValue = _cursor.getString(_cursorIndexOfTransactionIdValue);
            final String _tmpCardNoValue;
            if (_cursor.isNull(_cursorIndexOfCardNoValue)) {
              _tmpCardNoValue = null;
            } else {
              _tmpCardNoValue = _cursor.getString(_cursorIndexOfCardNoValue);
            }
            final CardType _tmpCardTypeValue;
            // A NULL card type stays null and skips the conversion, which only accepts the exact
            // names listed in the private helper.
            if (_cursor.isNull(_cursorIndexOfCardTypeValue)) {
              _tmpCardTypeValue = null;
            } else {
              final String _tmp = _cursor.getString(_cursorIndexOfCardTypeValue);
              // Stored text that matches no listed name makes the helper throw, which fails this
              // whole lookup instead of returning a partial outcome.
              _tmpCardTypeValue = __CardType_stringToEnum(_tmp);
            }
            final String _tmpCardHolderName;
            if (_cursor.isNull(_cursorIndexOfCardHolderName)) {
              _tmpCardHolderName = null;
            } else {
              _tmpCardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
            }
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpInvoiceNumber;
            if (_cursor.isNull(_cursorIndexOfInvoiceNumber)) {
              _tmpInvoiceNumber = null;
            } else {
              _tmpInvoiceNumber = _cursor.getString(_cursorIndexOfInvoiceNumber);
            }
            final String _tmpAcquirerIdValue;
            if (_cursor.isNull(_cursorIndexOfAcquirerIdValue)) {
              _tmpAcquirerIdValue = null;
            } else {
              _tmpAcquirerIdValue = _cursor.getString(_cursorIndexOfAcquirerIdValue);
            }
            final String _tmpAidValue;
            if (_cursor.isNull(_cursorIndexOfAidValue)) {
              _tmpAidValue = null;
            } else {
              _tmpAidValue = _cursor.getString(_cursorIndexOfAidValue);
            }
            final String _tmpCryptogram;
            if (_cursor.isNull(_cursorIndexOfCryptogram)) {
              _tmpCryptogram = null;
            } else {
              _tmpCryptogram = _cursor.getString(_cursorIndexOfCryptogram);
            }
            final String _tmpTerminalVerificationResults;
            if (_cursor.isNull(_cursorIndexOfTerminalVerificationResults)) {
              _tmpTerminalVerificationResults = null;
            } else {
              _tmpTerminalVerificationResults = _cursor.getString(_cursorIndexOfTerminalVerificationResults);
            }
            final String _tmpStatusInfo;
            if (_cursor.isNull(_cursorIndexOfStatusInfo)) {
              _tmpStatusInfo = null;
            } else {
              _tmpStatusInfo = _cursor.getString(_cursorIndexOfStatusInfo);
            }
            final String _tmpCertificate;
            if (_cursor.isNull(_cursorIndexOfCertificate)) {
              _tmpCertificate = null;
            } else {
              _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
              _tmpTerminalId = null;
            } else {
              _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
            }
            final String _tmpCvmType;
            if (_cursor.isNull(_cursorIndexOfCvmType)) {
              _tmpCvmType = null;
            } else {
              _tmpCvmType = _cursor.getString(_cursorIndexOfCvmType);
            }
            final String _tmpRrefNumber;
            if (_cursor.isNull(_cursorIndexOfRrefNumber)) {
              _tmpRrefNumber = null;
            } else {
              _tmpRrefNumber = _cursor.getString(_cursorIndexOfRrefNumber);
            }
            final String _tmpTraceNumber;
            if (_cursor.isNull(_cursorIndexOfTraceNumber)) {
              _tmpTraceNumber = null;
            } else {
              _tmpTraceNumber = _cursor.getString(_cursorIndexOfTraceNumber);
            }
            final String _tmpTransactionDateValue;
            if (_cursor.isNull(_cursorIndexOfTransactionDateValue)) {
              _tmpTransactionDateValue = null;
            } else {
              _tmpTransactionDateValue = _cursor.getString(_cursorIndexOfTransactionDateValue);
            }
            final String _tmpTransactionTimeValue;
            if (_cursor.isNull(_cursorIndexOfTransactionTimeValue)) {
              _tmpTransactionTimeValue = null;
            } else {
              _tmpTransactionTimeValue = _cursor.getString(_cursorIndexOfTransactionTimeValue);
            }
            final String _tmpPosEntry;
            if (_cursor.isNull(_cursorIndexOfPosEntry)) {
              _tmpPosEntry = null;
            } else {
              _tmpPosEntry = _cursor.getString(_cursorIndexOfPosEntry);
            }
            final String _tmpBatchNumber;
            if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
              _tmpBatchNumber = null;
            } else {
              _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpMerchantCategory;
            if (_cursor.isNull(_cursorIndexOfMerchantCategory)) {
              _tmpMerchantCategory = null;
            } else {
              _tmpMerchantCategory = _cursor.getString(_cursorIndexOfMerchantCategory);
            }
            final String _tmpExpiry;
            if (_cursor.isNull(_cursorIndexOfExpiry)) {
              _tmpExpiry = null;
            } else {
              _tmpExpiry = _cursor.getString(_cursorIndexOfExpiry);
            }
            final String _tmpReceiptLink;
            if (_cursor.isNull(_cursorIndexOfReceiptLink)) {
              _tmpReceiptLink = null;
            } else {
              _tmpReceiptLink = _cursor.getString(_cursorIndexOfReceiptLink);
            }
            final boolean _tmpCanRetry;
            final int _tmp_1;
            // canRetry is read as an integer and turned into a flag: 1 gives true, 0 gives false,
            // and any other nonzero number also gives true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRetry);
            _tmpCanRetry = _tmp_1 != 0;
            final String _tmpOrderIdValue;
            if (_cursor.isNull(_cursorIndexOfOrderIdValue)) {
              _tmpOrderIdValue = null;
            } else {
              _tmpOrderIdValue = _cursor.getString(_cursorIndexOfOrderIdValue);
            }
            // Arguments follow the TapSDKOutcome constructor order, which differs from column
            // names in spots (cardExpiry feeds the expiry slot, receiptUrl the receipt link);
            // swapping two String slots here would still compile, so keep this order in step with
            // the constructor.
            _result = new TapSDKOutcome(_tmpResultCode,_tmpStatusCode,_tmpStatusMessage,_tmpAuthorizedAmount,_tmpApprovalCodeValue,_tmpTransactionIdValue,_tmpCardNoValue,_tmpCardTypeValue,_tmpCardHolderName,_tmpReferenceNumber,_tmpInvoiceNumber,_tmpAcquirerIdValue,_tmpAidValue,_tmpCryptogram,_tmpTerminalVerificationResults,_tmpStatusInfo,_tmpCertificate,_tmpMerchantId,_tmpTerminalId,_tmpCvmType,_tmpRrefNumber,_tmpTraceNumber,_tmpTransactionDateValue,_tmpTransactionTimeValue,_tmpPosEntry,_tmpBatchNumber,_tmpLabel,_tmpMerchantCategory,_tmpExpiry,_tmpReceiptLink,_tmpCanRetry,_tmpOrderIdValue);
          } else {
            // No matching row yields null, not an exception, so callers must handle a missing
            // outcome.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor first and then releasing the statement returns the pooled query
          // object only once nothing still reads through it; both run even if mapping threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Same flow as findByOrderId, but the single bound string is compared to the transactionID
   * column; returns the first matching row mapped to an outcome, or null.
   */
  @Override
  public Object findByTransactionId(final String id,
      final Continuation<? super TapSDKOutcome> $completion) {
    // Matches the column that insertOutcomes always fills, so every stored outcome can be reached
    // through this lookup.
    final String _sql = "SELECT * FROM tap_sdk_outcomes WHERE transactionID = ?";
    // Pooled query with one argument slot, released in the finally block at the end of the
    // callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // Lets the lookup be cancelled with the calling coroutine, as in findByOrderId.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TapSDKOutcome>() {
      @Override
      @Nullable
      public TapSDKOutcome call() throws Exception {
        // Opened inside the callable so the query runs where CoroutinesRoom.execute schedules it
        // rather than on the calling thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups by name, identical to findByOrderId; a schema change must be reflected
          // in both methods.
          final int _cursorIndexOfResultCode = CursorUtil.getColumnIndexOrThrow(_cursor, "resultCode");
          final int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
          final int _cursorIndexOfStatusMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMessage");
          final int _cursorIndexOfAuthorizedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amountAuthorized");
          final int _cursorIndexOfApprovalCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalCode");
          final int _cursorIndexOfTransactionIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionID");
          final int _cursorIndexOfCardNoValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNo");
          final int _cursorIndexOfCardTypeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cardType");
          final int _cursorIndexOfCardHolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "cardHolderName");
          final int _cursorIndexOfReferenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceNo");
          final int _cursorIndexOfInvoiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceNo");
          final int _cursorIndexOfAcquirerIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "acquirerID");
          final int _cursorIndexOfAidValue = CursorUtil.getColumnIndexOrThrow(_cursor, "aid");
          final int _cursorIndexOfCryptogram = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationCryptogram");
          final int _cursorIndexOfTerminalVerificationResults = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalVerificationResults");
          final int _cursorIndexOfStatusInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionStatusInfo");
          final int _cursorIndexOfCertificate = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionCert");
          final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantIdentifier");
          final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalIdentifier");
          final int _cursorIndexOfCvmType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactlessCVMType");
          final int _cursorIndexOfRrefNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "rrefNo");
          final int _cursorIndexOfTraceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "traceNo");
          final int _cursorIndexOfTransactionDateValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionDate");
          final int _cursorIndexOfTransactionTimeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionTime");
          final int _cursorIndexOfPosEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "posEntryType");
          final int _cursorIndexOfBatchNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "batchNo");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationLabel");
          final int _cursorIndexOfMerchantCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "merchantCategoryCode");
          final int _cursorIndexOfExpiry = CursorUtil.getColumnIndexOrThrow(_cursor, "cardExpiry");
          final int _cursorIndexOfReceiptLink = CursorUtil.getColumnIndexOrThrow(_cursor, "receiptUrl");
          final int _cursorIndexOfCanRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "canRetry");
          final int _cursorIndexOfOrderIdValue = CursorUtil.getColumnIndexOrThrow(_cursor, "orderId");
          final TapSDKOutcome _result;
          // Only the first matching row is mapped; duplicates beyond it are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpResultCode;
            _tmpResultCode = _cursor.getInt(_cursorIndexOfResultCode);
            final String _tmpStatusCode;
            if (_cursor.isNull(_cursorIndexOfStatusCode)) {
              _tmpStatusCode = null;
            } else {
              _tmpStatusCode = _cursor.getString(_cursorIndexOfStatusCode);
            }
            final String _tmpStatusMessage;
            if (_cursor.isNull(_cursorIndexOfStatusMessage)) {
              _tmpStatusMessage = null;
            } else {
              _tmpStatusMessage = _cursor.getString(_cursorIndexOfStatusMessage);
            }
            final String _tmpAuthorizedAmount;
            if (_cursor.isNull(_cursorIndexOfAuthorizedAmount)) {
              _tmpAuthorizedAmount = null;
            } else {
              _tmpAuthorizedAmount = _cursor.getString(_cursorIndexOfAuthorizedAmount);
            }
            final String _tmpApprovalCodeValue;
            if (_cursor.isNull(_cursorIndexOfApprovalCodeValue)) {
              _tmpApprovalCodeValue = null;
            } else {
              _tmpApprovalCodeValue = _cursor.getString(_cursorIndexOfApprovalCodeValue);
            }
            final String _tmpTransactionIdValue;
            // No isNull check, consistent with the transaction ID being written unconditionally.
            _tmpTransactionIdValue = _cursor.getString(_cursorIndexOfTransactionIdValue);
            final String _tmpCardNoValue;
            if (_cursor.isNull(_cursorIndexOfCardNoValue)) {
              _tmpCardNoValue = null;
            } else {
              _tmpCardNoValue = _cursor.getString(_cursorIndexOfCardNoValue);
            }
            final CardType _tmpCardTypeValue;
            if (_cursor.isNull(_cursorIndexOfCardTypeValue)) {
              _tmpCardTypeValue = null;
            } else {
              // Same conversion as in findByOrderId: unlisted card type text throws and aborts
              // this read.
              final String _tmp = _cursor.getString(_cursorIndexOfCardTypeValue);
              _tmpCardTypeValue = __CardType_stringToEnum(_tmp);
            }
            final String _tmpCardHolderName;
            if (_cursor.isNull(_cursorIndexOfCardHolderName)) {
              _tmpCardHolderName = null;
            } else {
              _tmpCardHolderName = _cursor.getString(_cursorIndexOfCardHolderName);
            }
            final String _tmpReferenceNumber;
            if (_cursor.isNull(_cursorIndexOfReferenceNumber)) {
              _tmpReferenceNumber = null;
            } else {
              _tmpReferenceNumber = _cursor.getString(_cursorIndexOfReferenceNumber);
            }
            final String _tmpInvoiceNumber;
            if (_cursor.isNull(_cursorIndexOfInvoiceNumber)) {
              _tmpInvoiceNumber = null;
            } else {
              _tmpInvoiceNumber = _cursor.getString(_cursorIndexOfInvoiceNumber);
            }
            final String _tmpAcquirerIdValue;
            if (_cursor.isNull(_cursorIndexOfAcquirerIdValue)) {
              _tmpAcquirerIdValue = null;
            } else {
              _tmpAcquirerIdValue = _cursor.getString(_cursorIndexOfAcquirerIdValue);
            }
            final String _tmpAidValue;
            if (_cursor.isNull(_cursorIndexOfAidValue)) {
              _tmpAidValue = null;
            } else {
              _tmpAidValue = _cursor.getString(_cursorIndexOfAidValue);
            }
            final String _tmpCryptogram;
            if (_cursor.isNull(_cursorIndexOfCryptogram)) {
              _tmpCryptogram = null;
            } else {
              _tmpCryptogram = _cursor.getString(_cursorIndexOfCryptogram);
            }
            final String _tmpTerminalVerificationResults;
            if (_cursor.isNull(_cursorIndexOfTerminalVerificationResults)) {
              _tmpTerminalVerificationResults = null;
            } else {
              _tmpTerminalVerificationResults = _cursor.getString(_cursorIndexOfTerminalVerificationResults);
            }
            final String _tmpStatusInfo;
            if (_cursor.isNull(_cursorIndexOfStatusInfo)) {
              _tmpStatusInfo = null;
            } else {
              _tmpStatusInfo = _cursor.getString(_cursorIndexOfStatusInfo);
            }
            final String _tmpCertificate;
            if (_cursor.isNull(_cursorIndexOfCertificate)) {
              _tmpCertificate = null;
            } else {
              _tmpCertificate = _cursor.getString(_cursorIndexOfCertificate);
            }
            final String _tmpMerchantId;
            if (_cursor.isNull(_cursorIndexOfMerchantId)) {
              _tmpMerchantId = null;
            } else {
              _tmpMerchantId = _cursor.getString(_cursorIndexOfMerchantId);
            }
            final String _tmpTerminalId;
            if (_cursor.isNull(_cursorIndexOfTerminalId)) {
              _tmpTerminalId = null;
            } else {
              _tmpTerminalId = _cursor.getString(_cursorIndexOfTerminalId);
            }
            final String _tmpCvmType;
            if (_cursor.isNull(_cursorIndexOfCvmType)) {
              _tmpCvmType = null;
            } else {
              _tmpCvmType = _cursor.getString(_cursorIndexOfCvmType);
            }
            final String _tmpRrefNumber;
            if (_cursor.isNull(_cursorIndexOfRrefNumber)) {
              _tmpRrefNumber = null;
            } else {
              _tmpRrefNumber = _cursor.getString(_cursorIndexOfRrefNumber);
            }
            final String _tmpTraceNumber;
            if (_cursor.isNull(_cursorIndexOfTraceNumber)) {
              _tmpTraceNumber = null;
            } else {
              _tmpTraceNumber = _cursor.getString(_cursorIndexOfTraceNumber);
            }
            final String _tmpTransactionDateValue;
            if (_cursor.isNull(_cursorIndexOfTransactionDateValue)) {
              _tmpTransactionDateValue = null;
            } else {
              _tmpTransactionDateValue = _cursor.getString(_cursorIndexOfTransactionDateValue);
            }
            final String _tmpTransactionTimeValue;
            if (_cursor.isNull(_cursorIndexOfTransactionTimeValue)) {
              _tmpTransactionTimeValue = null;
            } else {
              _tmpTransactionTimeValue = _cursor.getString(_cursorIndexOfTransactionTimeValue);
            }
            final String _tmpPosEntry;
            if (_cursor.isNull(_cursorIndexOfPosEntry)) {
              _tmpPosEntry = null;
            } else {
              _tmpPosEntry = _cursor.getString(_cursorIndexOfPosEntry);
            }
            final String _tmpBatchNumber;
            if (_cursor.isNull(_cursorIndexOfBatchNumber)) {
              _tmpBatchNumber = null;
            } else {
              _tmpBatchNumber = _cursor.getString(_cursorIndexOfBatchNumber);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final String _tmpMerchantCategory;
            if (_cursor.isNull(_cursorIndexOfMerchantCategory)) {
              _tmpMerchantCategory = null;
            } else {
              _tmpMerchantCategory = _cursor.getString(_cursorIndexOfMerchantCategory);
            }
            final String _tmpExpiry;
            if (_cursor.isNull(_cursorIndexOfExpiry)) {
              _tmpExpiry = null;
            } else {
              _tmpExpiry = _cursor.getString(_cursorIndexOfExpiry);
            }
            final String _tmpReceiptLink;
            if (_cursor.isNull(_cursorIndexOfReceiptLink)) {
              _tmpReceiptLink = null;
            } else {
              _tmpReceiptLink = _cursor.getString(_cursorIndexOfReceiptLink);
            }
            final boolean _tmpCanRetry;
            final int _tmp_1;
            // Integer flag to boolean: zero is false, everything else is true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanRetry);
            _tmpCanRetry = _tmp_1 != 0;
            final String _tmpOrderIdValue;
            if (_cursor.isNull(_cursorIndexOfOrderIdValue)) {
              _tmpOrderIdValue = null;
            } else {
              _tmpOrderIdValue = _cursor.getString(_cursorIndexOfOrderIdValue);
            }
            // Same constructor argument order as in findByOrderId; both must change together if
            // TapSDKOutcome's constructor changes.
            _result = new TapSDKOutcome(_tmpResultCode,_tmpStatusCode,_tmpStatusMessage,_tmpAuthorizedAmount,_tmpApprovalCodeValue,_tmpTransactionIdValue,_tmpCardNoValue,_tmpCardTypeValue,_tmpCardHolderName,_tmpReferenceNumber,_tmpInvoiceNumber,_tmpAcquirerIdValue,_tmpAidValue,_tmpCryptogram,_tmpTerminalVerificationResults,_tmpStatusInfo,_tmpCertificate,_tmpMerchantId,_tmpTerminalId,_tmpCvmType,_tmpRrefNumber,_tmpTraceNumber,_tmpTransactionDateValue,_tmpTransactionTimeValue,_tmpPosEntry,_tmpBatchNumber,_tmpLabel,_tmpMerchantCategory,_tmpExpiry,_tmpReceiptLink,_tmpCanRetry,_tmpOrderIdValue);
          } else {
            // No row for this transaction ID gives null.
            _result = null;
          }
          return _result;
        } finally {
          // Same cleanup order as findByOrderId, so the pooled statement goes back only after the
          // cursor is closed.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Maps each CardType to its constant name, the text stored in the cardType column; this must be
   * the exact inverse of __CardType_stringToEnum so a written value always reads back to the same
   * constant.
   */
  private String __CardType_enumToString(@NonNull final CardType _value) {
    switch (_value) {
      // The names match the constant spellings exactly, including case, such as AMEX and Mccs;
      // changing one here without the matching case in the reverse helper makes rows unreadable.
      case Unknown: return "Unknown";
      case Visa: return "Visa";
      case Mastercard: return "Mastercard";
      case AMEX: return "AMEX";
      case JCB: return "JCB";
      case Maestro: return "Maestro";
      case CIMBNiagaDebit: return "CIMBNiagaDebit";
      case CIMBNiagaBizcard: return "CIMBNiagaBizcard";
      case UnionPay: return "UnionPay";
      case Mccs: return "Mccs";
      case Diners: return "Diners";
      case Vccs: return "Vccs";
      case Discover: return "Discover";
      case Mada: return "Mada";
      case Eftpos: return "Eftpos";
      // Reached only by a constant not listed above, so a new CardType value makes inserts fail
      // until a case is added here and in the reverse helper.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  /**
   * Turns stored text back into a CardType by exact, case-sensitive match; text such as visa in
   * lower case matches nothing and reaches the default branch.
   */
  private CardType __CardType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Unknown": return CardType.Unknown;
      case "Visa": return CardType.Visa;
      case "Mastercard": return CardType.Mastercard;
      case "AMEX": return CardType.AMEX;
      case "JCB": return CardType.JCB;
      case "Maestro": return CardType.Maestro;
      case "CIMBNiagaDebit": return CardType.CIMBNiagaDebit;
      case "CIMBNiagaBizcard": return CardType.CIMBNiagaBizcard;
      case "UnionPay": return CardType.UnionPay;
      case "Mccs": return CardType.Mccs;
      case "Diners": return CardType.Diners;
      case "Vccs": return CardType.Vccs;
      case "Discover": return CardType.Discover;
      case "Mada": return CardType.Mada;
      case "Eftpos": return CardType.Eftpos;
      // Any stored text not in the list throws, which propagates out of the find method that is
      // mapping the row.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  /**
   * Returns an empty list, so no separate type converter classes are needed; the card type mapping
   * is handled by the two private helpers above.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
