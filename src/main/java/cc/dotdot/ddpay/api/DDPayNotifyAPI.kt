/*
 * Retrofit interface that posts sale and void notifications. Each call takes a caller-supplied
 * @Url, and APIModule builds it on the QR-host Retrofit.
 */
package cc.dotdot.ddpay.api

import cc.dotdot.ddpay.model.ddpay.NotifySaleBody
import cc.dotdot.ddpay.model.ddpay.NotifySaleData
import cc.dotdot.ddpay.model.ddpay.NotifyVoidBody
import cc.dotdot.ddpay.model.ddpay.NotifyVoidData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface DDPayNotifyAPI {
    @POST
    fun notifyVoid(@Url url: String, @Body body: NotifyVoidBody): Call<NotifyVoidData>

    @POST
    fun notifySale(@Url url: String, @Body body: NotifySaleBody): Call<NotifySaleData>
}
