/*
 * Dagger factory that builds PreferencesUtilImpl from two providers: an application Context and a
 * SymmetricCipherUtil, whose qualifier metadata names the AES binding from CipherModule. get()
 * resolves both and calls newInstance, which fixes the constructor argument order.
 */
package cc.dotdot.ddpay.util;

import android.content.Context;

import cc.dotdot.ddpay.util.cipher.SymmetricCipherUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded, so nothing here caches the result, and each get() yields a fresh object.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext", "cc.dotdot.ddpay.di.CipherModule.AES"})
@DaggerGenerated
public final class PreferencesUtilImpl_Factory implements Factory<PreferencesUtilImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SymmetricCipherUtil> cipherUtilProvider;

  public PreferencesUtilImpl_Factory(Provider<Context> contextProvider,
      Provider<SymmetricCipherUtil> cipherUtilProvider) {
    this.contextProvider = contextProvider;
    this.cipherUtilProvider = cipherUtilProvider;
  }

  @Override
  public PreferencesUtilImpl get() {
    // The Context is resolved before the cipher utility, and each get() asks both providers again.
    return newInstance(contextProvider.get(), cipherUtilProvider.get());
  }

  public static PreferencesUtilImpl_Factory create(Provider<Context> contextProvider,
      Provider<SymmetricCipherUtil> cipherUtilProvider) {
    return new PreferencesUtilImpl_Factory(contextProvider, cipherUtilProvider);
  }

  public static PreferencesUtilImpl newInstance(Context context,
      SymmetricCipherUtil cipherUtil) {
    return new PreferencesUtilImpl(context, cipherUtil);
  }
}
