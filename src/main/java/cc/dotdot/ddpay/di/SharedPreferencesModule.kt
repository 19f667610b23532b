/*
 * Supplies the app's SharedPreferences as one singleton backed by the file named AppPreferences.
 */
package cc.dotdot.ddpay.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SharedPreferencesModule {

    @Provides
    @Singleton
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences {
        // MODE_PRIVATE keeps the file readable only by this app, and Android returns the same
        // object for repeated calls with this name.
        return context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE)
    }
}
