/*
 * Supplies the TapNotifyRecordDao binding by resolving the TapDatabase and passing it to
 * DaoModule's provideTapNotifyRecordDao, with a non-null check on the result.
 */
package cc.dotdot.ddpay.di;

import cc.dotdot.ddpay.dao.TapDatabase;
import cc.dotdot.ddpay.dao.TapNotifyRecordDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Singleton is metadata only. get() does not cache, so repeated calls reach the module again
 * unless the component stores the result.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaoModule_TapNotifyRecordDaoFactory implements Factory<TapNotifyRecordDao> {
  // This is the same TapDatabase binding the TapSDKOutcomeDao factory uses.
  private final Provider<TapDatabase> taoDatabaseProvider;

  public DaoModule_TapNotifyRecordDaoFactory(Provider<TapDatabase> taoDatabaseProvider) {
    this.taoDatabaseProvider = taoDatabaseProvider;
  }

  @Override
  public TapNotifyRecordDao get() {
    return provideTapNotifyRecordDao(taoDatabaseProvider.get());
  }

  public static DaoModule_TapNotifyRecordDaoFactory create(
      Provider<TapDatabase> taoDatabaseProvider) {
    return new DaoModule_TapNotifyRecordDaoFactory(taoDatabaseProvider);
  }

  public static TapNotifyRecordDao provideTapNotifyRecordDao(TapDatabase taoDatabase) {
    // A null from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.provideTapNotifyRecordDao(taoDatabase));
  }
}
