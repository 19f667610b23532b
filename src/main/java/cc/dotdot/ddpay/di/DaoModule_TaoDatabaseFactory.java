/*
 * Supplies the TapDatabase binding. get() resolves the application Context and a PreferencesUtil,
 * passes them to DaoModule's taoDatabase, and rejects a null result. The two DAO factories in this
 * package take this database as their only input.
 */
package cc.dotdot.ddpay.di;

import android.content.Context;

import cc.dotdot.ddpay.dao.TapDatabase;
import cc.dotdot.ddpay.util.PreferencesUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ApplicationContext qualifier applies to the Context input, so the database receives the
 * application-level Context rather than an Activity's.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaoModule_TaoDatabaseFactory implements Factory<TapDatabase> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesUtil> preferencesUtilProvider;

  public DaoModule_TaoDatabaseFactory(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    this.contextProvider = contextProvider;
    this.preferencesUtilProvider = preferencesUtilProvider;
  }

  @Override
  public TapDatabase get() {
    // The Context is resolved before PreferencesUtil on each call.
    return provideTapDatabase(contextProvider.get(), preferencesUtilProvider.get());
  }

  public static DaoModule_TaoDatabaseFactory create(Provider<Context> contextProvider,
      Provider<PreferencesUtil> preferencesUtilProvider) {
    return new DaoModule_TaoDatabaseFactory(contextProvider, preferencesUtilProvider);
  }

  public static TapDatabase provideTapDatabase(Context context,
      PreferencesUtil preferencesUtil) {
    // Throws NullPointerException if taoDatabase returns null.
    return Preconditions.checkNotNullFromProvides(DaoModule.INSTANCE.taoDatabase(context, preferencesUtil));
  }
}
