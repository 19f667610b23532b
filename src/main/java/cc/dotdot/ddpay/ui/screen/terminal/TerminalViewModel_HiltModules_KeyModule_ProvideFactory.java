/*
 * Supplies the TerminalViewModel key string to the HiltViewModelMap.KeySet binding. It uses one
 * shared factory instance, because the factory holds no state.
 */
package cc.dotdot.ddpay.ui.screen.terminal;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class TerminalViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTerminal();
  }

  public static TerminalViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provideTerminal() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide returns null, so
    // a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(TerminalViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the JVM creates INSTANCE on first use of this class, which happens inside
   * create, and class initialisation makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final TerminalViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TerminalViewModel_HiltModules_KeyModule_ProvideFactory();

    static TerminalViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
