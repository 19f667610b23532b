package cc.dotdot.ddpay.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of TapDatabase, schema version 4: tap_sdk_outcomes (primary key
 * transactionID) and tap_notify_record (auto-increment id). Opening an older file runs the
 * migrations handed to the builder, then checks both tables against the entities.
 */
public final class TapDatabase_Impl extends TapDatabase {
  private volatile TapSDKOutcomeDao _tapSDKOutcomeDao;

  private volatile TapNotifyRecordDao _tapNotifyRecordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `tap_sdk_outcomes` (`resultCode` INTEGER NOT NULL, `statusCode` TEXT, `statusMessage` TEXT, `amountAuthorized` TEXT, `approvalCode` TEXT, `transactionID` TEXT NOT NULL, `cardNo` TEXT, `cardType` TEXT, `cardHolderName` TEXT, `referenceNo` TEXT, `invoiceNo` TEXT, `acquirerID` TEXT, `aid` TEXT, `applicationCryptogram` TEXT, `terminalVerificationResults` TEXT, `transactionStatusInfo` TEXT, `transactionCert` TEXT, `merchantIdentifier` TEXT, `terminalIdentifier` TEXT, `contactlessCVMType` TEXT, `rrefNo` TEXT, `traceNo` TEXT, `transactionDate` TEXT, `transactionTime` TEXT, `posEntryType` TEXT, `batchNo` TEXT, `applicationLabel` TEXT, `merchantCategoryCode` TEXT, `cardExpiry` TEXT, `receiptUrl` TEXT, `canRetry` INTEGER NOT NULL, `orderId` TEXT, PRIMARY KEY(`transactionID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tap_notify_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `resultCode` INTEGER NOT NULL, `statusCode` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '806962c4aed86c344e2a6359b51c3b6f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tap_sdk_outcomes`");
        db.execSQL("DROP TABLE IF EXISTS `tap_notify_record`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsTapSdkOutcomes = new HashMap<String, TableInfo.Column>(32);
        _columnsTapSdkOutcomes.put("resultCode", new TableInfo.Column("resultCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("statusCode", new TableInfo.Column("statusCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("statusMessage", new TableInfo.Column("statusMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("amountAuthorized", new TableInfo.Column("amountAuthorized", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("approvalCode", new TableInfo.Column("approvalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("transactionID", new TableInfo.Column("transactionID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("cardNo", new TableInfo.Column("cardNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("cardType", new TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("cardHolderName", new TableInfo.Column("cardHolderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("referenceNo", new TableInfo.Column("referenceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("invoiceNo", new TableInfo.Column("invoiceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("acquirerID", new TableInfo.Column("acquirerID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("applicationCryptogram", new TableInfo.Column("applicationCryptogram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("terminalVerificationResults", new TableInfo.Column("terminalVerificationResults", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("transactionStatusInfo", new TableInfo.Column("transactionStatusInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("transactionCert", new TableInfo.Column("transactionCert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("merchantIdentifier", new TableInfo.Column("merchantIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("terminalIdentifier", new TableInfo.Column("terminalIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("contactlessCVMType", new TableInfo.Column("contactlessCVMType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("rrefNo", new TableInfo.Column("rrefNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("traceNo", new TableInfo.Column("traceNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("transactionDate", new TableInfo.Column("transactionDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("transactionTime", new TableInfo.Column("transactionTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("posEntryType", new TableInfo.Column("posEntryType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("batchNo", new TableInfo.Column("batchNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("applicationLabel", new TableInfo.Column("applicationLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("merchantCategoryCode", new TableInfo.Column("merchantCategoryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("cardExpiry", new TableInfo.Column("cardExpiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("receiptUrl", new TableInfo.Column("receiptUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("canRetry", new TableInfo.Column("canRetry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapSdkOutcomes.put("orderId", new TableInfo.Column("orderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTapSdkOutcomes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTapSdkOutcomes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTapSdkOutcomes = new TableInfo("tap_sdk_outcomes", _columnsTapSdkOutcomes, _foreignKeysTapSdkOutcomes, _indicesTapSdkOutcomes);
        final TableInfo _existingTapSdkOutcomes = TableInfo.read(db, "tap_sdk_outcomes");
        if (!_infoTapSdkOutcomes.equals(_existingTapSdkOutcomes)) {
          return new RoomOpenHelper.ValidationResult(false, "tap_sdk_outcomes(cc.dotdot.ddpay.util.tap.TapSDKOutcome).\n"
                  + " Expected:\n" + _infoTapSdkOutcomes + "\n"
                  + " Found:\n" + _existingTapSdkOutcomes);
        }
        final HashMap<String, TableInfo.Column> _columnsTapNotifyRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsTapNotifyRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapNotifyRecord.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapNotifyRecord.put("resultCode", new TableInfo.Column("resultCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTapNotifyRecord.put("statusCode", new TableInfo.Column("statusCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTapNotifyRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTapNotifyRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTapNotifyRecord = new TableInfo("tap_notify_record", _columnsTapNotifyRecord, _foreignKeysTapNotifyRecord, _indicesTapNotifyRecord);
        final TableInfo _existingTapNotifyRecord = TableInfo.read(db, "tap_notify_record");
        if (!_infoTapNotifyRecord.equals(_existingTapNotifyRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "tap_notify_record(cc.dotdot.ddpay.model.ddpay.NotifyRecord).\n"
                  + " Expected:\n" + _infoTapNotifyRecord + "\n"
                  + " Found:\n" + _existingTapNotifyRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "806962c4aed86c344e2a6359b51c3b6f", "806962c4aed86c344e2a6359b51c3b6f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tap_sdk_outcomes", "tap_notify_record");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tap_sdk_outcomes`");
      _db.execSQL("DELETE FROM `tap_notify_record`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TapSDKOutcomeDao.class, TapSDKOutcomeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TapNotifyRecordDao.class, TapNotifyRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public TapSDKOutcomeDao tapSDKOutcomeDao() {
    if (_tapSDKOutcomeDao != null) {
      return _tapSDKOutcomeDao;
    } else {
      synchronized (this) {
        if (_tapSDKOutcomeDao == null) {
          _tapSDKOutcomeDao = new TapSDKOutcomeDao_Impl(this);
        }
        return _tapSDKOutcomeDao;
      }
    }
  }

  @Override
  public TapNotifyRecordDao tapNotifyRecordDao() {
    if (_tapNotifyRecordDao != null) {
      return _tapNotifyRecordDao;
    } else {
      synchronized (this) {
        if (_tapNotifyRecordDao == null) {
          _tapNotifyRecordDao = new TapNotifyRecordDao_Impl(this);
        }
        return _tapNotifyRecordDao;
      }
    }
  }
}
