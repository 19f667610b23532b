/*
 * Binds the AES implementation as the app-wide symmetric cipher and defines the qualifier needed
 * to request it.
 */
package cc.dotdot.ddpay.di

import cc.dotdot.ddpay.util.cipher.AESUtil
import cc.dotdot.ddpay.util.cipher.SymmetricCipherUtil
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention

@Module
@InstallIn(SingletonComponent::class)
abstract class CipherModule {
    /**
     * Consumers must ask for SymmetricCipherUtil annotated with CipherModule.AES; an unqualified
     * request does not match this binding.
     */
    @Binds
    @AES
    @Singleton
    abstract fun bindSymmetricCipher(impl: AESUtil): SymmetricCipherUtil

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AES
}
