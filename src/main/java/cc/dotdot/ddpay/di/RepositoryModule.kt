/*
 * Binds the preferences repository interface to its implementation as an app-wide singleton.
 */
package cc.dotdot.ddpay.di

import cc.dotdot.ddpay.repo.preference.PreferencesRepo
import cc.dotdot.ddpay.repo.preference.PreferencesRepoImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    /**
     * Every injection of PreferencesRepo receives the same PreferencesRepoImpl instance.
     */
    @Binds
    @Singleton
    abstract fun bindPreferencesRepo(
        repo: PreferencesRepoImpl
    ): PreferencesRepo

}
