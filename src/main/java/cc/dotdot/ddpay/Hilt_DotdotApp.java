/*
 * Base class for the application: it owns the root injection component and fills in the app's
 * fields during onCreate. The manager builds the component lazily from the supplier below, and
 * inject casts that component to the app injector.
 */
package cc.dotdot.ddpay;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DotdotApp extends Application implements GeneratedComponentManagerHolder {
  /**
   * Passing this application to ApplicationContextModule makes it the context binding for the
   * whole graph.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
          @Override
          public Object get() {
              return DaggerDotdotApp_HiltComponents_SingletonC.builder()
                      .applicationContextModule(new ApplicationContextModule(Hilt_DotdotApp.this))
                      .build();
          }
      });

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  /**
   * The flag is set before injecting, so every call after the first does nothing.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((DotdotApp_GeneratedInjector) generatedComponent()).injectDotdotApp((DotdotApp) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass's fields are set once its own call to
    // super.onCreate returns.
    inject();
    super.onCreate();
  }
}
