package cc.dotdot.ddpay.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cc.dotdot.ddpay.model.ddpay.NotifyRecord;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * This class stores NotifyRecord rows in tap_notify_record and counts them by URL. Each public
 * method suspends through CoroutinesRoom and runs its database work off the caller's thread.
 */
public final class TapNotifyRecordDao_Impl implements TapNotifyRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NotifyRecord> __insertionAdapterOfNotifyRecord;

  public TapNotifyRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotifyRecord = new EntityInsertionAdapter<NotifyRecord>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `tap_notify_record` (`id`,`url`,`resultCode`,`statusCode`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final NotifyRecord value) {
        // id 0 becomes NULL through nullif, so SQLite assigns the next row id.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUrl());
        stmt.bindLong(3, value.getResultCode());
        stmt.bindString(4, value.getStatusCode());
      }
    };
  }

  @Override
  public Object insertRecords(final NotifyRecord[] records,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNotifyRecord.insert(records);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object countByUrl(final String url, final Continuation<? super Integer> $completion) {
    return count("SELECT COUNT(id) FROM tap_notify_record WHERE url = ?", url, $completion);
  }

  @Override
  public Object countSuccessByUrl(final String url,
      final Continuation<? super Integer> $completion) {
    return count("SELECT COUNT(id) FROM tap_notify_record WHERE url = ? and resultCode = 0", url, $completion);
  }

  private Object count(final String _sql, final String url,
      final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (url == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, url);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT always yields one row; a NULL there reads as 0.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
