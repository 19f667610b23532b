/*
 * Registers SaleViewModel with Hilt's ViewModel lookup. BindsModule puts it into the ViewModel map
 * in ViewModelComponent under its class name. KeyModule contributes the same name to the key set
 * in ActivityRetainedComponent. Both strings must equal the fully qualified class name for the
 * lookup to find this ViewModel.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale;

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

@OriginatingElement(topLevelClass = SaleViewModel.class)
public final class SaleViewModel_HiltModules {
  private SaleViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel")
    @HiltViewModelMap
    public abstract ViewModel bind(SaleViewModel saleViewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel";
    }
  }
}
