/*
 * Supplies the TapSDKOutcomeDao binding. get() resolves the TapDatabase, passes it to DaoModule's
 * provideTapSDKOutcomeDao, and then checks for null. Its shape matches the TapNotifyRecordDao
 * factory and differs only in the DAO it requests.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.dao.TapDatabase;
import cc.dotdot.ddpay.dao.TapSDKOutcomeDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Recorded as Singleton, but this class keeps no instance of its own.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaoModule_TapSDKOutcomeDaoFactory implements Factory<TapSDKOutcomeDao> {
  // Resolved on each get(), so the DAO is built from the database instance the provider returns at
  // that time.
  private final Provider<TapDatabase> taoDatabaseProvider;

  public DaoModule_TapSDKOutcomeDaoFactory(Provider<TapDatabase> taoDatabaseProvider) {
    this.taoDatabaseProvider = taoDatabaseProvider;
  }

  @Override
  public TapSDKOutcomeDao get() {
    return provideTapSDKOutcomeDao(taoDatabaseProvider.get());
  }

  public static DaoModule_TapSDKOutcomeDaoFactory create(
      Provider<TapDatabase> taoDatabaseProvider) {
    return new DaoModule_TapSDKOutcomeDaoFactory(taoDatabaseProvider);
  }

  public static TapSDKOutcomeDao provideTapSDKOutcomeDao(TapDatabase taoDatabase) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.provideTapSDKOutcomeDao(taoDatabase));
  }
}
