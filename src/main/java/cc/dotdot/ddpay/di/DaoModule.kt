/*
 * Builds the single Room database for tap records and hands out its two DAOs. The database is
 * opened with migrations that step older files up to schema version 4. Both DAO providers take the
 * database as a parameter, so Hilt creates it first and every DAO shares that one instance.
 */
package cc.dotdot.ddpay.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cc.dotdot.ddpay.dao.TapDatabase
import cc.dotdot.ddpay.dao.TapNotifyRecordDao
import cc.dotdot.ddpay.dao.TapSDKOutcomeDao
import cc.dotdot.ddpay.util.PreferencesUtil
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlin.random.Random

@Module
@InstallIn(SingletonComponent::class)
object DaoModule {

    @Provides
    @Singleton
    fun taoDatabase(
        @ApplicationContext context: Context,
        preferencesUtil: PreferencesUtil
    ): TapDatabase {
        // getString falls back to an empty string when the key is absent, so the write below
        // happens only until a value has been stored.
        val data = preferencesUtil.getString("tap-database", "")
        if (data.isEmpty()) {
            preferencesUtil.putString("tap-database", Random.nextBytes(64).toString())
        }
        // Room chains these migrations when opening, so a version 1 file is upgraded 1 to 2, then
        // 2 to 3, then 3 to 4, in order.
        val migration1to2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
            CREATE TABLE IF NOT EXISTS tap_notify_record(
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `url` TEXT NOT NULL,
                `resultCode` INTEGER NOT NULL,
                `statusCode` TEXT NOT NULL
            )
        """)
            }
        }

        // SQLite rejects adding a NOT NULL column that has no default, so existing outcome rows
        // get canRetry 0.
        val migration2to3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the new column to the tap_sdk_outcomes table.
                database.execSQL("ALTER TABLE tap_sdk_outcomes ADD COLUMN canRetry INTEGER NOT NULL DEFAULT 0")
            }
        }

        // orderId is nullable, so rows written before version 4 read back with a null orderId.
        val migration3to4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE tap_sdk_outcomes ADD COLUMN orderId TEXT")
            }
        }

        return Room.databaseBuilder(
            context,
            TapDatabase::class.java,
            "tap-database"
        ).addMigrations(migration1to2, migration2to3, migration3to4).build()
    }

    @Provides
    @Singleton
    fun provideTapNotifyRecordDao(taoDatabase: TapDatabase): TapNotifyRecordDao {
        return taoDatabase.tapNotifyRecordDao()
    }

    @Provides
    @Singleton
    fun provideTapSDKOutcomeDao(taoDatabase: TapDatabase): TapSDKOutcomeDao {
        return taoDatabase.tapSDKOutcomeDao()
    }
}
