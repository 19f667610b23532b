/*
 * Stores Tap SDK outcomes and looks them up by transaction ID or reference number.
 */
package cc.dotdot.ddpay.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cc.dotdot.ddpay.util.tap.TapSDKOutcome

@Dao
interface TapSDKOutcomeDao {
    /**
     * With REPLACE, an outcome whose primary key already exists overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOutcomes(vararg outcome: TapSDKOutcome)

    /**
     * Returns null when no row matches; if several rows match, Room returns the first one.
     */
    @Query("SELECT * FROM tap_sdk_outcomes WHERE transactionID = :id")
    suspend fun findByTransactionId(id: String): TapSDKOutcome?

    @Query("SELECT * FROM tap_sdk_outcomes WHERE referenceNo = :orderId")
    suspend fun findByOrderId(orderId: String): TapSDKOutcome?
}
