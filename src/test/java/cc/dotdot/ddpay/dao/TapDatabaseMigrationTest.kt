/*
 * Builds a version-3 tap-database file with raw SQLite, then opens it through
 * DaoModule.taoDatabase and checks the outcome and notify-record DAOs on the upgraded schema. The
 * file must exist at that path, with that version, before the DaoModule call, because the upgrade
 * can only work on what is already on disk. The DAO calls then run in order inside one
 * runBlocking: first the migrated row, then new rows.
 */
package cc.dotdot.ddpay.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import cc.dotdot.ddpay.di.DaoModule
import cc.dotdot.ddpay.model.ddpay.NotifyRecord
import cc.dotdot.ddpay.util.PreferencesUtil
import cc.dotdot.ddpay.util.tap.TapSDKOutcome
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A version-3 "tap-database" file (no orderId column) opened through DaoModule's database: the
 * 3→4 migration keeps the stored outcome, Room's schema check passes, and version-4 rows carry
 * their orderId.
 */
@RunWith(RobolectricTestRunner::class)
class TapDatabaseMigrationTest {

    /**
     * In-memory PreferencesUtil backed by a HashMap, so the database factory gets preferences
     * without device storage. Each getter casts with as? and falls back to the default when the
     * key is missing or holds another type. For example, after putInt("k", 1), getLong("k", 5)
     * answers 5, because a boxed Int is not a Long.
     */
    private class MapPreferences : PreferencesUtil {
        private val map = HashMap<String, Any>()
        override fun getBoolean(key: String, defaultValue: Boolean) = map[key] as? Boolean ?: defaultValue
        override fun putBoolean(key: String, value: Boolean) { map[key] = value }
        override fun getInt(key: String, defaultValue: Int) = map[key] as? Int ?: defaultValue
        override fun putInt(key: String, value: Int) { map[key] = value }
        override fun getLong(key: String, defaultValue: Long) = map[key] as? Long ?: defaultValue
        override fun putLong(key: String, value: Long) { map[key] = value }
        override fun getString(key: String, defaultValue: String) = map[key] as? String ?: defaultValue
        override fun putString(key: String, value: String) { map[key] = value }
    }

    @Test
    fun version3FileMigratesTo4() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The name matches the one the database is opened under, so the DaoModule call below opens
        // this file rather than a new one.
        val file = context.getDatabasePath("tap-database")
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE tap_sdk_outcomes (resultCode INTEGER NOT NULL, statusCode TEXT, statusMessage TEXT, amountAuthorized TEXT, approvalCode TEXT, transactionID TEXT NOT NULL, cardNo TEXT, cardType TEXT, cardHolderName TEXT, referenceNo TEXT, invoiceNo TEXT, acquirerID TEXT, aid TEXT, applicationCryptogram TEXT, terminalVerificationResults TEXT, transactionStatusInfo TEXT, transactionCert TEXT, merchantIdentifier TEXT, terminalIdentifier TEXT, contactlessCVMType TEXT, rrefNo TEXT, traceNo TEXT, transactionDate TEXT, transactionTime TEXT, posEntryType TEXT, batchNo TEXT, applicationLabel TEXT, merchantCategoryCode TEXT, cardExpiry TEXT, receiptUrl TEXT, canRetry INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(transactionID))")
            db.execSQL("CREATE TABLE tap_notify_record (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, url TEXT NOT NULL, resultCode INTEGER NOT NULL, statusCode TEXT NOT NULL)")
            db.execSQL("INSERT INTO tap_sdk_outcomes (resultCode, statusCode, transactionID, cardType, referenceNo, canRetry) VALUES (0, '00', 'T-3', 'Visa', 'ORDER-3', 1)")
            // Setting SQLite's user_version to 3 is what makes the later open run the upgrade from
            // 3.
            db.version = 3
        }

        val database = DaoModule.taoDatabase(context, MapPreferences())
        runBlocking {
            // The row is expected to be found by its referenceNo value ORDER-3, while its own
            // orderId stays null because that column did not exist when the row was written.
            val old = database.tapSDKOutcomeDao().findByOrderId("ORDER-3")!!
            assertEquals("T-3", old.transactionIdValue)
            assertEquals("00", old.statusCodeValue)
            // canRetry was stored as integer 1 and must read back as true.
            assertEquals(true, old.isCanRetry)
            assertNull(old.orderIdValue)

            // Only resultCode, transactionId and orderId are given; the other fields take
            // TapSDKOutcome's defaults, so canRetry is expected to be false.
            database.tapSDKOutcomeDao().insertOutcomes(
                TapSDKOutcome(resultCodeValue = 7005, transactionIdValue = "T-4", orderIdValue = "DD-4")
            )
            val added = database.tapSDKOutcomeDao().findByTransactionId("T-4")!!
            assertEquals("DD-4", added.orderIdValue)
            assertFalse(added.isCanRetry)

            database.tapNotifyRecordDao().insertRecords(NotifyRecord(url = "u", resultCode = 0, statusCode = "00"))
            database.tapNotifyRecordDao().insertRecords(NotifyRecord(url = "u", resultCode = 7005, statusCode = "1"))
            // Both records share url "u", but only the one with resultCode 0 and statusCode "00"
            // is expected to count as a success.
            assertEquals(2, database.tapNotifyRecordDao().countByUrl("u"))
            assertEquals(1, database.tapNotifyRecordDao().countSuccessByUrl("u"))
        }
        database.close()
    }
}
