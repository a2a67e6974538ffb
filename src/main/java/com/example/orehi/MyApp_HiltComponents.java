/*
 * Declares Hilt's component tree for the app so Dagger can build it, with SingletonC as the root
 * and nested builder modules linking each parent to its children. The tree runs SingletonC to
 * ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each parent exposes its children's
 * builders through the entry-point interfaces it implements. A child is therefore built from an
 * existing parent, and a parent's bindings are visible to all of its descendants.
 */
package com.example.orehi;

import com.example.orehi.presentation.GroupChatViewModel_HiltModules;
import com.example.orehi.presentation.StoreAuthViewModel_HiltModules;
import com.example.orehi.presentation.StoreCartViewModel_HiltModules;
import com.example.orehi.presentation.StoreCatalogViewModel_HiltModules;
import com.example.orehi.presentation.StoreChatViewModel_HiltModules;
import com.example.orehi.presentation.StoreCheckoutViewModel_HiltModules;
import com.example.orehi.presentation.StoreContentViewModel_HiltModules;
import com.example.orehi.presentation.StoreFavoritesViewModel_HiltModules;
import com.example.orehi.presentation.StoreNewsletterViewModel_HiltModules;
import com.example.orehi.presentation.StorePromoViewModel_HiltModules;
import com.example.orehi.presentation.StoreReviewViewModel_HiltModules;
import com.example.orehi.presentation.StoreUpdateViewModel_HiltModules;
import com.example.orehi.retrofit.NetworkModule;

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
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

public final class MyApp_HiltComponents {
  /**
   * Private, so the class is never instantiated; it only groups the nested component and module
   * types.
   */
  private MyApp_HiltComponents() {
  }

  /**
   * Serves views created inside a fragment. It is a child of FragmentC through
   * ViewWithFragmentCBuilderModule, so it sees fragment, activity and singleton bindings, and a
   * ViewScoped binding lives as long as one instance of it.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC. It installs ViewWithFragmentCBuilderModule and implements the matching
   * builder entry point, which is how views hosted in a fragment reach ViewWithFragmentC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Serves views attached directly to an activity. It shares the ViewScoped annotation with
   * ViewWithFragmentC but sits under ActivityC, so fragment bindings are not visible to it.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds one BindsModule for each of the twelve view models, while the matching KeyModules are
   * installed on ActivityRetainedC. Adding a view model means listing its modules in both places,
   * following the existing pattern.
   */
  @Subcomponent(
      modules = {
          GroupChatViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          StoreAuthViewModel_HiltModules.BindsModule.class,
          StoreCartViewModel_HiltModules.BindsModule.class,
          StoreCatalogViewModel_HiltModules.BindsModule.class,
          StoreChatViewModel_HiltModules.BindsModule.class,
          StoreCheckoutViewModel_HiltModules.BindsModule.class,
          StoreContentViewModel_HiltModules.BindsModule.class,
          StoreFavoritesViewModel_HiltModules.BindsModule.class,
          StoreNewsletterViewModel_HiltModules.BindsModule.class,
          StorePromoViewModel_HiltModules.BindsModule.class,
          StoreReviewViewModel_HiltModules.BindsModule.class,
          StoreUpdateViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Dagger implements this builder, and ViewModelCBuilderModule binds it to
    // ViewModelComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Implements MainActivity_GeneratedInjector, so this component supplies the injectMainActivity
   * call that fills MainActivity's fields. It installs the fragment and view builder modules and
   * hands their builders out through the two ComponentManager entry points.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Parent of ActivityC and ViewModelC. It carries the view model KeyModules together with the
   * saved-state and lifecycle wrapper modules, so a ViewModelC built from it can use them.
   */
  @Subcomponent(
      modules = {
          GroupChatViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          StoreAuthViewModel_HiltModules.KeyModule.class,
          StoreCartViewModel_HiltModules.KeyModule.class,
          StoreCatalogViewModel_HiltModules.KeyModule.class,
          StoreChatViewModel_HiltModules.KeyModule.class,
          StoreCheckoutViewModel_HiltModules.KeyModule.class,
          StoreContentViewModel_HiltModules.KeyModule.class,
          StoreFavoritesViewModel_HiltModules.KeyModule.class,
          StoreNewsletterViewModel_HiltModules.KeyModule.class,
          StorePromoViewModel_HiltModules.KeyModule.class,
          StoreReviewViewModel_HiltModules.KeyModule.class,
          StoreUpdateViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * A leaf of the tree with no modules of its own, so services see the singleton bindings plus any
   * ServiceScoped ones.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root component, so NetworkModule and ApplicationContextModule, installed here, are visible to
   * every subcomponent. Both the jakarta and javax Singleton annotations are present, so bindings
   * scoped with either one belong here. Implementing MyApp_GeneratedInjector makes it the injector
   * for MyApp.
   */
  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          NetworkModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MyApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * All seven builder modules follow one pattern. The subcomponents attribute declares the child
   * so its Builder becomes injectable in the parent, and the Binds method exposes that Builder
   * under Hilt's generic builder type, which the parent's entry point returns. If either half is
   * dropped, the entry point has no binding and Dagger rejects the graph.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, where FragmentComponentBuilderEntryPoint returns this bound builder.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed on ActivityC, where ViewComponentBuilderEntryPoint returns this bound builder.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC and not on ActivityC, so view models are built under the
   * retained component rather than under a single activity component.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed on ActivityRetainedC, whose ActivityComponentBuilderEntryPoint returns this bound
   * builder.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed on SingletonC, whose ActivityRetainedComponentBuilderEntryPoint hands this builder
   * out.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed on SingletonC beside the retained builder module, which makes ServiceC a sibling of
   * ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
