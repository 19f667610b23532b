/*
 * Registers ReceiptWebViewModel with Hilt's view model support. KeyModule contributes the class
 * name to the key set in the activity-retained component, and BindsModule contributes the injected
 * instance to a map of ViewModel keyed by strings in the view model component.
 */
package cc.dotdot.ddpay.ui.screen.idoo;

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
    topLevelClass = ReceiptWebViewModel.class
)
public final class ReceiptWebViewModel_HiltModules {
  private ReceiptWebViewModel_HiltModules() {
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
      return "cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keyed by the same string KeyModule.provide returns; changing one without the other separates
     * the key set entry from the map entry.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel")
    public abstract ViewModel bind(ReceiptWebViewModel vm);
  }
}
