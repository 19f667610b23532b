/*
 * Holds an account id, shop id, username and shop name, as a Parcelable object that goes to and
 * from JSON through GsonHelper. fromUserData builds it from a user's first shop. It returns a
 * placeholder with id -1 and empty strings when no shop can be read.
 */
package cc.dotdot.ddpay.model.app

import android.os.Parcelable
import cc.dotdot.ddpay.util.GsonHelper
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * 用戶網頁專用資料
 */
@Parcelize
data class UserWebData(
    @SerializedName("accountId")
    val accountId: Int,

    @SerializedName("shopId")
    val shopId: String,

    @SerializedName("username")
    val username: String,

    @SerializedName("shopName")
    val shopName: String
)

: Parcelable
{
    fun toJson(): String {
        return GsonHelper.instance.toJson2(this)
    }
    companion object {
        fun fromJson(json: String): UserWebData{
            return GsonHelper.instance.fromJson(json, UserWebData::class.java)
        }
        fun fromUserData(user: UserData?): UserWebData{
            try{
                // Only the first shop is used, and any further shops are ignored. A null user or
                // an empty shop list skips the block.
                user?.shops?.firstOrNull()?.let {
                    val username = user.username
                    val shopId = it.shopId
                    val shopName = it.shopName
                    val accountId = it.accountId

                    // let is inline, so this return leaves fromUserData directly.
                    return UserWebData(accountId, shopId, username, shopName)
                }

                // The catch below takes this exception, so a missing shop gives the same
                // placeholder as any other failure.
                throw  Exception("no shop")
            }catch (e: Exception){
                return UserWebData(-1, "", "", "");
            }
        }
    }
}
