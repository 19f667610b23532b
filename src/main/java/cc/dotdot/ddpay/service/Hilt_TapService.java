/*
 * Base for the tap service: it gives each service a lazily built ServiceComponentManager and uses
 * its component to set the service's fields when onCreate runs. generatedComponent() goes through
 * componentManager(), and inject() casts the result to TapService_GeneratedInjector and passes in
 * this instance.
 */
package cc.dotdot.ddpay.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Hilt boilerplate class */
public abstract class Hilt_TapService extends Service implements
                GeneratedComponentManagerHolder 
{
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_TapService(){}

    @Override
    public final Object generatedComponent(){
        return componentManager().generatedComponent();
    }

    @Override
    public final ServiceComponentManager componentManager(){
        // The volatile field allows the unlocked fast path, and the re-check under componentLock
        // means only one manager is ever stored.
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
        // The flag makes inject() run its body at most once per instance.
        if(!injected){
            injected = true;
            ((TapService_GeneratedInjector) generatedComponent()).injectTapService(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate() {
        // The fields are set before Service.onCreate and before any subclass code that follows its
        // super call.
        inject();
        super.onCreate();
    }


}
