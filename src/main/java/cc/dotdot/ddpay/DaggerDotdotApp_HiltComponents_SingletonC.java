/*
 * Assembles the app's object graph as a tree of Hilt components: one root singleton component
 * built from an ApplicationContextModule, and child components for activity-retained, activity,
 * fragment, view, ViewModel and service scopes, each made by a small builder that carries
 * references to its ancestors. Objects come from SwitchingProvider instances that map an integer
 * id to one constructor or module factory call. Wrapping one in DoubleCheck.provider caches its
 * first result, while a bare one builds a fresh object on every get. Activities and services ask
 * their component to inject fields, and the component pulls shared instances from SingletonCImpl,
 * building their dependencies lazily on first use.
 */
package cc.dotdot.ddpay;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import cc.dotdot.ddpay.api.DDPayAuthAPI;
import cc.dotdot.ddpay.api.DDPayInternalAPI;
import cc.dotdot.ddpay.api.DDPayNotifyAPI;
import cc.dotdot.ddpay.api.ElkLoggerAPI;
import cc.dotdot.ddpay.dao.TapDatabase;
import cc.dotdot.ddpay.dao.TapNotifyRecordDao;
import cc.dotdot.ddpay.dao.TapSDKOutcomeDao;
import cc.dotdot.ddpay.di.APIModule_ProviderDDPayAuthAPIFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderDDPayAuthInterceptorFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderDDPayAuthRetrofitFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderDDPayInternalAPIFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderDDPayRetrofitFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderDDQRRetrofitFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderElkLoggerAPIFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderOKHttpFactory;
import cc.dotdot.ddpay.di.APIModule_ProviderTapAPIFactory;
import cc.dotdot.ddpay.di.DaoModule_TaoDatabaseFactory;
import cc.dotdot.ddpay.di.DaoModule_TapNotifyRecordDaoFactory;
import cc.dotdot.ddpay.di.DaoModule_TapSDKOutcomeDaoFactory;
import cc.dotdot.ddpay.di.ScopeModule_ProviderIOJobFactory;
import cc.dotdot.ddpay.di.ScopeModule_ProviderIOScopeFactory;
import cc.dotdot.ddpay.di.ScopeModule_ProviderServiceScopeFactory;
import cc.dotdot.ddpay.di.SharedPreferencesModule_ProvideSharedPreferencesFactory;
import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepo;
import cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepoImpl;
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepo;
import cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepoImpl;
import cc.dotdot.ddpay.repo.elk.ElkLoggerRepo;
import cc.dotdot.ddpay.repo.elk.ElkLoggerRepoImpl;
import cc.dotdot.ddpay.repo.preference.PreferencesRepo;
import cc.dotdot.ddpay.repo.preference.PreferencesRepoImpl;
import cc.dotdot.ddpay.repo.tap.TapFirestore;
import cc.dotdot.ddpay.repo.tap.TapFirestoreImpl;
import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepo;
import cc.dotdot.ddpay.repo.tap.TapHandlerGPRepoImpl;
import cc.dotdot.ddpay.repo.tap.TapServiceRepo;
import cc.dotdot.ddpay.repo.tap.TapServiceRepoImpl;
import cc.dotdot.ddpay.service.TapForegroundService;
import cc.dotdot.ddpay.service.TapForegroundService_MembersInjector;
import cc.dotdot.ddpay.service.TapService;
import cc.dotdot.ddpay.service.TapService_MembersInjector;
import cc.dotdot.ddpay.ui.activity.main.MainActivity;
import cc.dotdot.ddpay.ui.activity.main.MainActivity_MembersInjector;
import cc.dotdot.ddpay.ui.activity.main.MainNavHost;
import cc.dotdot.ddpay.ui.activity.main.MainViewModel;
import cc.dotdot.ddpay.ui.activity.main.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.activity.main.SplashActivity;
import cc.dotdot.ddpay.ui.activity.main.SplashActivity_MembersInjector;
import cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel;
import cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel;
import cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel;
import cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel;
import cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.login.LoginViewModel;
import cc.dotdot.ddpay.ui.screen.login.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.menu.ContactViewModel;
import cc.dotdot.ddpay.ui.screen.menu.ContactViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.menu.MenuViewModel;
import cc.dotdot.ddpay.ui.screen.menu.MenuViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.menu.PrivacyViewModel;
import cc.dotdot.ddpay.ui.screen.menu.PrivacyViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.settings.SettingsViewModel;
import cc.dotdot.ddpay.ui.screen.settings.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.splash.SplashViewModel;
import cc.dotdot.ddpay.ui.screen.splash.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel;
import cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel;
import cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleViewModel;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleSignatureViewModel;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel_HiltModules_KeyModule_ProvideFactory;
import cc.dotdot.ddpay.util.ActionUtil;
import cc.dotdot.ddpay.util.ActionUtilImpl;
import cc.dotdot.ddpay.util.ActivityLifecycleManager;
import cc.dotdot.ddpay.util.ActivityLifecycleManagerImpl;
import cc.dotdot.ddpay.util.AppManager;
import cc.dotdot.ddpay.util.AppManagerImpl;
import cc.dotdot.ddpay.util.BeepManagerImpl;
import cc.dotdot.ddpay.util.DeviceStatusUtil;
import cc.dotdot.ddpay.util.DeviceStatusUtilImpl;
import cc.dotdot.ddpay.util.ElkLoggerUtil;
import cc.dotdot.ddpay.util.ElkLoggerUtilImpl;
import cc.dotdot.ddpay.util.GlobalStateManagerImpl;
import cc.dotdot.ddpay.util.IDooWebViewClient;
import cc.dotdot.ddpay.util.JWTUtilImpl;
import cc.dotdot.ddpay.util.JWTUtils;
import cc.dotdot.ddpay.util.NfcSettingUtilImpl;
import cc.dotdot.ddpay.util.OverlayUtilImpl;
import cc.dotdot.ddpay.util.PolicyUtilImpl;
import cc.dotdot.ddpay.util.PreferencesUtil;
import cc.dotdot.ddpay.util.PreferencesUtilImpl;
import cc.dotdot.ddpay.util.PresentationUtil;
import cc.dotdot.ddpay.util.PresentationUtilImpl;
import cc.dotdot.ddpay.util.PrivacyUtilImpl;
import cc.dotdot.ddpay.util.QRCodeUtilImpl;
import cc.dotdot.ddpay.util.QRCodeUtils;
import cc.dotdot.ddpay.util.SSOWebViewClient;
import cc.dotdot.ddpay.util.cipher.AESUtil;
import cc.dotdot.ddpay.util.cipher.SymmetricCipherUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtil;
import cc.dotdot.ddpay.util.firebase.RemoteConfigUtilImpl;
import cc.dotdot.ddpay.util.tap.TapHandler;
import cc.dotdot.ddpay.util.tap.TapHandlerGPImpl;
import cc.dotdot.ddpay.util.tap.TapManager;
import cc.dotdot.ddpay.util.tap.TapManagerImpl;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Models the root of the generated component hierarchy, representing the app (e.g. {@link
 * DotdotApp}) and its singleton static bindings.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerDotdotApp_HiltComponents_SingletonC {
  // Never instantiated; the class only hosts the builder() entry point and the nested component
  // types.
  private DaggerDotdotApp_HiltComponents_SingletonC() {
  }

  // Each call returns a new Builder, and each build() makes a separate SingletonCImpl with its own
  // caches, so two builds would yield two independent sets of app-wide objects.
  public static Builder builder() {
    return new Builder();
  }

  // Holds the single module the root component needs between the setter call and build().
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called, and build() refuses to proceed in
     * that state.
     */
    private ApplicationContextModule module;

    private Builder() {
    }

    /**
     * Rejects null immediately, so a missing module is reported at this call rather than later in
     * build().
     */
    public Builder applicationContextModule(ApplicationContextModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * Building requires a non-null ApplicationContextModule; calling build() before applicationContextModule()
     * fails in checkBuilderRequirement.
     */
    public DotdotApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(module, ApplicationContextModule.class);
      // The module is passed on unchanged; SingletonCImpl keeps it and asks it for the application
      // Context each time a binding needs one.
      return new SingletonCImpl(module);
    }
  }

  // Created by SingletonCImpl.retainedComponentBuilder(). It needs a SavedStateHandleHolder before
  // build(), and the component it makes links back to the same singleton, so retained-scope
  // objects share the root's caches.
  private static final class ActivityRetainedCBuilder implements DotdotApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until savedStateHandleHolder() is called; build() checks it.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // checkNotNull throws NullPointerException here, so a null holder is reported at the setter
      // rather than at build().
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ActivityRetainedC build() {
      // checkBuilderRequirement throws IllegalStateException when the holder was never set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  // Created from an ActivityRetainedCImpl, so every activity component knows both its retained
  // parent and the root; ActivityCImpl needs both to hand out ViewModel builders tied to the
  // retained scope.
  private static final class ActivityCBuilder implements DotdotApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ActivityC build() {
      // An activity is required; without it build() throws before any component exists.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries all three ancestors so the fragment component can defer ViewModel factory requests to
  // its activity and pass the chain on to view-with-fragment builders.
  private static final class FragmentCBuilder implements DotdotApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Deepest builder in the tree: needs the whole chain from singleton to fragment plus a non-null
  // View before build().
  private static final class ViewWithFragmentCBuilder implements DotdotApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Same shape as the view-with-fragment builder, but rooted at an activity with no fragment
  // ancestor.
  private static final class ViewCBuilder implements DotdotApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Needs both a SavedStateHandle and a ViewModelLifecycle. build() checks them in that order, so
  // when both are missing the error names SavedStateHandle.
  private static final class ViewModelCBuilder implements DotdotApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Services hang directly off the singleton with no retained or activity parent, so everything
  // injected into them comes from singleton-level providers.
  private static final class ServiceCBuilder implements DotdotApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public DotdotApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Holds references to its ancestors and to itself; it declares no injection methods or providers
  // of its own.
  private static final class ViewWithFragmentCImpl extends DotdotApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Per-fragment component that forwards ViewModel factory requests to its activity and creates
  // view-with-fragment builders.
  private static final class FragmentCImpl extends DotdotApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Lets viewWithFragmentComponentBuilder pass this component down next to the ancestors under
     * one uniform name.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse the activity's logic: each call yields a factory over the activity-level
      // key set and a new ViewModelCBuilder bound to the same retained component. As a result, a
      // fragment and its activity resolve ViewModels from the same bindings.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // A new builder per call; the View is supplied later through its view() setter.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Per-view component for views attached directly to an activity; it keeps its ancestors and
  // itself and adds nothing else.
  private static final class ViewCImpl extends DotdotApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Per-activity component. It supplies the ViewModel factory and key set, makes fragment and view
  // child builders, and injects MainActivity and SplashActivity using app-wide objects plus a
  // MainNavHost created for each activity.
  private static final class ActivityCImpl extends DotdotApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A new ViewModelCBuilder goes into each factory, so the handle and lifecycle set on one
      // builder are never seen by another factory. The keys come from getViewModelKeys().
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Hilt's ViewModel factory consults this set to decide which ViewModel classes it builds
      // through the component. There are 19 keys, one per entry in
      // ViewModelCImpl.getHiltViewModelMap, so adding a ViewModel means adding its key here and a
      // provider there. ImmutableSet.of would silently collapse two equal keys into one.
      return ImmutableSet.of(ContactViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DDSaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DDSaleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DQRViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FixedQRViewModel_HiltModules_KeyModule_ProvideFactory.provide(), IDooViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MainViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MenuViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PrivacyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ReceiptViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ReceiptWebViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SaleSignatureViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SaleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provideSettings(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provideSplash(), TerminalViewModel_HiltModules_KeyModule_ProvideFactory.provideTerminal(), VoidPortalViewModel_HiltModules_KeyModule_ProvideFactory.provideKey(), VoidViewModel_HiltModules_KeyModule_ProvideFactory.provideKey());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Each call yields a new builder whose parent is the retained component, not this activity
      // component, so ViewModel components never hold this ActivityCImpl.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new fragment builder per call, carrying this activity and its ancestors.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // A new view builder per call; the view components it makes see this activity as their
      // parent.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets four fields through MainActivity_MembersInjector. A recreated activity gets a new
     * MainNavHost, but the same ActionUtil, PresentationUtil and DeviceStatusUtil instances,
     * because those three come from cached singleton providers.
     */
    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectMainNavHost(instance, createMainNavHost());
      MainActivity_MembersInjector.injectActionUtil(instance, singletonCImpl.actionUtilProvider.get());
      MainActivity_MembersInjector.injectPresentationUtil(instance, singletonCImpl.presentationUtilProvider.get());
      MainActivity_MembersInjector.injectDeviceStatusUtil(instance, singletonCImpl.deviceStatusUtilProvider.get());
      return instance;
    }

    /**
     * SplashActivity receives only the cached RemoteConfigUtil, so its injection builds at most
     * RemoteConfigUtilImpl and nothing else.
     */
    @CanIgnoreReturnValue
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivity_MembersInjector.injectRemoteConfigUtil(instance, singletonCImpl.remoteConfigUtilProvider.get());
      return instance;
    }

    /**
     * Builds a MainNavHost and two new web view clients on every call; only the AppManager and
     * DeviceStatusUtil arguments are shared objects.
     */
    private MainNavHost createMainNavHost() {
      return new MainNavHost(createIDooWebViewClient(), createSSOWebViewClient(), singletonCImpl.appManagerProvider.get(), singletonCImpl.deviceStatusUtilProvider.get());
    }

    /**
     * The CoroutineScope passed here is the cached IO scope, built on the shared IO Job. It is the
     * same scope AppManagerImpl, TapManagerImpl, TapHandlerGPImpl and ElkLoggerUtilImpl receive.
     */
    private IDooWebViewClient createIDooWebViewClient() {
      return new IDooWebViewClient(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.appManagerProvider.get(), singletonCImpl.provideIOScopeProvider.get(), singletonCImpl.deviceStatusUtilProvider.get());
    }

    private SSOWebViewClient createSSOWebViewClient() {
      // A new client per call, sharing only the cached RemoteConfigUtil.
      return new SSOWebViewClient(singletonCImpl.remoteConfigUtilProvider.get());
    }

    /**
     * Entry point the activity's injection hook calls; the private variant returns the instance,
     * which is not needed here.
     */
    @Override
    public void injectMainActivity(MainActivity arg0) {
      injectMainActivity2(arg0);
    }

    @Override
    public void injectSplashActivity(SplashActivity arg0) {
      injectSplashActivity2(arg0);
    }
  }

  // Activity-retained component. It owns one cached ActivityRetainedLifecycle and is the parent of
  // both activity components and ViewModel components.
  private static final class ActivityRetainedCImpl extends DotdotApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Assigned in initialize and wrapped in DoubleCheck. The first getActivityRetainedLifecycle()
     * call creates the lifecycle, and later calls on this component return that same object.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is the only binding the retained SwitchingProvider knows.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Resolves the retained-scope bindings by id; only id 0 exists, and any other id reaches the
     * AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Reached only by a provider built with an id not handled above; the error carries that
          // id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Per-service component. TapForegroundService and TapService are injected with the same pair of
  // cached objects, so both services share one TapServiceRepo and one service CoroutineScope.
  private static final class ServiceCImpl extends DotdotApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @CanIgnoreReturnValue
    private TapForegroundService injectTapForegroundService2(TapForegroundService instance) {
      // The first service injected triggers construction of TapServiceRepoImpl (case 29) and,
      // through it, TapFirestoreImpl (case 30) with all of its dependencies. Later services get
      // the cached repo.
      TapForegroundService_MembersInjector.injectRepo(instance, singletonCImpl.tapServiceRepoProvider.get());
      // The service scope is a separate binding from the IO scope, but both are built on the same
      // cached IO Job.
      TapForegroundService_MembersInjector.injectScope(instance, singletonCImpl.provideServiceScopeProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TapService injectTapService2(TapService instance) {
      TapService_MembersInjector.injectRepo(instance, singletonCImpl.tapServiceRepoProvider.get());
      TapService_MembersInjector.injectScope(instance, singletonCImpl.provideServiceScopeProvider.get());
      return instance;
    }

    @Override
    public void injectTapForegroundService(TapForegroundService arg0) {
      injectTapForegroundService2(arg0);
    }

    @Override
    public void injectTapService(TapService arg0) {
      injectTapService2(arg0);
    }
  }

  // Component behind each ViewModel request chain. Its providers are bare SwitchingProviders, so
  // every get constructs a new ViewModel; this component does no caching of ViewModels itself.
  private static final class ViewModelCImpl extends DotdotApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * This field and the 18 after it are filled in initialize with ids 0 to 18, and none is
     * wrapped in DoubleCheck.
     */
    private Provider<ContactViewModel> contactViewModelProvider;

    private Provider<DDSaleSignatureViewModel> ddSaleSignatureViewModelProvider;

    private Provider<DDSaleViewModel> ddSaleViewModelProvider;

    private Provider<DQRViewModel> dQRViewModelProvider;

    private Provider<FixedQRViewModel> fixedQRViewModelProvider;

    private Provider<IDooViewModel> iDooViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<MenuViewModel> menuViewModelProvider;

    private Provider<PrivacyViewModel> privacyViewModelProvider;

    private Provider<ReceiptViewModel> receiptViewModelProvider;

    private Provider<ReceiptWebViewModel> receiptWebViewModelProvider;

    private Provider<SaleSignatureViewModel> saleSignatureViewModelProvider;

    private Provider<SaleViewModel> saleViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<TerminalViewModel> terminalViewModelProvider;

    private Provider<VoidPortalViewModel> voidPortalViewModelProvider;

    private Provider<VoidViewModel> voidViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The ids here must match the cases of the nested SwitchingProvider. A wrong id would make a
      // field build a different ViewModel, and the unchecked cast would only fail later, when the
      // result is used as the expected type.
      this.contactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.ddSaleSignatureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.ddSaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.dQRViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.fixedQRViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.iDooViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.menuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.privacyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.receiptViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.receiptWebViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.saleSignatureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.saleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.splashViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.terminalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.voidPortalViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.voidViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on each call, keyed by fully qualified class name. Each value is cast to
      // a raw Provider because a Provider of one ViewModel subtype is not a Provider<ViewModel>.
      // The expected size of 19 equals the number of put calls, and Guava's build() throws
      // IllegalArgumentException if two entries share a key.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(19).put("cc.dotdot.ddpay.ui.screen.menu.ContactViewModel", ((Provider) contactViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel", ((Provider) ddSaleSignatureViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleViewModel", ((Provider) ddSaleViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel", ((Provider) dQRViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel", ((Provider) fixedQRViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel", ((Provider) iDooViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.login.LoginViewModel", ((Provider) loginViewModelProvider)).put("cc.dotdot.ddpay.ui.activity.main.MainViewModel", ((Provider) mainViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.menu.MenuViewModel", ((Provider) menuViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.menu.PrivacyViewModel", ((Provider) privacyViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel", ((Provider) receiptViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel", ((Provider) receiptWebViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.sale.SaleSignatureViewModel", ((Provider) saleSignatureViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel", ((Provider) saleViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.settings.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel", ((Provider) terminalViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel", ((Provider) voidPortalViewModelProvider)).put("cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel", ((Provider) voidViewModelProvider)).build();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Always empty, so every ViewModel here comes from the plain provider map above.
      return ImmutableMap.<String, Object>of();
    }

    /**
     * Builds one ViewModel per get for the id it was created with, taking constructor arguments
     * from cached singleton providers or from unscoped helpers created on the spot.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // cc.dotdot.ddpay.ui.screen.menu.ContactViewModel 
          return (T) new ContactViewModel(singletonCImpl.actionUtilProvider.get());

          case 1: // cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel 
          // beepManagerImpl() is unscoped, so each ViewModel that takes one gets its own
          // BeepManagerImpl.
          return (T) new DDSaleSignatureViewModel(singletonCImpl.beepManagerImpl());

          case 2: // cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleViewModel 
          // Takes the same arguments as SaleViewModel plus DDPayInternalRepo; it is the only
          // ViewModel here given that repo.
          return (T) new DDSaleViewModel(singletonCImpl.tapManagerProvider.get(), singletonCImpl.beepManagerImpl(), singletonCImpl.elkLoggerUtilProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.ddPayInternalRepoProvider.get(), singletonCImpl.preferencesRepoProvider.get(), singletonCImpl.appManagerProvider.get());

          case 3: // cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel 
          // Same argument list as FixedQRViewModel: shared AppManager and QRCodeUtils, plus a new
          // BeepManagerImpl.
          return (T) new DQRViewModel(singletonCImpl.appManagerProvider.get(), singletonCImpl.qrCodeUtilsProvider.get(), singletonCImpl.beepManagerImpl());

          case 4: // cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel 
          return (T) new FixedQRViewModel(singletonCImpl.appManagerProvider.get(), singletonCImpl.qrCodeUtilsProvider.get(), singletonCImpl.beepManagerImpl());

          case 5: // cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel 
          return (T) new IDooViewModel(singletonCImpl.remoteConfigUtilProvider.get());

          case 6: // cc.dotdot.ddpay.ui.screen.login.LoginViewModel 
          // overlayUtilImpl(), privacyUtilImpl() and nfcSettingUtilImpl() each return a new
          // object. The other three arguments are shared cached instances.
          return (T) new LoginViewModel(singletonCImpl.appManagerProvider.get(), singletonCImpl.tapManagerProvider.get(), singletonCImpl.overlayUtilImpl(), singletonCImpl.privacyUtilImpl(), singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.nfcSettingUtilImpl());

          case 7: // cc.dotdot.ddpay.ui.activity.main.MainViewModel 
          // Takes eleven arguments, the most of any ViewModel here. GlobalStateManagerImpl and
          // PolicyUtilImpl arrive under their concrete types because their providers cache the
          // concrete class directly.
          return (T) new MainViewModel(singletonCImpl.appManagerProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.tapManagerProvider.get(), singletonCImpl.actionUtilProvider.get(), singletonCImpl.overlayUtilImpl(), singletonCImpl.preferencesRepoProvider.get(), singletonCImpl.globalStateManagerImplProvider.get(), singletonCImpl.policyUtilImplProvider.get(), singletonCImpl.preferencesUtilProvider.get(), singletonCImpl.nfcSettingUtilImpl());

          case 8: // cc.dotdot.ddpay.ui.screen.menu.MenuViewModel 
          return (T) new MenuViewModel(singletonCImpl.appManagerProvider.get(), singletonCImpl.actionUtilProvider.get(), singletonCImpl.remoteConfigUtilProvider.get());

          case 9: // cc.dotdot.ddpay.ui.screen.menu.PrivacyViewModel 
          // The only ViewModel here given the application Context directly; it is read from the
          // module the singleton holds.
          return (T) new PrivacyViewModel(singletonCImpl.actionUtilProvider.get(), singletonCImpl.remoteConfigUtilProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module));

          case 10: // cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel 
          return (T) new ReceiptViewModel(singletonCImpl.tapManagerProvider.get());

          case 11: // cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel 
          return (T) new ReceiptWebViewModel(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.deviceStatusUtilProvider.get());

          case 12: // cc.dotdot.ddpay.ui.screen.trans.sale.SaleSignatureViewModel 
          return (T) new SaleSignatureViewModel(singletonCImpl.beepManagerImpl());

          case 13: // cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel 
          // Besides the TapManager shared with other payment screens, it gets its own
          // BeepManagerImpl and the cached logger, device status, preferences repo and AppManager.
          return (T) new SaleViewModel(singletonCImpl.tapManagerProvider.get(), singletonCImpl.beepManagerImpl(), singletonCImpl.elkLoggerUtilProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.preferencesRepoProvider.get(), singletonCImpl.appManagerProvider.get());

          case 14: // cc.dotdot.ddpay.ui.screen.settings.SettingsViewModel 
          return (T) new SettingsViewModel(singletonCImpl.appManagerProvider.get());

          case 15: // cc.dotdot.ddpay.ui.screen.splash.SplashViewModel 
          return (T) new SplashViewModel(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.actionUtilProvider.get(), singletonCImpl.appManagerProvider.get());

          case 16: // cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel 
          // Like LoginViewModel and MainViewModel, it receives its own NfcSettingUtilImpl.
          return (T) new TerminalViewModel(singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.appManagerProvider.get(), singletonCImpl.tapManagerProvider.get(), singletonCImpl.nfcSettingUtilImpl());

          case 17: // cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel 
          // Receives the cached DAO. If nothing has asked for it yet, this also creates the shared
          // TapDatabase through case 20 of the singleton provider.
          return (T) new VoidPortalViewModel(singletonCImpl.provideTapSDKOutcomeDaoProvider.get());

          case 18: // cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel 
          // Shares the same TapSDKOutcomeDao instance as VoidPortalViewModel and the repo in case
          // 17.
          return (T) new VoidViewModel(singletonCImpl.tapManagerProvider.get(), singletonCImpl.provideTapSDKOutcomeDaoProvider.get(), singletonCImpl.deviceStatusUtilProvider.get());

          // Reached only by an id outside 0 to 18.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Root component. It owns the application module and every app-wide provider, performs DotdotApp
  // injection, and creates retained and service child builders. Provider fields are assigned once
  // in initialize and only read afterwards.
  private static final class SingletonCImpl extends DotdotApp_HiltComponents.SingletonC {
    /**
     * Source of the application Context for every binding that takes one. provideContext is called
     * on it each time instead of keeping the Context in a field.
     */
    private final ApplicationContextModule module;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each xImplProvider and xProvider pair below works the same way. The first is a bare
     * SwitchingProvider that builds the concrete class. The second wraps it in DoubleCheck and is
     * the field consumers call, so the concrete object is created at most once per SingletonCImpl.
     */
    private Provider<ActivityLifecycleManagerImpl> activityLifecycleManagerImplProvider;

    private Provider<ActivityLifecycleManager> activityLifecycleManagerProvider;

    private Provider<RemoteConfigUtilImpl> remoteConfigUtilImplProvider;

    private Provider<RemoteConfigUtil> remoteConfigUtilProvider;

    private Provider<AppManagerImpl> appManagerImplProvider;

    private Provider<AppManager> appManagerProvider;

    private Provider<PreferencesUtilImpl> preferencesUtilImplProvider;

    private Provider<PreferencesUtil> preferencesUtilProvider;

    /**
     * Bound as SymmetricCipherUtil through the next field, whose only consumer is
     * PreferencesUtilImpl.
     */
    private Provider<AESUtil> aESUtilProvider;

    private Provider<SymmetricCipherUtil> symmetricCipherUtilProvider;

    private Provider<DDPayAuthRepoImpl> ddPayAuthRepoImplProvider;

    private Provider<DDPayAuthRepo> ddPayAuthRepoProvider;

    /**
     * Cached Retrofit from case 6; elkLoggerAPI() is its only user.
     */
    private Provider<Retrofit> ddPayRetrofitProvider;

    /**
     * One cached client shared by the two cached Retrofit instances, cases 6 and 18. The auth
     * Retrofit built in ddPayAuthRetrofit() does not take it.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<PreferencesRepoImpl> preferencesRepoImplProvider;

    private Provider<PreferencesRepo> preferencesRepoProvider;

    /**
     * Used only by PreferencesRepoImpl. PreferencesUtilImpl is built from the Context and the
     * cipher instead.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    private Provider<TapServiceRepoImpl> tapServiceRepoImplProvider;

    private Provider<TapServiceRepo> tapServiceRepoProvider;

    private Provider<TapFirestoreImpl> tapFirestoreImplProvider;

    private Provider<TapFirestore> tapFirestoreProvider;

    private Provider<ActionUtilImpl> actionUtilImplProvider;

    private Provider<ActionUtil> actionUtilProvider;

    private Provider<PresentationUtilImpl> presentationUtilImplProvider;

    private Provider<PresentationUtil> presentationUtilProvider;

    private Provider<DeviceStatusUtilImpl> deviceStatusUtilImplProvider;

    private Provider<DeviceStatusUtil> deviceStatusUtilProvider;

    private Provider<DDPayInternalRepoImpl> ddPayInternalRepoImplProvider;

    private Provider<DDPayInternalRepo> ddPayInternalRepoProvider;

    private Provider<QRCodeUtilImpl> qRCodeUtilImplProvider;

    private Provider<QRCodeUtils> qrCodeUtilsProvider;

    private Provider<JWTUtilImpl> jWTUtilImplProvider;

    private Provider<JWTUtils> jWTUtilsProvider;

    private Provider<PolicyUtilImpl> policyUtilImplProvider;

    /**
     * Cached under the concrete type; MainViewModel and TapFirestoreImpl receive the same
     * instance.
     */
    private Provider<GlobalStateManagerImpl> globalStateManagerImplProvider;

    /**
     * Second cached Retrofit, built by case 18 from the same OkHttpClient; only dDPayNotifyAPI()
     * reads it.
     */
    private Provider<Retrofit> ddQRRetrofitProvider;

    private Provider<TapHandlerGPRepoImpl> tapHandlerGPRepoImplProvider;

    private Provider<TapHandlerGPRepo> tapHandlerGPRepoProvider;

    private Provider<TapHandlerGPImpl> tapHandlerGPImplProvider;

    private Provider<TapHandler> tapHandlerProvider;

    private Provider<TapManagerImpl> tapManagerImplProvider;

    private Provider<TapManager> tapManagerProvider;

    private Provider<ElkLoggerUtilImpl> elkLoggerUtilImplProvider;

    private Provider<ElkLoggerUtil> elkLoggerUtilProvider;

    private Provider<ElkLoggerRepoImpl> elkLoggerRepoImplProvider;

    private Provider<ElkLoggerRepo> elkLoggerRepoProvider;

    /**
     * A single cached Job handed to both CoroutineScope bindings: the IO scope in case 11 and the
     * service scope in case 31.
     */
    private Provider<Job> provideIOJobProvider;

    private Provider<CoroutineScope> provideIOScopeProvider;

    private Provider<CoroutineScope> provideServiceScopeProvider;

    /**
     * Cached so that both DAO bindings, cases 19 and 21, come from the same database object.
     */
    private Provider<TapDatabase> provideTapDatabaseProvider;

    private Provider<TapSDKOutcomeDao> provideTapSDKOutcomeDaoProvider;

    private Provider<TapNotifyRecordDao> provideTapNotifyRecordDaoProvider;

    /**
     * initialize runs inside the constructor, so every provider field is non-null before build()
     * hands the component to any caller that could invoke get.
     */
    private SingletonCImpl(ApplicationContextModule moduleParam) {
      this.module = moduleParam;
      initialize(moduleParam);

    }

    /**
     * Unscoped: each call creates a new BeepManagerImpl over the application Context.
     */
    private BeepManagerImpl beepManagerImpl() {
      return new BeepManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(module));
    }

    /**
     * Not cached: every call builds a new API object over the auth Retrofit (the one that adds the
     * Authorization header), and both DDPayAuthRepoImpl and TapFirestoreImpl call it separately.
     */
    private DDPayAuthAPI dDPayAuthAPI() {
      return APIModule_ProviderDDPayAuthAPIFactory.provideDDPayAuthAPI(ddPayAuthRetrofit());
    }

    /**
     * Like dDPayAuthAPI(), this builds its own auth Retrofit on every call. Its only caller is
     * case 8, whose result is cached, so in practice it runs once.
     */
    private DDPayInternalAPI dDPayInternalAPI() {
      return APIModule_ProviderDDPayInternalAPIFactory.provideDDPayInternalAPI(ddPayAuthRetrofit());
    }

    /**
     * Not cached. The interceptor receives appManagerProvider itself rather than an AppManager.
     * AppManagerImpl (case 2) needs DDPayAuthRepoImpl (case 5), which reaches this method, so
     * taking an instance here would need AppManager while it is still being built; the provider
     * defers that lookup until the interceptor uses it.
     */
    private Retrofit ddPayAuthRetrofit() {
      return APIModule_ProviderDDPayAuthRetrofitFactory.provideDDPayAuthRetrofit(remoteConfigUtilProvider.get(), APIModule_ProviderDDPayAuthInterceptorFactory.provideDDPayAuthInterceptor(appManagerProvider));
    }

    /**
     * Rebuilt on each call, but over the cached DDQR Retrofit; only case 17 calls it, and that
     * result is cached.
     */
    private DDPayNotifyAPI dDPayNotifyAPI() {
      return APIModule_ProviderTapAPIFactory.provideDDPayNotifyAPI(ddQRRetrofitProvider.get());
    }

    /**
     * Called only from case 23, whose cached ElkLoggerRepoImpl keeps the API it receives.
     */
    private ElkLoggerAPI elkLoggerAPI() {
      return APIModule_ProviderElkLoggerAPIFactory.provideElkLoggerAPI(ddPayRetrofitProvider.get());
    }

    /**
     * A new object per call, so LoginViewModel, MainViewModel and TerminalViewModel each hold
     * their own.
     */
    private NfcSettingUtilImpl nfcSettingUtilImpl() {
      return new NfcSettingUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(module));
    }

    /**
     * Unscoped. GlobalStateManagerImpl, TapManagerImpl, LoginViewModel and MainViewModel each hold
     * a separate OverlayUtilImpl, though all of them share the one cached PreferencesUtil.
     */
    private OverlayUtilImpl overlayUtilImpl() {
      return new OverlayUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(module), preferencesUtilProvider.get());
    }

    /**
     * A new object per call; LoginViewModel is its only consumer.
     */
    private PrivacyUtilImpl privacyUtilImpl() {
      return new PrivacyUtilImpl(preferencesUtilProvider.get());
    }

    /**
     * Each bare provider must be assigned before the line that wraps it, because
     * DoubleCheck.provider rejects null. Beyond that, the order here does not matter: a
     * SwitchingProvider looks up sibling fields only inside get, and nothing calls get during
     * initialize. That is why appManagerProvider can be assigned after providers whose objects
     * depend on AppManager.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule moduleParam) {
      this.activityLifecycleManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 0);
      this.activityLifecycleManagerProvider = DoubleCheck.provider((Provider) activityLifecycleManagerImplProvider);
      this.remoteConfigUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 1);
      this.remoteConfigUtilProvider = DoubleCheck.provider((Provider) remoteConfigUtilImplProvider);
      this.aESUtilProvider = new SwitchingProvider<>(singletonCImpl, 4);
      this.symmetricCipherUtilProvider = DoubleCheck.provider((Provider) aESUtilProvider);
      this.preferencesUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.preferencesUtilProvider = DoubleCheck.provider((Provider) preferencesUtilImplProvider);
      // Bindings supplied by module factory calls rather than a concrete class get a single
      // DoubleCheck-wrapped provider with no Impl partner field.
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      this.ddPayRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.ddPayAuthRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 5);
      this.ddPayAuthRepoProvider = DoubleCheck.provider((Provider) ddPayAuthRepoImplProvider);
      this.deviceStatusUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 9);
      this.deviceStatusUtilProvider = DoubleCheck.provider((Provider) deviceStatusUtilImplProvider);
      this.ddPayInternalRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 8);
      this.ddPayInternalRepoProvider = DoubleCheck.provider((Provider) ddPayInternalRepoImplProvider);
      this.jWTUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
      this.jWTUtilsProvider = DoubleCheck.provider((Provider) jWTUtilImplProvider);
      this.provideIOJobProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      this.provideIOScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.appManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 2);
      this.appManagerProvider = DoubleCheck.provider((Provider) appManagerImplProvider);
      this.actionUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 13);
      this.actionUtilProvider = DoubleCheck.provider((Provider) actionUtilImplProvider);
      this.presentationUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 14);
      this.presentationUtilProvider = DoubleCheck.provider((Provider) presentationUtilImplProvider);
      this.ddQRRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.provideTapDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.provideTapSDKOutcomeDaoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.provideTapNotifyRecordDaoProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      this.tapHandlerGPRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 17);
      this.tapHandlerGPRepoProvider = DoubleCheck.provider((Provider) tapHandlerGPRepoImplProvider);
      this.elkLoggerRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 23);
      this.elkLoggerRepoProvider = DoubleCheck.provider((Provider) elkLoggerRepoImplProvider);
      this.elkLoggerUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 22);
      this.elkLoggerUtilProvider = DoubleCheck.provider((Provider) elkLoggerUtilImplProvider);
      this.tapHandlerGPImplProvider = new SwitchingProvider<>(singletonCImpl, 16);
      this.tapHandlerProvider = DoubleCheck.provider((Provider) tapHandlerGPImplProvider);
      this.tapManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.tapManagerProvider = DoubleCheck.provider((Provider) tapManagerImplProvider);
      this.provideSharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.preferencesRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 24);
      this.preferencesRepoProvider = DoubleCheck.provider((Provider) preferencesRepoImplProvider);
      this.qRCodeUtilImplProvider = new SwitchingProvider<>(singletonCImpl, 26);
      this.qrCodeUtilsProvider = DoubleCheck.provider((Provider) qRCodeUtilImplProvider);
      // These two are cached directly under their concrete types, so consumers depend on the Impl
      // classes rather than on an interface.
      this.globalStateManagerImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.policyUtilImplProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
      this.tapFirestoreImplProvider = new SwitchingProvider<>(singletonCImpl, 30);
      this.tapFirestoreProvider = DoubleCheck.provider((Provider) tapFirestoreImplProvider);
      this.tapServiceRepoImplProvider = new SwitchingProvider<>(singletonCImpl, 29);
      this.tapServiceRepoProvider = DoubleCheck.provider((Provider) tapServiceRepoImplProvider);
      this.provideServiceScopeProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
    }

    @Override
    public void injectDotdotApp(DotdotApp dotdotApp) {
      // Called once the application instance exists; it fills DotdotApp's only injected field.
      injectDotdotApp2(dotdotApp);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Nothing contributes to this set, so it is always empty.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call, each tied to this same root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call; every service component shares this root's cached objects.
      return new ServiceCBuilder(singletonCImpl);
    }

    @CanIgnoreReturnValue
    private DotdotApp injectDotdotApp2(DotdotApp instance) {
      // The first call creates ActivityLifecycleManagerImpl, and that same instance later reaches
      // TapHandlerGPImpl through case 16.
      DotdotApp_MembersInjector.injectActivityLifecycleManager(instance, activityLifecycleManagerProvider.get());
      return instance;
    }

    /**
     * Maps ids 0 to 31 from initialize to one construction each. For example, the first
     * tapManagerProvider.get() runs case 15, which needs case 16, which needs case 17. Case 17
     * calls dDPayNotifyAPI() and so case 18, which needs the OkHttpClient in case 7. That in turn
     * needs RemoteConfigUtilImpl (case 1) and PreferencesUtilImpl (case 3), which needs AESUtil
     * (case 4). Every cached result in this chain is reused by later requests.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // cc.dotdot.ddpay.util.ActivityLifecycleManagerImpl 
          return (T) new ActivityLifecycleManagerImpl();

          case 1: // cc.dotdot.ddpay.util.firebase.RemoteConfigUtilImpl 
          return (T) new RemoteConfigUtilImpl();

          case 2: // cc.dotdot.ddpay.util.AppManagerImpl 
          // Reaching this case first also builds DDPayAuthRepoImpl (case 5) and
          // DDPayInternalRepoImpl (case 8), each over its own auth Retrofit. Those refer back to
          // AppManager only through appManagerProvider, so this construction does not re-enter
          // itself.
          return (T) new AppManagerImpl(singletonCImpl.preferencesUtilProvider.get(), singletonCImpl.ddPayAuthRepoProvider.get(), singletonCImpl.ddPayInternalRepoProvider.get(), singletonCImpl.jWTUtilsProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.provideIOScopeProvider.get());

          case 3: // cc.dotdot.ddpay.util.PreferencesUtilImpl 
          // Depends only on the Context and the cached cipher, so the many bindings that take
          // PreferencesUtil never lead back into themselves through it.
          return (T) new PreferencesUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module), singletonCImpl.symmetricCipherUtilProvider.get());

          case 4: // cc.dotdot.ddpay.util.cipher.AESUtil 
          return (T) new AESUtil();

          case 5: // cc.dotdot.ddpay.repo.ddpay.DDPayAuthRepoImpl 
          return (T) new DDPayAuthRepoImpl(singletonCImpl.dDPayAuthAPI(), singletonCImpl.remoteConfigUtilProvider.get());

          case 6: // retrofit2.Retrofit 
          // Shares the cached OkHttpClient with case 18; the two differ only in the module factory
          // used.
          return (T) APIModule_ProviderDDPayRetrofitFactory.provideDDPayRetrofit(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 7: // okhttp3.OkHttpClient 
          // Created once; both cached Retrofit instances receive this same client.
          return (T) APIModule_ProviderOKHttpFactory.provideOkHttpClient(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.preferencesUtilProvider.get());

          case 8: // cc.dotdot.ddpay.repo.ddpay.DDPayInternalRepoImpl 
          return (T) new DDPayInternalRepoImpl(singletonCImpl.dDPayInternalAPI(), singletonCImpl.deviceStatusUtilProvider.get());

          case 9: // cc.dotdot.ddpay.util.DeviceStatusUtilImpl 
          // Takes the cached PreferencesUtil; most repositories, ViewModels and tap classes share
          // this one DeviceStatusUtilImpl.
          return (T) new DeviceStatusUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module), singletonCImpl.preferencesUtilProvider.get());

          case 10: // cc.dotdot.ddpay.util.JWTUtilImpl 
          return (T) new JWTUtilImpl();

          case 11: // kotlinx.coroutines.CoroutineScope 
          // Uses the cached Job from case 12, the same Job the service scope in case 31 receives.
          return (T) ScopeModule_ProviderIOScopeFactory.provideIOScope(singletonCImpl.provideIOJobProvider.get());

          case 12: // kotlinx.coroutines.Job 
          return (T) ScopeModule_ProviderIOJobFactory.provideIOJob();

          case 13: // cc.dotdot.ddpay.util.ActionUtilImpl 
          return (T) new ActionUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module));

          case 14: // cc.dotdot.ddpay.util.PresentationUtilImpl 
          return (T) new PresentationUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module));

          case 15: // cc.dotdot.ddpay.util.tap.TapManagerImpl 
          // Nine arguments. All are cached shared objects except the OverlayUtilImpl, which is
          // created for this TapManagerImpl alone.
          return (T) new TapManagerImpl(singletonCImpl.tapHandlerProvider.get(), singletonCImpl.provideIOScopeProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module), singletonCImpl.appManagerProvider.get(), singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.elkLoggerUtilProvider.get(), singletonCImpl.overlayUtilImpl(), singletonCImpl.preferencesUtilProvider.get());

          case 16: // cc.dotdot.ddpay.util.tap.TapHandlerGPImpl 
          // Receives the same ActivityLifecycleManagerImpl that was injected into DotdotApp.
          return (T) new TapHandlerGPImpl(singletonCImpl.provideIOScopeProvider.get(), singletonCImpl.tapHandlerGPRepoProvider.get(), singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.elkLoggerUtilProvider.get(), singletonCImpl.appManagerProvider.get(), singletonCImpl.activityLifecycleManagerProvider.get(), singletonCImpl.preferencesUtilProvider.get());

          case 17: // cc.dotdot.ddpay.repo.tap.TapHandlerGPRepoImpl 
          // Both DAOs come from the one cached TapDatabase, and the notify API sits on the cached
          // DDQR Retrofit.
          return (T) new TapHandlerGPRepoImpl(singletonCImpl.dDPayNotifyAPI(), singletonCImpl.provideTapSDKOutcomeDaoProvider.get(), singletonCImpl.provideTapNotifyRecordDaoProvider.get());

          case 18: // retrofit2.Retrofit 
          return (T) APIModule_ProviderDDQRRetrofitFactory.provideDDQRRetrofit(singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.provideOkHttpClientProvider.get());

          case 19: // cc.dotdot.ddpay.dao.TapSDKOutcomeDao 
          return (T) DaoModule_TapSDKOutcomeDaoFactory.provideTapSDKOutcomeDao(singletonCImpl.provideTapDatabaseProvider.get());

          case 20: // cc.dotdot.ddpay.dao.TapDatabase 
          // Built from the Context and the cached PreferencesUtil. The first DAO request creates
          // it, and both DAO bindings reuse it.
          return (T) DaoModule_TaoDatabaseFactory.provideTapDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module), singletonCImpl.preferencesUtilProvider.get());

          case 21: // cc.dotdot.ddpay.dao.TapNotifyRecordDao 
          return (T) DaoModule_TapNotifyRecordDaoFactory.provideTapNotifyRecordDao(singletonCImpl.provideTapDatabaseProvider.get());

          case 22: // cc.dotdot.ddpay.util.ElkLoggerUtilImpl 
          // Creating the logger first builds ElkLoggerRepoImpl (case 23), which needs AppManager.
          // The first logger request therefore also builds the whole AppManager chain if nothing
          // has done so yet.
          return (T) new ElkLoggerUtilImpl(singletonCImpl.elkLoggerRepoProvider.get(), singletonCImpl.provideIOScopeProvider.get());

          case 23: // cc.dotdot.ddpay.repo.elk.ElkLoggerRepoImpl 
          return (T) new ElkLoggerRepoImpl(singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.elkLoggerAPI(), singletonCImpl.appManagerProvider.get());

          case 24: // cc.dotdot.ddpay.repo.preference.PreferencesRepoImpl 
          // Reads the cached SharedPreferences from case 25, the only consumer of that binding.
          return (T) new PreferencesRepoImpl(singletonCImpl.provideSharedPreferencesProvider.get());

          case 25: // android.content.SharedPreferences 
          return (T) SharedPreferencesModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module));

          case 26: // cc.dotdot.ddpay.util.QRCodeUtilImpl 
          return (T) new QRCodeUtilImpl();

          case 27: // cc.dotdot.ddpay.util.GlobalStateManagerImpl 
          // Gets its own OverlayUtilImpl, separate from the one TapManagerImpl holds.
          return (T) new GlobalStateManagerImpl(singletonCImpl.overlayUtilImpl());

          case 28: // cc.dotdot.ddpay.util.PolicyUtilImpl 
          return (T) new PolicyUtilImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module));

          case 29: // cc.dotdot.ddpay.repo.tap.TapServiceRepoImpl 
          // Shares the cached TapFirestore and PreferencesUtil; both services receive this same
          // repo.
          return (T) new TapServiceRepoImpl(singletonCImpl.tapFirestoreProvider.get(), singletonCImpl.preferencesUtilProvider.get());

          case 30: // cc.dotdot.ddpay.repo.tap.TapFirestoreImpl 
          // Receives a freshly built auth API, not shared with DDPayAuthRepoImpl, and the cached
          // GlobalStateManagerImpl that MainViewModel also receives.
          return (T) new TapFirestoreImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.module), singletonCImpl.dDPayAuthAPI(), singletonCImpl.elkLoggerUtilProvider.get(), singletonCImpl.remoteConfigUtilProvider.get(), singletonCImpl.appManagerProvider.get(), singletonCImpl.deviceStatusUtilProvider.get(), singletonCImpl.globalStateManagerImplProvider.get());

          case 31: // kotlinx.coroutines.CoroutineScope 
          // A second CoroutineScope binding, built from the same cached IO Job as case 11 but
          // cached separately.
          return (T) ScopeModule_ProviderServiceScopeFactory.provideServiceScope(singletonCImpl.provideIOJobProvider.get());

          // Reached only by an id outside 0 to 31.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
