/*
 * Registers TerminalViewModel with Hilt in two halves that must share one key. KeyModule adds the
 * class name to the activity-retained key set, and BindsModule maps that same name to the
 * ViewModel inside the ViewModel component.
 */
package cc.dotdot.ddpay.ui.screen.terminal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = TerminalViewModel.class
)
public final class TerminalViewModel_HiltModules {
  private TerminalViewModel_HiltModules() {
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey on BindsModule.binds character for character, or the key set and
      // the ViewModel map would not line up.
      return "cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel";
    }
  }

  @Module
  @InstallIn({ViewModelComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(TerminalViewModel vm);
  }
}
