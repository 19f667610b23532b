package cc.dotdot.ddpay.di

import cc.dotdot.ddpay.util.UncaughtExceptionHandler
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * The shared [SupervisorJob] keeps a failing child from cancelling the scopes built on it.
 */
@Module
@InstallIn(SingletonComponent::class)
object ScopeModule {
    // Provides one and the same instance of Job to the entire project.
    // Single instance of Job is enough for many scopes.
    @Singleton
    @IOJob
    @Provides
    fun provideIOJob(): Job = SupervisorJob()

    // Provide one CoroutineScope instance for whole app
    // Apply the defined Job as a parent job
    @IOScope
    @Singleton
    @Provides
    fun providerIOScope(@IOJob job: Job): CoroutineScope =
        CoroutineScope(Dispatchers.IO
            .plus(job).plus(CoroutineName("IOScope"))
            .plus(object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
                CoroutineExceptionHandler
            ) {
                // Exceptions thrown in this scope are forwarded to the app's uncaught-exception
                // handler and reported on the current worker thread.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    UncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception)
                }
            }))

    @ServiceScope
    @Singleton
    @Provides
    fun providerServiceScope(@IOJob job: Job): CoroutineScope =
        CoroutineScope(Dispatchers.IO
            .plus(job).plus(CoroutineName("ServiceScope"))
            .plus(object : CoroutineExceptionHandler, AbstractCoroutineContextElement(
                CoroutineExceptionHandler
            ) {
                // Same forwarding as IOScope, so failures in either scope are reported alike.
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    UncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception)
                }
            }))


    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IOScope

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IOJob

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ServiceScope
}
