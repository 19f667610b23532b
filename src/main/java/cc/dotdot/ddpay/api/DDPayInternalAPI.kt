/*
 * Retrofit interface for shop terminal calls. Paths are relative to the base URL, and shopId and
 * terminalId are filled into the path. APIModule builds it on the auth Retrofit, so these calls
 * pass through the auth interceptor.
 */
package cc.dotdot.ddpay.api

import cc.dotdot.ddpay.model.ddpay.ApplyDiscountsBody
import cc.dotdot.ddpay.model.ddpay.RegTerminalBody
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.model.ddpay.UnRegTerminalBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface DDPayInternalAPI {

    /**
     * The create-if-none=true flag is fixed in the path and is sent on every call.
     */
    @GET("apis/shops/{shopId}/terminals?create-if-none=true")
    fun getTerminals(
        @Path("shopId") shopId: String,
    ) : Call<List<Terminal>>

    @GET("apis/shops/{shopId}/terminals/{terminalId}")
    fun getTerminal(
        @Path("shopId") shopId: String,
        @Path("terminalId") terminalId: String,
    ) : Call<Terminal>

    /**
     * Returns Call<Any>, so no response model is mapped for registering.
     */
    @POST("apis/shops/{shopId}/terminals/{terminalId}/register")
    fun registerTerminal(
        @Path("shopId") shopId: String,
        @Path("terminalId") terminalId: String,
        @Body body: RegTerminalBody
    ) : Call<Any>

    @POST("apis/shops/{shopId}/terminals/{terminalId}/unregister")
    fun unregisterTerminal(
        @Path("shopId") shopId: String,
        @Path("terminalId") terminalId: String,
        @Body body: UnRegTerminalBody
    ) : Call<Any>

    @POST
    fun applyDiscounts(@Url url: String, @Body body: ApplyDiscountsBody): Call<Any>

}
