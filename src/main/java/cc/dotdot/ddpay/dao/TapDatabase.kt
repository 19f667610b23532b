/*
 * Room database with one table for TapSDKOutcome and one for NotifyRecord, each reached through
 * its own DAO.
 */
package cc.dotdot.ddpay.dao

import androidx.room.Database
import androidx.room.RoomDatabase
import cc.dotdot.ddpay.model.ddpay.NotifyRecord
import cc.dotdot.ddpay.util.tap.TapSDKOutcome

/**
 * Changing either entity's columns requires raising version; otherwise Room fails when it opens
 * the database.
 */
@Database(entities = [TapSDKOutcome::class, NotifyRecord::class], version = 4, exportSchema = false)
abstract class TapDatabase : RoomDatabase() {
    abstract fun tapSDKOutcomeDao(): TapSDKOutcomeDao
    abstract fun tapNotifyRecordDao(): TapNotifyRecordDao
}
