/*
 * Wires VoidViewModel into Hilt's view model map with a pair of modules. KeyModule publishes the
 * class-name key into the activity-retained KeySet. BindsModule maps that same key to the view
 * model inside the view model component. Private constructors block instantiation, so only their
 * static and abstract methods are used.
 */
package cc.dotdot.ddpay.ui.screen.trans.voider;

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
    topLevelClass = VoidViewModel.class
)
public final class VoidViewModel_HiltModules {
  private VoidViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provideViewModelKey() {
      // Has to match the @StringKey on bindViewModel exactly, or the set entry and the map entry
      // no longer pair up.
      return "cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only declares the binding; the VoidViewModel itself comes from its own factory with its
     * three dependencies.
     */
    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VoidViewModel vm);
  }
}
