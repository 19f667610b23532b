/*
 * Hooks FixedQRViewModel into Hilt's view model lookup with two modules. KeyModule contributes the
 * class name to the key set of the activity-retained component, and BindsModule contributes the
 * injected instance to a map of ViewModel keyed by that same name in the view model component.
 */
package cc.dotdot.ddpay.ui.screen.fixedqr;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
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
    topLevelClass = FixedQRViewModel.class
)
public final class FixedQRViewModel_HiltModules {
  private FixedQRViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the @StringKey on BindsModule.bind character for character, or the key set and
      // the map would refer to different entries.
      return "cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel")
    public abstract ViewModel bind(FixedQRViewModel vm);
  }
}
