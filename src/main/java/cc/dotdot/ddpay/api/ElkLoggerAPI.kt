/*
 * Posts one log entry to a fixed logging path on the pay host.
 */
package cc.dotdot.ddpay.api

import cc.dotdot.ddpay.model.elk.ElkLoggerBody
import cc.dotdot.ddpay.model.elk.ElkLoggerData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ElkLoggerAPI {
    @POST(value = "apis/logger/ddtap")
    fun sendLog(@Body body: ElkLoggerBody): Call<ElkLoggerData>
}
