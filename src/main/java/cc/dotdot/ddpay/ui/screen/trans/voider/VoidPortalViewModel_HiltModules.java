/*
 * Registers VoidPortalViewModel with Hilt's view model lookup through two modules that must share
 * one string key. KeyModule is installed in the activity-retained component and adds the key to
 * the KeySet set. BindsModule is installed in the view model component and places the view model
 * into the ViewModel map under that same key, so one class name reaches both entries.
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
    topLevelClass = VoidPortalViewModel.class
)
public final class VoidPortalViewModel_HiltModules {
  private VoidPortalViewModel_HiltModules() {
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
      // Must match the @StringKey on bindViewModel character for character; otherwise the key in
      // the set has no matching map entry.
      return "cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding has no body: the concrete VoidPortalViewModel, built by its own factory, is
     * exposed as a plain ViewModel map value.
     */
    @Binds
    @IntoMap
    @StringKey("cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel")
    @HiltViewModelMap
    public abstract ViewModel bindViewModel(VoidPortalViewModel vm);
  }
}
