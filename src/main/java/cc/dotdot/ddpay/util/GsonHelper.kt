/*
 * Shares one Gson instance that writes null fields instead of dropping them, exposed directly and
 * through thin serialize and deserialize wrappers.
 */
package cc.dotdot.ddpay.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type

object GsonHelper {
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    val instance get() = this

    fun getGson() = gson

    // 顯式序列化
    fun <T> toJson2(data: T): String {
        return gson.toJson(data)
    }

    // 顯式反序列化
    fun <T> fromJson(json: String, type: Type): T {
        return gson.fromJson(json, type)
    }
}
