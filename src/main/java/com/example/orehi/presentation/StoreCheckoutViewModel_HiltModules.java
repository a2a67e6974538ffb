/*
 * Two Dagger modules register StoreCheckoutViewModel in maps keyed lazily by its class.
 * BindsModule maps the key to the instance as a ViewModel, and KeyModule maps the same key to a
 * flag.
 */
package com.example.orehi.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreCheckoutViewModel_HiltModules {
  private StoreCheckoutViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoreCheckoutViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoreCheckoutViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreCheckoutViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant, so only the presence of this class key in the map carries
      // information.
      return true;
    }
  }
}
