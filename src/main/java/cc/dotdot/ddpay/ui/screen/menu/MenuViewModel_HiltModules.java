/*
 * Registers MenuViewModel with Hilt's view model lookup in two halves that must agree on one key
 * string. BindsModule runs in the view model component and maps the injected MenuViewModel to
 * ViewModel under its fully qualified class name. KeyModule runs in the activity-retained
 * component and adds the same name to the key set. Renaming or moving the class means both strings
 * must change together.
 */
package cc.dotdot.ddpay.ui.screen.menu;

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
    topLevelClass = MenuViewModel.class
)
public final class MenuViewModel_HiltModules {
  private MenuViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds needs no body, because Dagger creates the map entry under this string key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("cc.dotdot.ddpay.ui.screen.menu.MenuViewModel")
    public abstract ViewModel bind(MenuViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The name returned here must match the StringKey above, or the key set and the map disagree.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "cc.dotdot.ddpay.ui.screen.menu.MenuViewModel";
    }
  }
}
