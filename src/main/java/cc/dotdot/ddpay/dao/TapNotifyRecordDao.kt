/*
 * Stores notification records and counts them by URL, both overall and for successful attempts
 * only.
 */
package cc.dotdot.ddpay.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.dotdot.ddpay.model.ddpay.NotifyRecord

@Dao
interface TapNotifyRecordDao {
    /**
     * REPLACE means a record with an existing primary key overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecords(vararg records: NotifyRecord)

    @Query("SELECT COUNT(id) FROM tap_notify_record WHERE url = :url")
    suspend fun countByUrl(url: String): Int

    /**
     * Counts only the rows whose resultCode is 0.
     */
    @Query("SELECT COUNT(id) FROM tap_notify_record WHERE url = :url and resultCode = 0")
    suspend fun countSuccessByUrl(url: String): Int
}
