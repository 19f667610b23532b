/*
 * Base for the tap foreground service: it builds one ServiceComponentManager per service on first
 * use and, in onCreate, uses its component to set the service's fields. componentManager() creates
 * the manager, generatedComponent() asks it for the component, and inject() casts that component
 * to TapForegroundService_GeneratedInjector and passes this instance in.
 */
package cc.dotdot.ddpay.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt boilerplate class */
public abstract class Hilt_TapForegroundService extends Service implements
                GeneratedComponentManagerHolder 
{
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_TapForegroundService(){}

    @Override
    public final Object generatedComponent(){
        return componentManager().generatedComponent();
    }

    @Override
    public final ServiceComponentManager componentManager(){
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (componentManager == null){
            synchronized(componentLock) {
                if(componentManager == null){
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }
    
    protected void inject(){
        // The flag is set before injecting, so a later call to inject() does nothing.
        if(!injected){
            injected = true;
            ((TapForegroundService_GeneratedInjector) generatedComponent()).injectTapForegroundService(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // Injection happens before super.onCreate(), so a subclass that calls super first finds
        // its fields already set.
        inject();
        super.onCreate();
    }


}
