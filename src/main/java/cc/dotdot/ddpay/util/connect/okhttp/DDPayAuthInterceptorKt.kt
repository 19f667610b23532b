/*
 * Copies a request and adds an Authorization header of the form "type token", for example "Bearer
 * abc".
 */
package cc.dotdot.ddpay.util.connect.okhttp

import okhttp3.Request

private fun Request.addAuthHeader(type:String, token:String) : Request
{
    return this.newBuilder().addHeader("Authorization","$type $token").build()
}
fun Request.withAuthHeader(type:String, token:String) : Request = addAuthHeader(type, token)
