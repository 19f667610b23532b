/*
 * Reads Parcelable extras on any API level: from API 33 the typed overloads are used, and below
 * that the untyped call's result is cast to T without a check.
 */
package cc.dotdot.ddpay.util.tap

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable

@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T> Intent.getParcelableExtraCompat(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= 33) getParcelableExtra(key, clazz) else getParcelableExtra<Parcelable>(key) as T?
}

@Suppress("DEPRECATION", "UNCHECKED_CAST")
fun <T> Bundle.getParcelableCompat(key: String, clazz: Class<T>): T? {
    return if (Build.VERSION.SDK_INT >= 33) getParcelable(key, clazz) else getParcelable<Parcelable>(key) as T?
}
