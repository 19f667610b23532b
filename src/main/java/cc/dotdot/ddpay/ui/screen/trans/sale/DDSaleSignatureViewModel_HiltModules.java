/*
 * Registers DDSaleSignatureViewModel with Hilt's ViewModel lookup. BindsModule adds it to the
 * ViewModel map in ViewModelComponent under its class name. KeyModule adds that same name to the
 * key set in ActivityRetainedComponent. The two strings must stay equal to the fully qualified
 * class name, or the key set and map disagree about which ViewModel can be built.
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

@OriginatingElement(topLevelClass = DDSaleSignatureViewModel.class)
public final class DDSaleSignatureViewModel_HiltModules {
  private DDSaleSignatureViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel")
    @HiltViewModelMap
    public abstract ViewModel bind(DDSaleSignatureViewModel dDSaleSignatureViewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel";
    }
  }
}
