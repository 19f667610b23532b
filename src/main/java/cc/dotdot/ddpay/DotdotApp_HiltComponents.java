/*
 * Defines the app's dependency-injection component tree. SingletonC is the root, with an
 * activity-retained child and a service child; activity and view-model components sit under the
 * retained one, fragment and view components under the activity, and a view-with-fragment
 * component under the fragment. A parent learns of each child through a small builder module: its
 * subcomponents attribute attaches the child, and its @Binds exposes the child's builder under the
 * library's generic builder type. Component managers then fetch those builders through the
 * entry-point interfaces each parent implements, so a child can only be built from an existing
 * parent.
 */
package cc.dotdot.ddpay;

import cc.dotdot.ddpay.di.APIModule;
import cc.dotdot.ddpay.di.APPModule;
import cc.dotdot.ddpay.di.ActivityModule;
import cc.dotdot.ddpay.di.CipherModule;
import cc.dotdot.ddpay.di.DaoModule;
import cc.dotdot.ddpay.di.RepositoryModule;
import cc.dotdot.ddpay.di.ScopeModule;
import cc.dotdot.ddpay.di.SharedPreferencesModule;
import cc.dotdot.ddpay.service.TapForegroundService_GeneratedInjector;
import cc.dotdot.ddpay.service.TapService_GeneratedInjector;
import cc.dotdot.ddpay.ui.activity.main.MainActivity_GeneratedInjector;
import cc.dotdot.ddpay.ui.activity.main.MainViewModel_HiltModules;
import cc.dotdot.ddpay.ui.activity.main.SplashActivity_GeneratedInjector;
import cc.dotdot.ddpay.ui.screen.ddqr.DQRViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.fixedqr.FixedQRViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.idoo.IDooViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.idoo.ReceiptWebViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.login.LoginViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.menu.ContactViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.menu.MenuViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.menu.PrivacyViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.settings.SettingsViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.splash.SplashViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.terminal.TerminalViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.receipt.ReceiptViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleSignatureViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.sale.DDSaleViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleSignatureViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.sale.SaleViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidPortalViewModel_HiltModules;
import cc.dotdot.ddpay.ui.screen.trans.voider.VoidViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class DotdotApp_HiltComponents {
  /**
   * Holds only nested declarations and is never instantiated.
   */
  private DotdotApp_HiltComponents(){}

  /**
   * Attaches ServiceC as a child of the component that lists this module, which here is
   * SingletonC. The install check is disabled because the module is named directly in a
   * component's module list rather than installed by annotation.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  interface ServiceCBuilderModule {
    /**
     * Lets code that only knows the generic ServiceComponentBuilder receive ServiceC's builder;
     * ServiceComponentManager reaches it through the builder entry point that SingletonC
     * implements.
     */
    @Binds
    ServiceComponentBuilder bindServiceComponentBuilder(ServiceC.Builder builder);
  }

  /**
   * Makes ActivityRetainedC a child of SingletonC, the only component that lists this module.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  interface ActivityRetainedCBuilderModule {
    /**
     * Exposes the retained component's builder under its generic type, reached through the
     * retained-builder entry point that SingletonC implements.
     */
    @Binds
    ActivityRetainedComponentBuilder bindActivityRetainedComponentBuilder(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is created below a retained component and
   * can see its bindings, including the view-model key modules.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  interface ActivityCBuilderModule {
    /**
     * Binds ActivityC's builder to the generic type that ActivityComponentManager requests through
     * ActivityRetainedC's builder entry point.
     */
    @Binds
    ActivityComponentBuilder bindActivityComponentBuilder(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes view-model components siblings of ActivityC,
   * so view-model bindings cannot reach activity-scoped ones.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  interface ViewModelCBuilderModule {
    /**
     * Reached from ActivityC through the view-model factory's activity creator entry point;
     * ActivityC can serve it because this binding lives in its parent.
     */
    @Binds
    ViewModelComponentBuilder bindViewModelComponentBuilder(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC sits below an activity and sees activity bindings but nothing
   * at fragment level.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  interface ViewCBuilderModule {
    /**
     * Binds ViewC's builder for ViewComponentManager, which reaches it through ActivityC's view
     * builder entry point.
     */
    @Binds
    ViewComponentBuilder bindViewComponentBuilder(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, making each FragmentC a child of an activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  interface FragmentCBuilderModule {
    /**
     * Generic fragment builder for FragmentComponentManager, served through ActivityC's fragment
     * builder entry point.
     */
    @Binds
    FragmentComponentBuilder bindFragmentComponentBuilder(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, so a view created under a fragment gets a component that sees fragment
   * bindings, unlike ViewC.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  interface ViewWithFragmentCBuilderModule {
    /**
     * Fetched through FragmentC's view-with-fragment builder entry point.
     */
    @Binds
    ViewWithFragmentComponentBuilder bindViewWithFragmentComponentBuilder(
        ViewWithFragmentC.Builder builder);
  }

  @Component(
      modules = {
          APIModule.class,
          APPModule.class,
          ApplicationContextModule.class,
          CipherModule.class,
          DaoModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          RepositoryModule.class,
          ScopeModule.class,
          SharedPreferencesModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements DotdotApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  @Subcomponent(
      modules = {
          ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Adds nothing to the generic builder; Dagger supplies the implementation that the @Binds in
    // ActivityCBuilderModule hands out.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ContactViewModel_HiltModules.BindsModule.class,
          DDSaleSignatureViewModel_HiltModules.BindsModule.class,
          DDSaleViewModel_HiltModules.BindsModule.class,
          DQRViewModel_HiltModules.BindsModule.class,
          FixedQRViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          IDooViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          MenuViewModel_HiltModules.BindsModule.class,
          PrivacyViewModel_HiltModules.BindsModule.class,
          ReceiptViewModel_HiltModules.BindsModule.class,
          ReceiptWebViewModel_HiltModules.BindsModule.class,
          SaleSignatureViewModel_HiltModules.BindsModule.class,
          SaleViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SplashViewModel_HiltModules.BindsModule.class,
          TerminalViewModel_HiltModules.BindsModule.class,
          VoidPortalViewModel_HiltModules.BindsModule.class,
          VoidViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Builder type the view-model factory uses when it creates a view model's own ViewModelC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Fragment-level component; it implements the fragment's default view-model factory entry point
   * and, through its one module, parents ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Obtained through ActivityC's fragment builder entry point, so a fragment component exists
     * only under an activity component.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Leaf component with no modules: a view under a fragment sees only what FragmentC and its
   * ancestors provide.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Survives configuration changes along with the activity's retained state, which is why the
   * SavedStateHandle module, the lifecycle module and every view-model key module live here.
   * ActivityC and ViewModelC are both built from it.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_SavedStateHandleModule.class,
          ViewModelCBuilderModule.class,
          ActivityCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ContactViewModel_HiltModules.KeyModule.class,
          DDSaleSignatureViewModel_HiltModules.KeyModule.class,
          DDSaleViewModel_HiltModules.KeyModule.class,
          DQRViewModel_HiltModules.KeyModule.class,
          FixedQRViewModel_HiltModules.KeyModule.class,
          IDooViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          MenuViewModel_HiltModules.KeyModule.class,
          PrivacyViewModel_HiltModules.KeyModule.class,
          ReceiptViewModel_HiltModules.KeyModule.class,
          ReceiptWebViewModel_HiltModules.KeyModule.class,
          SaleSignatureViewModel_HiltModules.KeyModule.class,
          SaleViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SplashViewModel_HiltModules.KeyModule.class,
          TerminalViewModel_HiltModules.KeyModule.class,
          VoidPortalViewModel_HiltModules.KeyModule.class,
          VoidViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component with no modules of its own, so services see only singleton-level bindings
   * plus what ServiceComponent itself supplies. It implements the injectors for the two tap
   * services.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements TapForegroundService_GeneratedInjector,
      TapService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Reached through the service builder entry point that SingletonC implements, which
     * ServiceComponentManager uses.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
