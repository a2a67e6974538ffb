/*
 * Registers StoreFavoritesViewModel in two maps keyed by its class name. BindsModule maps that key
 * to the view model as a ViewModel, and KeyModule maps the same key to true, so the boolean map's
 * keys show which view models have a binding.
 */
package com.example.orehi.presentation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StoreFavoritesViewModel_HiltModules {
  private StoreFavoritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StoreFavoritesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StoreFavoritesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StoreFavoritesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
