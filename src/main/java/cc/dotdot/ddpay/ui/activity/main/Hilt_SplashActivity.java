/*
 * Gives SplashActivity Hilt field injection plus a lazily built activity component and saved-state
 * holder. Injection is tied to the context-available callback that each constructor registers, so
 * fields are filled inside ComponentActivity's onCreate, before subclass code runs.
 * componentManager supplies the one ActivityComponentManager used by injection, generatedComponent
 * and initSavedStateHandleHolder. The holder is set up after super.onCreate and cleared in
 * onDestroy.
 */
package cc.dotdot.ddpay.ui.activity.main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SplashActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread reading it without the lock never sees a partly constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Set once on first injection and never reset, so later callbacks do nothing.
   */
  private boolean injected = false;

  Hilt_SplashActivity() {
    addContextListener();
  }

  Hilt_SplashActivity(int contentLayoutId) {
    super(contentLayoutId);
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            Hilt_SplashActivity.this.injectIfNeeded();
          }
        });
  }

  private void initSavedStateHandleHolder() {
    // When the application does not host Hilt's component, no holder is fetched and the field
    // remains null.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      // Extras are copied in only when the holder is invalid.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The first null check avoids taking the lock on later calls, and the second, under the lock,
    // ensures only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Returns the ActivityComponentManager to be used by this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    if (!injected) {
      // Marked before injecting so that re-entry during injection cannot inject again.
      injected = true;
      ((SplashActivity_GeneratedInjector) generatedComponent()).injectSplashActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when onCreate skipped the holder because the application lacked Hilt's component.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
