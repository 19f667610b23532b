/*
 * Registers ReceiptViewModel with Hilt's ViewModel lookup in two parts. BindsModule puts it into
 * the ViewModel map, keyed by its class name, inside ViewModelComponent. KeyModule adds the same
 * name to the key set held in ActivityRetainedComponent. Both strings must equal the class's fully
 * qualified name, because the key set decides which classes the map is asked for.
 */
package cc.dotdot.ddpay.ui.screen.trans.receipt;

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

@OriginatingElement(topLevelClass = ReceiptViewModel.class)
public final class ReceiptViewModel_HiltModules {
  private ReceiptViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel")
    @HiltViewModelMap
    public abstract ViewModel bind(ReceiptViewModel receiptViewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel";
    }
  }
}
