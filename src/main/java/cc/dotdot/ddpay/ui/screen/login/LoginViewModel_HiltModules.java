/*
 * Registers LoginViewModel with Hilt's view model lookup in two halves that must use the same key
 * string. BindsModule runs in the view model component and puts the injected LoginViewModel into a
 * map under its fully qualified class name. KeyModule runs in the activity-retained component and
 * adds that same name to a key set. If the class is renamed or moved, both strings must change
 * together.
 */
package cc.dotdot.ddpay.ui.screen.login;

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
    topLevelClass = LoginViewModel.class
)
public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds needs no body, because Dagger maps the concrete LoginViewModel to the ViewModel type
     * under the string key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("cc.dotdot.ddpay.ui.screen.login.LoginViewModel")
    public abstract ViewModel bind(LoginViewModel viewModel);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned name must equal the StringKey above, or the key set and the view model map fall
     * out of step.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "cc.dotdot.ddpay.ui.screen.login.LoginViewModel";
    }
  }
}
