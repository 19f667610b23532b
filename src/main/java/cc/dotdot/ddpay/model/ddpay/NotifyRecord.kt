/*
 * Stores the outcome of a notify request as a Room row in tap_notify_record, and it can also be
 * serialized by Gson and parcelled. id defaults to 0, so Room assigns a fresh key on insert.
 */
package cc.dotdot.ddpay.model.ddpay

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity(tableName = "tap_notify_record")
data class NotifyRecord(
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("url")
    val url: String,
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("statusCode")
    val statusCode: String,
) : Parcelable
