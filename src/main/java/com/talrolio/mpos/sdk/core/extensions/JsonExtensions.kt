/*
 * Turns any object into JSON text with the shared prettified Gson.
 */
package com.talrolio.mpos.sdk.core.extensions

import com.talrolio.mpos.sdk.core.debug.logger.PrettifiedGson

fun Any.toJSONString(): String = PrettifiedGson.gsonInstance().toJson(this)

/**
 * Both functions compile to a static toJSONString(Object), so this one needs its own JVM name.
 */
@JvmName("toJSONStringOf")
fun toJSONString(any: Any): String = any.toJSONString()
