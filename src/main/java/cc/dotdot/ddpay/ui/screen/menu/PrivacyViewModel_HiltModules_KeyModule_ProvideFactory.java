/*
 * Supplies the PrivacyViewModel key string to the graph by delegating to KeyModule.provide and
 * rejecting null through checkNotNullFromProvides. The factory has no state, so one lazily built
 * instance is shared by every create call.
 */
package cc.dotdot.ddpay.ui.screen.menu;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PrivacyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PrivacyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PrivacyViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created on first access to the holder, and JVM class initialization makes that
   * happen only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final PrivacyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacyViewModel_HiltModules_KeyModule_ProvideFactory();

    static PrivacyViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
