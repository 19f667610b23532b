/*
 * Registers an empty Hilt module in the activity component; it contributes no bindings.
 */
package cc.dotdot.ddpay.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

@InstallIn(ActivityComponent::class)
@Module
object ActivityModule {

}
